/*
 * Handles a tab click in the owner's tabButtonLayout by greying the tabs, highlighting one Button
 * with a drop-down arrow after its label, and then sending a LinkRequest built from the clicked
 * view's tag parsed as an int.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq.HtscNewHqTrendLandScape;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;

import com.landavan.R;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.LinkRequest;
import com.landavan.android.simple.config.htsccftui.menu.ItemClickCallback;

class TabButtonClickListener implements ItemClickCallback {
	TabButtonClickListener(TrendLandscapeLayout layout) {
		owner = layout;
	}

	@Override
	public void onClicked(View view) {
		// The clicked view must carry a tag, since toString is called on it before any check.
		String idString = view.getTag().toString();
		if (idString != null && idString.length() > 0) {

			if(owner.tabButtonLayout != null)
			for (int j = owner.tabButtonLayout.getChildCount() - 1; j >= 0; j--) {
			
				// Every child except the last is reset to the grey background and grey text on
				// each pass of the outer loop.
				for(int y = 0; y < owner.tabButtonLayout.getChildCount() - 1; y++){
					owner.tabButtonLayout.getChildAt(y).setBackgroundResource(R.color.hq_hengping_btn_bg);
					if(owner.tabButtonLayout.getChildAt(y) instanceof Button){
						((Button)owner.tabButtonLayout.getChildAt(y)).setTextColor(Color
								.parseColor("#A8A8A8"));
					}
				}
				
				// Walking from the last child down, the first Button that has a tag is
				// highlighted, and then the loop stops.
				View linearIndicator = owner.tabButtonLayout
						.getChildAt(j);

				if (linearIndicator != null
						&& linearIndicator.getTag() != null) {
					if(linearIndicator instanceof Button){
						// The label comes from the clicked view; the trailing "[" is only a
						// placeholder that the ImageSpan covers with the arrow icon.
						Button btn = (Button) view;
					
						String ssbk = btn.getText().toString()+"[";
						
						Drawable d= owner.getResources().getDrawable(R.drawable.xia);
						d.setBounds(0, 0,
								d.getIntrinsicWidth(), d.getIntrinsicHeight() );
						
						// 用下拉箭头图标替换末尾的占位符
						SpannableString sb = new SpannableString(ssbk);
						sb.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE),
								ssbk.length() - "[".length(), ssbk.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						
						linearIndicator.setBackgroundResource(R.color.bg_color);
						((Button) linearIndicator).setTextColor(Color
								.parseColor("#FFFFFF"));

						((Button) linearIndicator).setText(sb);

						break;
					}
				}
			}
			
			// Any exception from sending the request is printed and swallowed, so the highlight
			// stays in place.
			try {
				owner.sendRequest(new LinkRequest(QuoteUtils
						.parseIntOrDefault(idString), 0, null));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	final TrendLandscapeLayout owner;
}
