/*
 * Builds a dialog for choosing which account details to remember and how many minutes to stay
 * logged in after locking or going to the home screen. One items array holds both groups.
 * Positions 0 and 4 hold "-1" markers, positions 1 to 3 are account-state options and positions 5
 * to 8 are minute values. TimeItemClickListener records picks in selectedState and selectedTime,
 * and TimeConfirmClickListener writes them to preferences. TimeCancelClickListener writes nothing.
 * Both then call the optional callback.
 */
package com.landavan.rtdl.mime.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landavan.R;
import com.landavan.common.widget.CommonDialogCallback;
import com.landavan.rtdl.mime.adapter.ChooseDialogAdapter;
import com.landavan.rtdl.palmhall.util.SharedPrenfenceUtil;

@SuppressLint("InflateParams")
public class TimeChoiceDialog {

	private Context context;
	/**
	 * Created in buildDialog and read by the confirm listener, so buildDialog must run before any
	 * confirm click.
	 */
	SharedPrenfenceUtil prefs = null;
	String selectedTime = ""; //定义一个中转变量，用于保存选择的时间
	String selectedState = ""; //同上，保存选择的账户状态
	/**
	 * Null when the one-argument constructor is used; both listeners check before calling it.
	 */
	CommonDialogCallback callback;

	public TimeChoiceDialog(Context context) {
		this.context = context;
	}

	public TimeChoiceDialog(Context context, CommonDialogCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public StyledDialog buildDialog() {
		prefs = new SharedPrenfenceUtil(context);
		//获取LayoutInflater对象
		LayoutInflater layoutInflater  = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		//创建Dialog对象
		final StyledDialog styledDialog = new StyledDialog(context, R.style.choosedialog);
		//获取choosetime.xml视图
		View contentView = layoutInflater.inflate(R.layout.choosetime, null);
		ListView chooseList = (ListView) contentView.findViewById(R.id.chooseTimeList);
		// A transparent cache colour hint keeps the list background from turning dark while
		// scrolling.
		chooseList.setCacheColorHint(0);
		//取消按钮
		ImageView message = (ImageView) contentView.findViewById(R.id.chooseDialogCancel);
		//最上部的提示信息
		TextView messagetext = (TextView) contentView.findViewById(R.id.messagetext);
		//确定按钮
		Button surebutton = (Button) contentView.findViewById(R.id.surebutton);
		
		surebutton.setOnClickListener(new TimeConfirmClickListener(this, styledDialog));
		
		message.setOnClickListener(new TimeCancelClickListener(this, styledDialog));
		
		// TimeItemClickListener tells the groups apart by index, so reordering this array means
		// changing its position checks too.
		final String[] items = {"-1", "账户和通讯密码都记住", "只记住账户", "都不记住", "-1", "5", "10", "30", "60"};
		
		if (prefs == null) {
			prefs = new SharedPrenfenceUtil(context);
		}
		// Sets the header text from the stored inTime. "0" shows the immediate-logout text. A
		// value matching 5, 10, 30 or 60 shows the minute text. Any other stored value, e.g. "15",
		// leaves the layout's default text.
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals("-1")) {
				continue;
			} else if (i > 3) {
				if(prefs.getStringValues("inTime").equals("0")) {
					 //如果时间为立刻，则直接显示在文本框中
					messagetext.setText("锁屏或回至主屏幕时立即登出");
				} else {
					if (prefs.getStringValues("inTime").equals(items[i])) {
						SpannableString s = new SpannableString("锁屏或回至主屏幕时保持登录状态" + items[i] + "分钟");
						// Index 15 is the length of the fixed Chinese prefix, so for "30" the red
						// span covers exactly "30分钟".
						s.setSpan(new ForegroundColorSpan(Color.parseColor("#D23119")), 15, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						messagetext.setText(s);
					}
				}
			}
		}
		
		// The adapter and the click listener share the same items array, so row positions match
		// array indexes.
		final ChooseDialogAdapter adapter = new ChooseDialogAdapter(context, items);
		chooseList.setAdapter(adapter);
		chooseList.setOnItemClickListener(new TimeItemClickListener(this, adapter, items, messagetext));
		styledDialog.setContentView(contentView);
		return styledDialog;
	}
}
