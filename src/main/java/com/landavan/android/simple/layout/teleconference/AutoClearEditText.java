/*
 * An EditText that shows a clear icon in its right compound-drawable slot only while it has focus
 * and holds text, and empties itself when an up-touch lands on that icon. The icon is taken from a
 * right drawable set in the layout, or else from a fallback resource. Focus changes and text
 * changes then show or hide it through setClearIconVisible.
 */
package com.landavan.android.simple.layout.teleconference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.landavan.R;

/**
 * 自定义EditText，带清除内容按钮
 */
public class AutoClearEditText extends EditText implements TextWatcher,View.OnFocusChangeListener {
	private Drawable clearIcon;
	private boolean hasFocus;
	
	public AutoClearEditText(Context context) {
		this(context, null);
	}
	public AutoClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);

	}

	public AutoClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClearIcon();
	}

	private void initClearIcon() {
		// Index 2 of getCompoundDrawables is the right slot; the order is left, top, right,
		// bottom.
		clearIcon=getCompoundDrawables()[2];
		if(clearIcon==null){
			clearIcon=getResources().getDrawable(R.drawable.wn_button_close);
		}
		// setCompoundDrawables does not size drawables itself, so without these bounds the icon
		// would not be drawn.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}
	
	//点击右侧清除图标时清空内容
	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		if (event.getAction()==MotionEvent.ACTION_UP){
			// A null right slot means the icon is hidden, so the touch is handled as a normal
			// touch.
			if(getCompoundDrawables()[2]==null){
				return super.onTouchEvent(event);
			}
			// The hit area runs from the inner edge of the right padding, which includes the icon,
			// to the outer padding. For example, with width 500, paddingRight 10 and
			// totalPaddingRight 50, x must lie between 450 and 490.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
			&& (event.getX() < (getWidth() - getPaddingRight()));

			if(touchable){
				this.setText("");
			}
		}
		
		// The event still reaches the superclass so cursor and focus handling keep working after a
		// clear.
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Remembered so that text changes made while unfocused, such as a setText from code, do
		// not show the icon.
		this.hasFocus=hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}
	
	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		if(hasFocus){
			setClearIconVisible(text.length()>0);
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
