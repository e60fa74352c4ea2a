/*
 * Shows a drawn keyboard in place of the system one for each EditText passed to register, and
 * writes keys into the field last passed to show. The view starts hidden. Focus on a registered
 * field, or a tap on it, hides the system keyboard and picks the number layout for number and
 * phone fields and the letter layout for the rest. AmtKeyboardView reports keys through onKey and
 * onText, which edit the target at its cursor. hide, the hide key and a downward swipe clear the
 * target, so keys that arrive afterwards are ignored.
 */
package com.landavan.android.simple.tool;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.landavan.R;
import com.landavan.android.simple.base.LayoutBase;
import com.landavan.android.simple.tool.keyboard.AmtKeyboardView;
import com.landavan.android.simple.tool.keyboard.KeyboardActionListener;
import com.landavan.android.simple.tool.keyboard.KeyboardLayout;

/**
 * 页面容器下方的自绘键盘(主界面布局里的 main_keyboard)。页面用 register 把输入框交给它:
 * 输入框获得焦点或被点击时弹出本键盘而不弹系统键盘, 按键写入当前的输入框。
 * 键码与 KeyboardController 的相同: 0x10431 收起, 0x10432 删除, 0x1042E 改用系统键盘,
 * 0x10430/0x1042D/0x1043D 切换字母或数字布局, 0x1043E 大小写。
 */
public class TztKeyBoardView extends LinearLayout implements KeyboardActionListener {

	private static final int CODE_ABC = 0x1042D;
	private static final int CODE_SHOW_IME = 0x1042E;
	/**
	 * Switches to the symbol layout.
	 */
	private static final int CODE_SYMBOLS = 0x1042F;
	private static final int CODE_NUMBERS = 0x10430;
	private static final int CODE_HIDE = 0x10431;
	private static final int CODE_DELETE = 0x10432;
	/**
	 * Goes back to the number layout, the same as CODE_NUMBERS.
	 */
	private static final int CODE_MAIN_LAYOUT = 0x1043D;
	private static final int CODE_SHIFT = 0x1043E;

	private AmtKeyboardView keyboardView;
	private KeyboardLayout numberLayout;
	private KeyboardLayout alphaLayout;
	private KeyboardLayout symbolLayout;
	/** 当前接收输入的输入框 */
	private EditText target;

	public TztKeyBoardView(Context context) {
		this(context, null);
	}

	public TztKeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		keyboardView = new AmtKeyboardView(context);
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(this);
		addView(keyboardView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setVisibility(View.GONE);
	}

	/**
	 * 输入框交给本键盘: 焦点或点击时弹出, 不再弹系统键盘。
	 */
	public void register(final EditText edit, final LayoutBase owner) {
		if (edit == null) {
			return;
		}
		// Registering replaces any focus and touch listeners already set on the field. Losing
		// focus hides the keyboard only while this field is still the target, so a field that has
		// already handed the target to another field leaves the keyboard alone.
		edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					show(edit, owner);
				} else if (target == edit) {
					hide();
				}
			}
		});
		edit.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// 只让输入框移动光标, 不弹系统键盘
				int oldType = edit.getInputType();
				// TYPE_NULL for the length of the touch lets the field place its cursor without
				// opening the system keyboard. The old type is put back straight after, so show
				// still sees the field's real input class.
				edit.setInputType(InputType.TYPE_NULL);
				edit.onTouchEvent(event);
				edit.setInputType(oldType);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					edit.requestFocus();
					show(edit, owner);
				}
				// Every touch is consumed, so the field's own touch handling runs only through the
				// call above.
				return true;
			}
		});
	}

	/**
	 * 为输入框弹出键盘, 输入类型是数字的用数字布局, 其余用字母布局。
	 */
	public void show(EditText edit, LayoutBase owner) {
		target = edit;
		// Only the class bits are compared, so a decimal or signed number field still gets the
		// number layout.
		int cls = edit.getInputType() & InputType.TYPE_MASK_CLASS;
		switchLayout(cls == InputType.TYPE_CLASS_NUMBER || cls == InputType.TYPE_CLASS_PHONE ? 0 : 2);
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		}
		setVisibility(View.VISIBLE);
	}

	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	public void hide() {
		setVisibility(View.GONE);
		target = null;
	}

	/**
	 * The three layouts are built on first use and then kept. Selector 1 shows letters already
	 * shifted, 2 shows letters, 4 shows symbols, and any other value shows the number layout.
	 */
	private void switchLayout(int selector) {
		if (numberLayout == null) {
			Context context = getContext().getApplicationContext();
			numberLayout = new KeyboardLayout(context, R.layout.tzt_keytradecontent);
			alphaLayout = new KeyboardLayout(context, R.layout.tzt_keyabcsmallcontent);
			symbolLayout = new KeyboardLayout(context, R.layout.tzt_keynum2content);
		}
		switch (selector) {
		case 1:
			keyboardView.setKeyboard(alphaLayout);
			keyboardView.setShifted(true);
			break;
		case 2:
			keyboardView.setKeyboard(alphaLayout);
			break;
		case 4:
			keyboardView.setKeyboard(symbolLayout);
			break;
		default:
			keyboardView.setKeyboard(numberLayout);
			break;
		}
	}

	public void onKey(int primaryCode, int[] keyCodes) {
		EditText edit = target;
		if (edit == null) {
			return;
		}
		Editable editable = edit.getText();
		int start = edit.getSelectionStart();
		switch (primaryCode) {
		case CODE_SHOW_IME:
			hide();
			edit.requestFocus();
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(edit, 0);
			}
			break;
		case CODE_HIDE:
			hide();
			break;
		case CODE_DELETE:
			// Removes only the character before the selection start, and nothing when the cursor
			// is at position 0 or the field has no selection.
			if (editable != null && start > 0) {
				editable.delete(start - 1, start);
			}
			break;
		case CODE_NUMBERS:
			switchLayout(0);
			break;
		case CODE_ABC:
			switchLayout(2);
			break;
		case CODE_SYMBOLS:
			switchLayout(4);
			break;
		case CODE_MAIN_LAYOUT:
			switchLayout(0);
			break;
		case CODE_SHIFT:
			keyboardView.setShifted(!keyboardView.isShifted());
			break;
		default:
			// Codes from 1 to 0xFFFF are inserted as one char, at the cursor or at the end when
			// the field has no selection. Every control code lies above this range, so a control
			// code with no case above inserts nothing.
			if (editable != null && primaryCode > 0 && primaryCode < 0x10000) {
				editable.insert(start < 0 ? editable.length() : start, String.valueOf((char) primaryCode));
			}
			break;
		}
	}

	public void onText(CharSequence text) {
		if (target == null || target.getText() == null) {
			return;
		}
		Editable editable = target.getText();
		int start = target.getSelectionStart();
		editable.insert(start < 0 ? editable.length() : start, text);
	}

	public void onPress(int primaryCode) {
	}

	public void onRelease(int primaryCode) {
	}

	/**
	 * A downward swipe closes the keyboard; the other swipes and the press callbacks do nothing.
	 */
	public void onSwipeDown() {
		hide();
	}

	public void onSwipeLeft() {
	}

	public void onSwipeRight() {
	}

	public void onSwipeUp() {
	}
}
