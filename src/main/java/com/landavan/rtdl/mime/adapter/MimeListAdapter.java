/*
 * Binds FunctionCell rows into a list view, combining each cell's own title and subtitle with
 * account data from one shared AccountAssetInfo. getView reuses inflated rows through a ViewHolder
 * stored as the view's tag, then resets badge and star-row visibility, because a recycled row
 * still shows the previous cell's state. A privilege of "1" can show the today badge, while "0"
 * shows the star row filled by bindStars and a spanned subtitle with the opened and left counts.
 * Each bind attaches a fresh MimeItemClickListener2, which reaches back into this adapter's
 * navigator and statistics fields.
 */
package com.landavan.rtdl.mime.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevo.android.analytics.EventTracker;
import com.landavan.R;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.rtdl.mime.model.AccountAssetInfo;
import com.landavan.rtdl.mime.model.FunctionCell;
import com.landavan.weakaccount.layout.WeakAccountMineLayout;

import java.util.List;

public class MimeListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Every element must be a FunctionCell, since getView casts without a check and would throw
	 * ClassCastException otherwise.
	 */
	private List items;
	/**
	 * Read only for cells whose privilege is "1" or "0"; the && checks stop before touching it for
	 * other cells, so only those cells need it non-null.
	 */
	private AccountAssetInfo assetInfo;
	/**
	 * Screen density is cached once and used to turn the subtitle's pixel text size into dp for
	 * the enlarged span.
	 */
	private float density;
	/**
	 * Package-visible, like navigator, so the click listener can log through this adapter's
	 * tracker.
	 */
	EventTracker statistics = EventTracker.getInstance();

	WeakAccountMineLayout navigator;

	public MimeListAdapter(Context context, List items, AccountAssetInfo assetInfo,
			WeakAccountMineLayout navigator) {
		super();
		this.context = context;
		this.items = items;
		this.assetInfo = assetInfo;
		this.density = context.getResources().getDisplayMetrics().density;
		this.navigator = navigator;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return this.items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so an id names a slot, not a particular cell, and it
		// changes when items shift.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FunctionCell cell = (FunctionCell) this.items.get(position);

		ViewHolder holder;
		// A recycled row carries the holder that was set on it at inflation, so the view lookups
		// are not repeated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.rt_mime_login_index_item_two, null);
			holder = new ViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.textView1);
			holder.subtitle = (TextView) convertView.findViewById(R.id.textView2);
			holder.todayLayout = (RelativeLayout) convertView.findViewById(R.id.jinriyichu);
			holder.privilegeLayout = (LinearLayout) convertView.findViewById(R.id.ll_tequan);
			holder.star1 = (ImageView) convertView.findViewById(R.id.iv_star1);
			holder.star2 = (ImageView) convertView.findViewById(R.id.iv_star2);
			holder.star3 = (ImageView) convertView.findViewById(R.id.iv_star3);
			holder.star4 = (ImageView) convertView.findViewById(R.id.iv_star4);
			holder.star5 = (ImageView) convertView.findViewById(R.id.iv_star5);
			convertView.setTag(holder);
		}

		// Visibility is set on both branches because a recycled row may still show the badge from
		// an earlier cell; it shows only for privilege exactly "1" with isFirstDay exactly "Y".
		if (im.yixin.sdk.util.StringUtil.isNotBlank(cell.getPrivilege()) && "1".equals(cell.getPrivilege())
				&& im.yixin.sdk.util.StringUtil.isNotBlank(this.assetInfo.getIsFirstDay()) && "Y".equals(this.assetInfo.getIsFirstDay())) {
			holder.todayLayout.setVisibility(View.VISIBLE);
		} else {
			holder.todayLayout.setVisibility(View.GONE);
		}

		holder.title.setText(cell.getTitle());
		holder.subtitle.setText(cell.getSubtitle());
		// Hidden first, so a row recycled from a privilege "0" cell does not keep its star row
		// when this cell is not "0".
		holder.privilegeLayout.setVisibility(View.GONE);
		if (im.yixin.sdk.util.StringUtil.isNotBlank(cell.getPrivilege()) && "0".equals(cell.getPrivilege())) {
			holder.privilegeLayout.setVisibility(View.VISIBLE);
			bindStars(this.assetInfo.getLevel(), holder);
			// The orange, enlarged span covers the whole left count, wherever it starts after the
			// opened count. For example, opened "3" and left "2" puts "2" at index 14.
			String prefix = "您已点亮 " + this.assetInfo.getOpened() + " 项特权, 仍有";
			// Concatenation turns a null left count into the text "null", which then receives the
			// span.
			String leftText = "" + this.assetInfo.getLeft();
			String subtitleText = prefix + leftText + "项未点亮";
			int spanStart = prefix.length();
			int spanEnd = spanStart + leftText.length();
			// Converts the subtitle size from pixels to dp and rounds it: a 42 px size at density
			// 3.0 gives 42 / 3 + 0.5 = 14.5, cast to 14, so the span below is 18 dp.
			int paddingTop = (int) (holder.subtitle.getTextSize() / density + 0.5f);
			SpannableStringBuilder ssb = new SpannableStringBuilder(subtitleText);
			ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#f19f10")), spanStart, spanEnd,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The true flag makes AbsoluteSizeSpan read the size in dip, matching the dp value
			// just computed.
			ssb.setSpan(new AbsoluteSizeSpan(paddingTop + 4, true), spanStart, spanEnd,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.subtitle.setText(ssb);
		}
		// A new listener is bound on each call because the same view may now show a different
		// cell.
		convertView.setOnClickListener(new MimeItemClickListener2(this, cell));
		return convertView;
	}

	/**
	 * Fills the five star images from a level string split around "." by QuoteUtils.split2. The
	 * whole part gives that many full stars, and any nonzero fractional part adds one
	 * rt_mime_star3 image in the next slot. For "3.5", if split2 yields 3 and 5, stars one to
	 * three get rt_mime_star1 and star four gets rt_mime_star3. A blank level changes nothing.
	 * Non-numeric parts make Integer.parseInt throw NumberFormatException. Slots not set here keep
	 * whatever image they already had.
	 */
	private void bindStars(String level, ViewHolder holder) {
		int point = 0;
		int star = 0;

		if (im.yixin.sdk.util.StringUtil.isNotBlank(level)) {
			String[] strs = QuoteUtils.split2(level, ".");
			// Any other part count reads only the first part and leaves point at 0.
			if (strs.length == 2) {
				star = Integer.parseInt(strs[0]);
				point = Integer.parseInt(strs[1]);
			} else {
				star = Integer.parseInt(strs[0]);
				point = 0;
			}

			// Five or more fills every slot and ignores the fractional part.
			if (star >= 5) {
				holder.star1.setImageResource(R.drawable.rt_mime_star1);
				holder.star2.setImageResource(R.drawable.rt_mime_star1);
				holder.star3.setImageResource(R.drawable.rt_mime_star1);
				holder.star4.setImageResource(R.drawable.rt_mime_star1);
				holder.star5.setImageResource(R.drawable.rt_mime_star1);
			} else {
				// A negative whole part matches no case, so all five images stay as they were.
				switch (star) {
				case 0:
					if (point > 0) {
						holder.star1.setImageResource(R.drawable.rt_mime_star3);
					}
					break;
				case 1:
					holder.star1.setImageResource(R.drawable.rt_mime_star1);
					if (point > 0) {
						holder.star2.setImageResource(R.drawable.rt_mime_star3);
					}
					break;
				case 2:
					holder.star1.setImageResource(R.drawable.rt_mime_star1);
					holder.star2.setImageResource(R.drawable.rt_mime_star1);
					if (point > 0) {
						holder.star3.setImageResource(R.drawable.rt_mime_star3);
					}
					break;
				case 3:
					holder.star1.setImageResource(R.drawable.rt_mime_star1);
					holder.star2.setImageResource(R.drawable.rt_mime_star1);
					holder.star3.setImageResource(R.drawable.rt_mime_star1);
					if (point > 0) {
						holder.star4.setImageResource(R.drawable.rt_mime_star3);
					}
					break;
				case 4:
					holder.star1.setImageResource(R.drawable.rt_mime_star1);
					holder.star2.setImageResource(R.drawable.rt_mime_star1);
					holder.star3.setImageResource(R.drawable.rt_mime_star1);
					holder.star4.setImageResource(R.drawable.rt_mime_star1);
					if (point > 0) {
						holder.star5.setImageResource(R.drawable.rt_mime_star3);
					}
					break;
				}
			}
		}
	}
}
