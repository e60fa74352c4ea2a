/*
 * Builds the dialog shown after a video submission. A result of "0" shows the success image and
 * text with a next-step button. Any other result shows the given message, a resubmit button, a
 * close icon and, during daytime hours when showService is set, a customer-service link. Clicks go
 * to the Commit*ClickListener classes, which read this object's result and Handler. The retry
 * button sends what 5 on success or 4 otherwise, and the service link sends what 6. Each
 * buildDialog call inflates a fresh view.
 */
package com.landavan.rtdl.mime.util;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavan.R;

public class CommitResultDialog {

	private Context context;
	private boolean showService;
	private String message;
	Handler handler;
	String result; 
	
	public CommitResultDialog(Context context, String result, String message, Handler handler, boolean showService) {
		this.context = context;
		this.result = result;
		this.message = message;
		this.handler = handler;
		this.showService = showService;
	}
	
	public TimeWindowDialog buildDialog() {
		
		//获取LayoutInflater对象
		LayoutInflater layoutInflater  = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		//创建Dialog对象
		final TimeWindowDialog dialog = new TimeWindowDialog(context, R.style.choosedialog);
		//获取videocommitsuccess.xml视图
		View contentView = layoutInflater.inflate(R.layout.videocommitsuccess, null);
		TextView messagetext = (TextView) contentView.findViewById(R.id.commitdetailmessage);
		TextView customerservicetext = (TextView) contentView.findViewById(R.id.customerservicetext);
		TextView buttontext = (TextView) contentView.findViewById(R.id.messagetext);
		ImageView commitdeliimg = (ImageView) contentView.findViewById(R.id.commitDetailImg);
		ImageView closeimg = (ImageView) contentView.findViewById(R.id.closeDialogImg);
		RelativeLayout relativeLayout = (RelativeLayout) contentView.findViewById(R.id.videocommitbuttonlayout);
		
		// result must be non-null, and only the exact string "0" is success; "00" or " 0" take the
		// failure branch.
		if (result.equals("0")) {
			buttontext.setText("下一步");
			messagetext.setText("视频已提交成功");
			commitdeliimg.setBackgroundResource(R.drawable.jx_videocommitsuccess);
			customerservicetext.setVisibility(View.GONE);
		} else {
			closeimg.setVisibility(View.VISIBLE);
			buttontext.setText("重新提交");
			// message must be non-null on failure; text over 10 characters is drawn at size 14
			// instead of the layout default.
			if (message.length() > 10) {
				messagetext.setTextSize(14);
			}
			messagetext.setText(message);
			commitdeliimg.setBackgroundResource(R.drawable.jx_videocommitfail);
			//show customerservicetext if it's daytime today and showService is true
			if(TimeWindowDialog.isDaytime() && showService) {
				customerservicetext.setVisibility(View.VISIBLE);
			} else {
				customerservicetext.setVisibility(View.GONE);
			}
		}
		
		// The whole button layout is the click target; the listener chooses the message code from
		// result at click time.
		relativeLayout.setOnClickListener(new CommitRetryClickListener(this, dialog));
		
		customerservicetext.setOnClickListener(new CommitServiceClickListener(this));
		
		closeimg.setOnClickListener(new CommitCloseClickListener(this, dialog));
		
		dialog.setContentView(contentView);
		
		// Touches outside the dialog do not close it, leaving the buttons and close icon as the
		// way out.
		dialog.setCanceledOnTouchOutside(false);
		
		return dialog;
	}
   
}
