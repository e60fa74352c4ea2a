/*
 * An EditText that keeps its own touch and click handlers. When the owner's globals cannot handle
 * the host view, it swaps the system soft keyboard for the app's keyboard view. refreshInputMode
 * drives this: it reads the input type, suppresses the system keyboard, applies the custom key
 * listener, password masking and keyboard registration, then restores the type. The owner must be
 * set, through the constructor or bind, before refreshInputMode runs. getText never returns null.
 */
package com.landavan.android.simple.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.EditText;

import com.landavan.android.simple.app.AppController;
import com.landavan.android.simple.tool.ActionCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 自定义输入框控件
 */
public class tztEditText extends EditText {
	
	String pendingText = "";

	/**
	 * Starts as this. bind can point it at another field, and applyInputMode then configures and
	 * registers that field.
	 */
	tztEditText self;
	LayoutBase owner;// 初始化的Layout
	OnTouchListener touchListener;// touch监听
	public boolean locked = false;
	public boolean readOnly;// 只读
	private int flags = 0;// 特殊标志字段
	int inputType;// 输入类型
	// 输入框的touch监听
	OnTouchListener touchHandler = new EditTouchListener(this);
	// 输入框被点击时的动作监听
	OnClickListener clickHandler = new EditClickListener(this);
	// 设置到Layout上的touch监听
	OnTouchListener longTouchHandler = new EditLongTouchListener(this);
	public boolean hasEndDrawable;// 是否设置了右侧Drawable
	public ActionCallback selector;// 选择动作
	public long lastTouchTime;// 最后一次被touch的时间
	public long lastClickTime;// 最后一次被点击的时间

	public tztEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnTouchListener(touchHandler);// 外部设置不允许修改
		super.setOnClickListener(clickHandler);// 外部设置不允许修改
		self = this;
	}

	public tztEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnTouchListener(touchHandler);// 外部设置不允许修改
		super.setOnClickListener(clickHandler);// 外部设置不允许修改
		self = this;
	}

	public tztEditText(Context context, LayoutBase o) {
		super(context);
		super.setOnTouchListener(touchHandler);// 外部设置不允许修改
		super.setOnClickListener(clickHandler);// 外部设置不允许修改
		owner = o;
		self = this;
	}
	
	//设置浮动安全键盘
	public void setLocked(boolean b) {
		locked = b;
		// Locking sets flags to 3; unlocking leaves flags unchanged.
		if (b) flags = 3;
	}

	@Override
	public Editable getText() {
		Editable _t=super.getText();
		// A null buffer is replaced by an EmptyEditable, so callers can always call methods on the
		// result.
		if(_t==null) return new EmptyEditable(this);
		else return _t;
	}
	
	/**
	 * 设置新的输入方法
	 * 
	 * @param orginalType
	 *            原始类型
	 */
	final void applyInputMode(int orginalType) {
		
		// The custom keyboard setup runs only when globals cannot handle the host view; otherwise
		// the field is left as it is.
		if (!owner.globals.canHandle(owner.hostView)) {
			// A numeric original type is stored. If the stored type, possibly from an earlier
			// setInputType, has the number bit, the soft key listener is installed. The phone
			// class (3) also passes, since 3 & 2 == 2.
			if ((orginalType & InputType.TYPE_CLASS_NUMBER) == InputType.TYPE_CLASS_NUMBER) {
				inputType = orginalType;
			}
			if ((inputType & InputType.TYPE_CLASS_NUMBER) == InputType.TYPE_CLASS_NUMBER) {
				inputType = orginalType;
				// KeyListener
				self.setKeyListener(new SoftKeyListener(this));
			}
			
			if (isPasswordType(getInputType())) {
				setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			// 自定义键盘的处理
			owner.globals.toViewGroup(owner.hostView).keyBoardView.register(self, owner);
			
			// The long-touch handler is attached to the owner layout, not to this field.
			owner.setOnTouchListener(longTouchHandler);
		}
	}

	/**
	 * 刷新inputmode
	 */
	public void refreshInputMode() {
		// The type is read first because the fallback in disableSoftKeyboard can set TYPE_NULL.
		// The setInputType(t) afterwards restores the type and also updates inputType.
		int t = getInputType();
		disableSoftKeyboard(this);//禁用android自带键盘
		applyInputMode(t);
		setInputType(t);
	}

	public void disableSoftKeyboard(EditText editText) {
		// hide keyboard anyway
		AppController.currentActivity.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Reflection is needed because the method name depends on the API level:
		// setShowSoftInputOnFocus from 16, setSoftInputShownOnFocus on 14–15. A missing method
		// falls back to TYPE_NULL; other reflection failures are only logged.
		if (Build.VERSION.SDK_INT >= 14) {
			// 4.0+ api level >= 14
			String methodName = null;
			if (Build.VERSION.SDK_INT >= 16) {
				methodName = "setShowSoftInputOnFocus";
			} else if (Build.VERSION.SDK_INT >= 14) {
				methodName = "setSoftInputShownOnFocus";
			}
			if (methodName == null) {
				editText.setInputType(InputType.TYPE_NULL);
			} else {
				try {
					Method setShowSoftInputOnFocus = EditText.class.getMethod(
							methodName, boolean.class);
					setShowSoftInputOnFocus.setAccessible(true);
					setShowSoftInputOnFocus.invoke(editText, false);
				} catch (NoSuchMethodException e) {
					editText.setInputType(InputType.TYPE_NULL);
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		} else {
			// 4.0以下
			editText.setInputType(InputType.TYPE_NULL);
		}
	}

	/**
	 * 检测是否为文本密码类型
	 */
	public boolean isPasswordType(int variation) {
		// Class and variation bits must both match. TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD
		// (0x81) passes, while a visible-password text (0x91) or a number password (0x12) does
		// not.
		return (variation & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION))
				== (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@Override
	public void setInputType(int type) {
		super.setInputType(type);
		// Keeps inputType equal to the view's type, which applyInputMode reads.
		inputType = type;
	}
	
	public void setFlags(int i){

		flags = i;
		}

	/**
	 * 绑定初始化view和editText
	 * 
	 * @param lay
	 * @param text
	 */
	public void bind(LayoutBase lay, tztEditText text) {
		// Binding happens once: an owner already set by the constructor or an earlier bind is
		// kept, and a null layout is ignored.
		if (lay != null && owner == null) {
			owner = lay;
			self = text;
		}
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		// The given listener is only stored, so touchHandler stays installed; the constructors
		// reach the real view setter through super.
		touchListener = l;
	}
	
	public void setEndDrawable(Drawable d,boolean f) {
		// Only the right-hand drawable is replaced, and the other three are read back and kept.
		// The flag is stored as given, not derived from d.
		setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1],
				d, getCompoundDrawables()[3]);
		hasEndDrawable=f;
	}

	public void setSelector(ActionCallback callback) {
		selector=callback;
	}
}
