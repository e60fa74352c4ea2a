/*
 * Pull-down header for a refreshable list: a header layout sits in a container that starts at zero
 * height and grows as the caller sets its visible height. setState moves between hint, ready,
 * progressing and success states, toggling the progress bar and choosing hint text, where pullFlag
 * picks literal texts over string resources. Two arrow rotate animations are built at
 * construction.
 */
package com.landavan.rtdl.mime.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landavan.R;

/**
 * @ClassName: XListViewHeader
 * @Description: header view
 * 
 */

public class XListViewHeader extends LinearLayout {

	private LinearLayout container; // header

	private ImageView arrowImage;

	private TextView hintText;


	// 0 hint, 1 ready, 2 progressing, 3 load success
	private int state = 0;

	private Animation rotateUpAnimation; 

	private Animation rotateDownAnimation;

	private final int rotateDuration = 180;

	private ProgressBar progressBar;
	
	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {

		// Height 0 keeps the header collapsed until setVisibleHeight enlarges it.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		addView(container, lp);
		// Bottom gravity anchors the content to the lower edge, so growing the height reveals it
		// from the bottom up.
		setGravity(Gravity.BOTTOM);

		// other component
		arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		// Turns the arrow from 0 to -180 degrees about its centre in 180 ms; fillAfter keeps the
		// final angle, and rotateDownAnimation turns it back.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(rotateDuration);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);
	}

	/**
	 * @Description: header view
	 * @param state
	 * @return void
	 */
	public void setState(int state, boolean pullFlag) {
		// Repeating the current state does nothing, so calling this on every move event leaves the
		// text alone.
		if (state == this.state) {
			return;
		}

		// The progress bar shows only in state 2; every other state hides it and shows the arrow.
		if (state == 2) { // progressing
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			arrowImage.setVisibility(View.VISIBLE);
		}

		switch (state) {
		case 0: // default
			if (pullFlag) {
				hintText.setText("下拉刷新");
			} else {
				hintText.setText(R.string.xlistview_header_hint_normal);
			}
			break;
		case 1: // ready
			if (pullFlag) {
				if (this.state != 1) {
					hintText.setText("松开刷新");
				}
			} else {
				if (this.state != 1) {
					hintText.setText(R.string.xlistview_header_hint_ready);
				}
			}
			break;
		case 2: // progressing
			if (pullFlag) {
				hintText.setText("正在刷新...");
			} else {
				hintText.setText(R.string.xlistview_header_hint_loading);
			}
			break;
		case 3: // load success
			// The success text ignores pullFlag; an unknown state changes no text but is still
			// stored below.
			hintText.setText("刷新成功");
			break;
		}

		this.state = state;
	}

	/**
	 * @Description:header
	 * @param height
	 * @return void
	 */
	public void setVisibleHeight(int height) {
		// Negative heights clamp to 0, e.g. -40 becomes 0, so the header never gets a negative
		// size.
		if (height < 0)
			height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container
				.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	/**
	 * @Description:header
	 * @return int
	 */
	public int getVisibleHeight() {
		// Returns the laid-out height, which can lag the value last passed to setVisibleHeight
		// until the next layout pass.
		return container.getHeight();
	}

}
