/*
 * Footer row for a pull-to-load list: it inflates a layout holding a content area, a progress
 * indicator and a hint text. The list drives it through setState, which switches between hint and
 * progress, and through the bottom-margin and hide/show methods, which resize the content area via
 * its layout params.
 */
package com.landavan.rtdl.mime.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavan.R;

/**
 * @ClassName: XListViewFooter
 * @Description: footer view
 */
public class XListViewFooter extends LinearLayout {

	private Context context;

	/**
	 * Inner content area; its layout params carry the bottom margin and height changed by the
	 * methods below.
	 */
	private View footerContent;// footer
	private View progressView; // progress
	private TextView hintView; // default,ready,hint

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * @Description: footer state: 1 ready, 2 progressing, 3 no more content,
	 *               4 hint, 5 more content to come, others hint
	 * @param state
	 * @return void
	 */
	public void setState(int state) {
		// Reset to the common case first, hint shown and progress hidden, so each branch only
		// states what differs.
		hintView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.INVISIBLE);
		if (state == 1) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == 2) {
			// GONE rather than INVISIBLE, so the hint takes no space while the progress indicator
			// shows.
			hintView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		} else if (state == 3) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText("暂无更多内容");
		} else if (state == 4) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_normal);
		} else if (state == 5) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setTextColor(Color.parseColor("#A8A8A8"));
			hintView.setText("敬请期待更多内容");
		} else {
			// Any other value, such as 0 or 6, shows the same normal hint as state 4.
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	/**
	 * @Description:footer bottom margin
	 * @param height
	 * @return void
	 */
	public void setBottomMargin(int height) {
		// Negative heights are ignored and the old margin kept, e.g. -10 leaves a margin of 25
		// unchanged.
		if (height < 0)
			return;
		// The cast assumes footerContent's parent is a LinearLayout; setLayoutParams is needed so
		// the new margin triggers a layout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent
				.getLayoutParams();
		lp.bottomMargin = height;
		footerContent.setLayoutParams(lp);
	}

	/**
	 * @Description:footer bottom margin
	 * @return int
	 */
	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent
				.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * @Description:collapses the footer content
	 * @return void
	 */
	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent
				.getLayoutParams();
		// A zero height collapses the content while the footer itself stays in the list; show
		// restores WRAP_CONTENT.
		lp.height = 0;
		footerContent.setLayoutParams(lp);
	}

	/**
	 * @Description:restores the footer content height
	 * @return void
	 */
	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent
				.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		footerContent.setLayoutParams(lp);
	}

	/**
	 * @Description: view
	 * @param context
	 * @return void
	 */
	private void initView(Context context) {
		this.context = context;
		// Inflated with no parent, so MATCH_PARENT by WRAP_CONTENT params are set explicitly after
		// adding it.
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context)
				.inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		footerContent = moreView.findViewById(R.id.xlistview_footer_content);
		progressView = moreView.findViewById(R.id.xlistview_footer_progress);
		hintView = (TextView) moreView
				.findViewById(R.id.xlistview_footer_hint_textview);
	}
}
