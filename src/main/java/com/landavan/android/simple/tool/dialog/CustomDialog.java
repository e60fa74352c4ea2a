/*
 * Builds an Android dialog and routes its button presses back to a host form. The first
 * constructor sets type, creates the Dialog, and calls buildContent, which stacks a title bar,
 * divider, message body and buttons, all sized from screenWidth; type chooses the labels, the body
 * kind and the close button. The second constructor builds a share-confirmation layout instead,
 * and its checkboxes, remark input and recordId are read later by ConfirmClickListener. Small
 * listener classes keep a reference to this object and call dismissWithResult, dismiss the dialog,
 * or toggle these fields. Neither constructor displays the dialog; show must be called.
 */
package com.landavan.android.simple.tool.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.android.simple.app.ViewGroupBase;
import com.landavan.android.simple.app.QuoteUtils;
import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.base.FormBase;
import com.landavan.android.simple.base.FormEvents;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.tool.CanvasPainter;
import com.landavan.rtdl.palmhall.util.ApplicationGlobal;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定义弹出框
 * 
 */
public class CustomDialog {

	/**
	 * Singleton used for dp-to-pixel conversion and the main font size when sizing views.
	 */
	private AppController controller = AppController.getInstance();
	FormEvents host;
	/**
	 * Returned to the host in dismissWithResult and passed to requestEntrustAction; the value 934
	 * makes the dialog non-cancelable.
	 */
	int m_code;
	/**
	 * Chooses the button labels, the message body, the close button and the delayed show; the
	 * share constructor leaves it at 0.
	 */
	public int type;
	/**
	 * Stays null when content is empty, because both constructors return before creating it; show
	 * and DismissClickListener check for this.
	 */
	Dialog dialog;
	/**
	 * Set by the first dismissWithResult call, so a second button press neither dismisses again
	 * nor notifies the host twice.
	 */
	private boolean dismissing;
	private int padding = 0;
	private int lableHeight = 0;
	private int cacheWidth = 0;
	private int cacheColor = 0; 
	private int density = -1;
	/**
	 * Dialog width in pixels, set first in buildContent and read by the title, message and button
	 * builders.
	 */
	private int screenWidth = 0;

	/**
	 * 通用提示对话框，按钮样式由 share 类型决定
	 */
	public CustomDialog(Context context, FormEvents form, int code,
			String id, String content,int share ) {
		
		// Empty content aborts construction and leaves dialog null, so a later show call does
		// nothing.
		if (QuoteUtils.isEmptyString(content))
			return;
		host = form;
		m_code = code;
		type = share;
		dialog = new Dialog(context,
				QuoteUtils.getStyleId(context,"diatztdialogthemelog"));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Code 934 blocks both back-key and outside-touch cancel; other codes allow both, though
		// buildContent overrides these flags.
		if (code == 934) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		} else {
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
		}

		// dialog and type must already be set here, because buildContent calls the dialog's cancel
		// setters and branches on type.
		View view = buildContent( context, id, content);
		dialog.setContentView(view);
		// Applied again because buildContent always calls setCancelable(true), which would
		// otherwise undo the 934 setting above.
		if (code == 934) {
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}

	}

	/**
	 * 显示对话框，类型 9 时延迟 200 毫秒显示
	 */
	public void show() {
		// Type 9 holds a WebView body and is posted 200 ms later through a Handler; the Handler
		// binds to the calling thread's Looper, so show must run on a Looper thread such as the
		// main thread.
		if (dialog != null) {
			if (type == 9) {
				Handler handler = new Handler();
				handler.postDelayed(new ShowDialogRunnable(this), 200);
			} else {
				dialog.show();
			}

		}
	}

	/**
	 * Share-confirmation dialog. content is a config string, parsed for errorMsg, sharelable and
	 * sharelable2 and kept as recordId. type is not assigned here, so show displays this dialog at
	 * once. form must be a LayoutBase for the cast below.
	 */
	public CustomDialog(Context context, FormEvents form, int code,
			String id, String content, int share, String Recordset) {

		if (QuoteUtils.isEmptyString(content))
			return;
		host = form;
		m_code = code;

		String errormsg = "";
		// The dialog is created on AppController.currentActivity with theme 0; the context
		// argument is used only for the child views.
		dialog = new Dialog(AppController.currentActivity,  0);

		dialog.setCanceledOnTouchOutside(true);

		dialog.setTitle(id);

		recordId = content;

		errormsg = AppController.getInstance().extractConfigValue(recordId, "errorMsg");

		Date date = new Date();
		// The share text is the current time in the pattern year年month月day日 hour:minute, followed
		// by sharelable and sharelable2 on CRLF-separated lines.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		String sText = formatter.format(date);
		sText = sText + "\r\n"
				+ AppController.getInstance().extractConfigValue(recordId, "sharelable");
		sText = sText + "\r\n"
				+ AppController.getInstance().extractConfigValue(recordId, "sharelable2");

		LayoutBase base = (LayoutBase) form;

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One margin set is shared by several rows: double pixelPadding on the left, top and
		// right, and single pixelPadding at the bottom.
		param.setMargins(base.pixelPadding * 2, base.pixelPadding * 2,
				base.pixelPadding * 2, base.pixelPadding);
		//主
		LinearLayout viewGroup = new LinearLayout(context);
		LinearLayout.LayoutParams m_Param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		viewGroup.setLayoutParams(m_Param); 
		viewGroup.setOrientation(LinearLayout.VERTICAL); 
		//scrollView
		ScrollView scrollview = new ScrollView(context); 
		
		LinearLayout.LayoutParams m_Param1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Weight 1 lets the scroll area take whatever height the bottom button bar leaves free.
		m_Param1.weight = 1f;
		scrollview.setLayoutParams(m_Param1);
		//中部
		LinearLayout viewLayout = new LinearLayout(context);
		LinearLayout.LayoutParams m_SubParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		viewLayout.setLayoutParams(m_SubParam);
		viewLayout.setGravity(Gravity.CENTER);
		viewLayout.setOrientation(LinearLayout.VERTICAL); 
	    //分割线
		LinearLayout viewLine = new LinearLayout(context); 
		LinearLayout.LayoutParams m_Param4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		viewLine.setLayoutParams(m_Param4); 
		viewLine.setPadding(0, base.pixelPadding, 0,base.pixelPadding*2);
        viewLine.setBackgroundResource(QuoteUtils.getDrawableId(context, "tzt_listview_divider"));

		viewLayout.addView(viewLine);
 
		LinearLayout infoLayout = new LinearLayout(context);
		infoLayout.setLayoutParams(param);
		infoLayout.setOrientation(LinearLayout.HORIZONTAL);
		infoLayout.setGravity(Gravity.LEFT);
		// The label column is fixed at 70 dp so the value text wraps beside it; the share row
		// below uses 75 dp.
		TextView errortxt = base.createSizedView("委托情况", -1,
				base.globals.mainFontSize, AppController.getInstance().dpToPixels(70), 0);
		errortxt.setGravity(Gravity.LEFT);
		errortxt.setTextColor(QuoteUtils.colorRise);
		infoLayout.addView(errortxt);

		TextView errorView = base.createSizedView(errormsg, -1,
				base.globals.mainFontSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		errorView.setPadding(0, 0, base.globals.dpToPixels(10), 0);
		errorView.setGravity(Gravity.LEFT);
		errorView.setSingleLine(false);

		infoLayout.addView(errorView);
		viewLayout.addView(infoLayout);
		LinearLayout errorlayout = new LinearLayout(context);
		errorlayout.setLayoutParams(param);
		errorlayout.setOrientation(LinearLayout.HORIZONTAL);
		errorlayout.setGravity(Gravity.LEFT);
		TextView errore = base.createSizedView("分享内容", -1,
				base.globals.mainFontSize, AppController.getInstance().dpToPixels(75), 0);
		errore.setGravity(Gravity.LEFT);
		errore.setTextColor(QuoteUtils.colorRise);
		errorlayout.addView(errore);

		TextView errorVieww = base.createSizedView(sText, -1,
				base.globals.mainFontSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		errorVieww.setPadding(0, 0, base.globals.dpToPixels(10), 0);
		errorVieww.setGravity(Gravity.LEFT);
		errorVieww.setSingleLine(false);

		errorlayout.addView(errorVieww);
		viewLayout.addView(errorlayout);

		LinearLayout viewLines = new LinearLayout(context); 
		LinearLayout.LayoutParams m_Param44 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		viewLines.setLayoutParams(m_Param44); 
		viewLines.setPadding(0, base.pixelPadding*4, 0,base.pixelPadding*2);
		viewLines.setBackgroundColor(QuoteUtils.colorRise);
		viewLayout.addView(viewLines);

		// beizhu
		LinearLayout remarktxt = new LinearLayout(context);
		remarktxt.setLayoutParams(param);
		// The remark input and both checkboxes are stored in fields because ConfirmClickListener
		// and the checkbox listeners read them after construction.
		remarkInput = new EditText(context);
		remarkInput.setLayoutParams(param);
		remarkInput.setHint("请输入备注内容");
		remarkInput.setGravity(Gravity.LEFT);
		remarkInput.setSingleLine(false);
		remarkInput.setMinLines(3);
		remarkInput.clearFocus();
		// The remark row starts GONE and becomes visible only through RemarkVisibilityListener.
		remarktxt.setVisibility(LinearLayout.GONE);
		remarktxt.addView(remarkInput);

		LinearLayout remarklayout = new LinearLayout(context);
		remarklayout.setLayoutParams(param);
		remarklayout.setOrientation(LinearLayout.HORIZONTAL);
		remarklayout.setGravity(Gravity.CENTER);
		remarkCheck = new CheckBox(context);
		LinearLayout.LayoutParams remarkCheckparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		remarkCheck.setLayoutParams(remarkCheckparam);
		remarkCheck.setSelected(false);
		remarkCheck.setText("添加备注");
		// When caogenShare is false the share box starts unchecked. Its listener is attached only
		// after setChecked, so the remark controls are disabled here directly to match that state.
		if(!AppController.getInstance().caogenShare){
			remarkCheck.setEnabled(false);
			remarkInput.setEnabled(false);
		}
		remarkCheck.setOnCheckedChangeListener(new RemarkVisibilityListener(this, remarktxt));
		shareCheck = new CheckBox(context);
		LinearLayout.LayoutParams shareCheckparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		shareCheck.setLayoutParams(shareCheckparam);
		shareCheck.setChecked(AppController.getInstance().caogenShare);
		shareCheck.setText("分享 ");
		shareCheck.setOnCheckedChangeListener(new RemarkToggleListener(this));
		remarklayout.addView(remarkCheck);
		remarklayout.addView(shareCheck);
		viewLayout.addView(remarklayout);
		viewLayout.addView(remarktxt);
		scrollview.addView(viewLayout);
		viewGroup.addView(scrollview);
		//底部
		LinearLayout bottomlayout = new LinearLayout(context);
		LinearLayout.LayoutParams bottomlayoutparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomlayout.setLayoutParams(bottomlayoutparam);
		bottomlayout.setPadding(0, base.pixelPadding*2, 0, base.pixelPadding);
		bottomlayout.setBackgroundColor(Color.GRAY);
		bottomlayout.setGravity(Gravity.CENTER);
		
		Button mConfirm = new Button(context);
		
		mConfirm.setText("确定");
		LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(
				AppController.getInstance().dpToPixels(150), LinearLayout.LayoutParams.WRAP_CONTENT);
		mConfirm.setLayoutParams(layoutParam1);
		// This is the only button; it sends the entrust request when sharing is checked and always
		// closes the dialog.
		mConfirm.setOnClickListener(new ConfirmClickListener(this, form));
		bottomlayout.addView(mConfirm);
		viewGroup.addView(bottomlayout);
		
		dialog.setContentView(viewGroup);

		// Only back-key cancel is blocked for 934; outside touches still cancel because of the
		// earlier setCanceledOnTouchOutside(true).
		if (code == 934) {

			dialog.setCancelable(false);
		}

	}

	/**
	 * Width is 80% of the display, e.g. 1080 px becomes 864 px, and every child sizes from it.
	 * Whether buildButtons returns a row decides the outside-touch behaviour.
	 */
	private View buildContent(Context context, String id,String content){
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenWidth = screenWidth * 4 / 5;
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth,LinearLayout.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(params);

		ll.setGravity(Gravity.CENTER);
		ll.setBackgroundResource(R.drawable.wane_shape);

		// A null or empty id falls back to the default title.
		String title = (id != null && id.length() > 0) ? id : "系统提示";

		View titleV = buildTitleBar(context, title);
		ll.addView(titleV);
		
		ImageView v = new ImageView(context);
		LinearLayout.LayoutParams params3 =  new LinearLayout.LayoutParams(screenWidth-controller.dpToPixels(56),
				controller.dpToPixels(1));
		v.setLayoutParams(params3);
		v.setBackgroundColor(0xffe9e9e9);
		ll.addView(v);
		//内容
		View txtContent = buildMessage(context,content);
		ll.addView(txtContent);
		//按钮
		View btnsV = buildButtons(context);
		// With buttons, outside touches no longer close the dialog. buildButtons returns null only
		// for a type outside 0–11, and then outside touch closes it.
		if(null != btnsV){
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			ll.addView(btnsV); 
		}else{
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
		}
		//意见反馈
		if (11 == type && ApplicationGlobal.USER_FEED_BACK) {
			TextView label = new TextView(context);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(screenWidth-controller.dpToPixels(50),
					LinearLayout.LayoutParams.MATCH_PARENT);
			
			
			params2.setMargins(0, controller.dpToPixels(5), 0, controller.dpToPixels(10));
			label.setLayoutParams(params2);
			label.setText("反馈信息"); // 意见反馈
			label.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			label.setTextColor(Color.RED);
			label.setTextSize(controller.mainFontSize);
			label.setSingleLine();
			label.setGravity(Gravity.CENTER);

			label.setOnClickListener(new FeedbackClickListener(this, content));

			ll.addView(label);
		}

		return ll;
	}

	/**
	 * Builds a 60 dp row holding the centred single-line title at mainFontSize+4. Types 4, 5 and 6
	 * also get a 40 dp close button on the right, which dismisses without dismissWithResult, so
	 * the host gets no callback.
	 */
	private View buildTitleBar(Context context,String title){ 
		LinearLayout rootLL = new LinearLayout(context);
		// 父容器的参数
		LinearLayout.LayoutParams params_rootLL = new LinearLayout.LayoutParams(screenWidth, controller.dpToPixels(60));
		rootLL.setLayoutParams(params_rootLL);
		rootLL.setGravity(Gravity.CENTER);
		rootLL.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView label = new TextView(context);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth-controller.dpToPixels(50),
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(0, controller.dpToPixels(15), 0, controller.dpToPixels(15));
		label.setLayoutParams(params);
		label.setText(title);
		label.setTextColor(Color.BLACK);
		label.setTextSize(controller.mainFontSize+4);
		label.setSingleLine();
		label.setGravity(Gravity.CENTER);
		rootLL.addView(label);
		switch(type){
		case 4:
		case 5:
		case 6: 
			TextView closeButton = new TextView(context);
			LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(controller.dpToPixels(40), controller.dpToPixels(40));
			param2.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			param2.rightMargin = controller.dpToPixels(10);
			closeButton.setLayoutParams(param2);
			closeButton.setBackgroundResource(QuoteUtils.getDrawableId(context, "tztwidgetdialogclose"));
			closeButton.setGravity(Gravity.CENTER);
			closeButton.setOnClickListener(new DismissClickListener(this));
			rootLL.addView(closeButton);
			break;
		}
		
		return rootLL;
	}
	
	/**
	 * Type 9 renders content as HTML in a WebView, type 10 inflates a warning layout with a
	 * don't-warn checkbox, and any other type uses a plain TextView. Null content becomes an empty
	 * string.
	 */
	private View buildMessage(Context context,String message){
		String content = (message != null && message.length() > 0) ? message
				: "";
		LinearLayout rootLL = new LinearLayout(context);
		// 父容器的参数
		LinearLayout.LayoutParams params_rootLL = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		// scale returns its argument unchanged while density is -1, so this margin is 2 px.
		params_rootLL.bottomMargin = scale(2);
		rootLL.setLayoutParams(params_rootLL);
		rootLL.setMinimumHeight(controller.dpToPixels(50));
		rootLL.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		if(type!=9){
			if (type == 10) {
				LayoutInflater inflate = LayoutInflater.from( context); 
				// The inflated layout must contain warningTip and nowarningcheckbox, otherwise the
				// calls on the looked-up views fail.
				View rll = inflate.inflate(QuoteUtils.getLayoutId(context, "rb_login_withwarning"), null);
				TextView txtwarning = (TextView) rll.findViewById(R.id.warningTip);
				txtwarning.setLineSpacing(controller.dpToPixels(2), 1.0f);
				CheckBox nowarningcheckButton=(CheckBox)rll.findViewById(R.id.nowarningcheckbox);
				nowarningcheckButton.setOnCheckedChangeListener(new NoWarningCheckListener(this));
				
				txtwarning.setText(content);
				rll.setPadding(scale(56), scale(34), scale(56),scale(30));
				
				rll.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.MATCH_PARENT));
				rll.setPadding(scale(56), scale(34), scale(56), scale(30));
		
				rootLL.addView(rll);
			}else{
				TextView label = new TextView(context);
				label.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.MATCH_PARENT));
				int width =  CanvasPainter.measureWidth(content, controller.mainFontSize);
				
				// Text is aligned top-left when a CRLF appears after its first character or its
				// measured width exceeds screenWidth; otherwise it is centred. A CRLF only at
				// index 0 does not count.
				if(content.indexOf("\r\n")>0||width>screenWidth){
					label.setGravity(Gravity.LEFT | Gravity.TOP);
				}else{
					label.setGravity(Gravity.CENTER);
				}
				label.setText(content);
				label.setTextColor(0xff484848);
				label.setTextSize(controller.mainFontSize);
				
				label.setPadding(scale(56), scale(34), scale(56), scale(30));
				
				label.setLineSpacing(controller.dpToPixels(2), 1.0f);
				rootLL.addView(label);
			}
		}else{
			DisplayMetrics dm = context.getResources().getDisplayMetrics();  
			int height = dm.heightPixels;  
			// Height is a third of the screen by default, a fifth when defaultTabIndex is 0, and a
			// quarter when it is 1; a 1920 px screen gives 640, 384 or 480 px.
			height = 1*height / 3;
			if(AppController.defaultTabIndex==0){
				height = dm.heightPixels* 1 / 5;
			}else if(AppController.defaultTabIndex==1){
				height = dm.heightPixels* 1 / 4;
			}
			
			WebView wv = new WebView(context);
			wv.setLayoutParams(new LinearLayout.LayoutParams((
					screenWidth-90),height));

			String html =content; 
			wv.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
			wv.setPadding(scale(56), scale(34), scale(56), scale(30));
			rootLL.setGravity(Gravity.CENTER);
			rootLL.addView(wv);
		}
		
		return rootLL;
	}
	
	/**
	 * Chooses up to two labels by type. button1 becomes the left, confirm-styled button reporting
	 * 0. button2 becomes the right button reporting 2, and takes the confirm style when it is the
	 * only button.
	 */
	private View buildButtons(Context context){
		LinearLayout rootLL = new LinearLayout(context);
		
		LinearLayout.LayoutParams params_rootLL = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		rootLL.setLayoutParams(params_rootLL );
		rootLL.setGravity(Gravity.CENTER);
		rootLL.setOrientation(LinearLayout.HORIZONTAL);//按钮的布局
		rootLL.setPadding(0, 0, 0, scale(34));
		
		String button1=null; 
		String button2=null;
		switch(type){
		case 0:
			button1 = "确定";
			button2 = "取消";
			break;
		case 1:
		case 2:
		case 3: 
		case 11: 
			button2 = "确定";
			break;
		case 4:
			button1 = "同意";
			button2 = "不同意";
			break;
		case 5:
			button1 = "退出帐号";
			button2 = "切换帐号";
			break;
		case 6:
			button1 = "确定";
    		button2 = "取消";
			break;
		case 7:
			button1 = "同意";
    		button2 = "取消";
			break;
		case 8:
			button1 = "继续购买";
    		button2 = "退出";
			break;
		case 9:
			// Type 9 takes its labels from accountId and authToken. If both are null the row comes
			// back empty, yet still turns off outside-touch cancel.
			if(AppController.accountId!=null){
				button1 = AppController.accountId;
			}
			if(AppController.authToken!=null){
				button2 = AppController.authToken;
			}
			
			break;
		case 10:
    		button2 = "确定";
			break;
		default: 
			return null;
		}
		 
		// Each button is half the width minus half of 56 dp and 10 px; with screenWidth 864 and
		// dpToPixels(56) = 168 this gives 432 - 84 - 10 = 338 px.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( screenWidth/2-controller.dpToPixels(56)/2-scale(10), controller.dpToPixels(40));
		param.bottomMargin = scale(10);
		param.topMargin =  scale(10);
		param.leftMargin =  scale(10);
		param.rightMargin =  scale(10);
		param.gravity = Gravity.CENTER;
		if(button1!=null&&button1.length()>0){
			 
			Button mConfirm = createButton(context,param,
					QuoteUtils.getDrawableId(context,"tzt_customdialog_confirm_btnbg"),null,null,button1);
			mConfirm.setTextColor(0xffffffff);
			rootLL.addView(mConfirm);
			mConfirm.setOnClickListener(new PositiveClickListener(this));
			 
		}
		
		if(button2!=null&&button2.length()>0){
			boolean isConfirm = false;
			// A lone button2, as in types 1, 2, 3, 10 and 11, gets the confirm background and
			// white text.
			if(button1==null||button1.length()<=0){
				isConfirm = true;
			} 
			Button mConfirm = createButton(context,param,
					QuoteUtils.getDrawableId(context,isConfirm?"tzt_customdialog_confirm_btnbg":"tzt_customdialog_cancel_btnbg"),null,null,button2);
			if(isConfirm)
				mConfirm.setTextColor(0xffffffff);
			rootLL.addView(mConfirm);
			mConfirm.setOnClickListener(new NegativeClickListener(this));
		}
		return rootLL;
		
	}

	public Button createButton(Context context,
			LinearLayout.LayoutParams layoutParams, int k,
			DialogInterface.OnClickListener onNegative, DialogInterface.OnClickListener onPositive,
			String label) {
		Button button = new Button(context);
		button.setLayoutParams(layoutParams);
		button.setPadding(0, 0, 0, 0);
		// A resource id of 0 or below keeps the default button background.
		if(k>0){
			button.setBackgroundResource(k);
		}
		
		button.setText(label);
		button.setTextSize(18);
		return button;
	}
	
	private int scale(int px) {
        // Scales by density/160, so density 320 turns 10 into 20. A negative density passes the
        // value through unchanged, and this class never changes density from -1.
        return (density >= 0) ? (px * density) / DisplayMetrics.DENSITY_DEFAULT : px;
    }
	
	// 0 为左侧按钮，其余为右侧按钮
	protected void dismissWithResult(int button) {
        // The guard lets only the first press dismiss the dialog and notify the host. Button 0
        // sends code 23 and any other value sends 4, through onScrolled on the first matching host
        // type, or onBackKey for ViewGroupBase. A null host matches no instanceof check, so
        // nothing is notified.
        if (dismissing) return;
        dismissing = true;
        
        if (dialog != null) {
            dialog.dismiss();
        }

        if(button==0){
    		int resultCode = m_code;
        	
  		  if (host instanceof FormEvents)
  		    	host.onScrolled(m_code, 23);
  		  else if (host instanceof ViewGroupBase)
   			((ViewGroupBase)host).onBackKey(m_code, 23);
        }else{
        	int resultCode = m_code;
        	
  		  if (host instanceof FormBase)
  		    	((FormBase)host).onScrolled(m_code, 4);
  		  else if (host instanceof LayoutBase)
  		    	((LayoutBase)host).onScrolled(m_code, 4);
  		  else if (host instanceof ViewGroupBase)
   			((ViewGroupBase)host).onBackKey(m_code, 4);
        }
  
    }
	
	/**
	 * These are set only by the share constructor and stay null for dialogs built by the other
	 * one; ConfirmClickListener appends a remark line to recordId.
	 */
	EditText remarkInput;
	CheckBox remarkCheck;
	CheckBox shareCheck;
	String recordId;

}
