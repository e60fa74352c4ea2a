/*
 * Attaches a custom keyboard view to an Activity. The constructor finds the view, installs a
 * KeyboardActionHandler, shows the chosen layout and keeps the system soft input hidden.
 * bindEditText or attachListeners then route each field's focus, click and touch events to show
 * and hide. The handler calls back into switchLayout, show and hide while the user types.
 */
package com.landavan.android.simple.tool.keyboard;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.landavan.R;

/**
 * 对Activity中键盘弹出显示，字母与数字切换交互控制绑定等代码的封装
 */
public class KeyboardController {

    Activity activity;

    AmtKeyboardView keyboardView;

    private KeyboardActionListener actionListener;

    private KeyboardLayout numberLayout;

    private KeyboardLayout symbolLayout;

    private KeyboardLayout lowerAlphaLayout;

    private KeyboardLayout tradeLayout;

    /**
     * 带参数的构造方法
     */
    public KeyboardController(Activity activity, int amtKeyboardViewResid, int keyboardLayoutSelector) {
        actionListener = new KeyboardActionHandler(this);
        this.activity = activity;
        keyboardView = (AmtKeyboardView) this.activity.findViewById(amtKeyboardViewResid);
        // activity and keyboardView must be set before this call, since switchLayout builds
        // layouts from the activity and hands them to the view.
        this.switchLayout(keyboardLayoutSelector);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(actionListener);

        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    public void switchLayout(int keyboardLayoutSelector) {

        // All four layouts are parsed together on the first call and reused afterwards.
        if (numberLayout == null) {
            numberLayout = new KeyboardLayout(activity.getApplicationContext(), R.layout.tzt_keynumcontent);
            symbolLayout = new KeyboardLayout(activity.getApplicationContext(), R.layout.tzt_keynum2content);
            lowerAlphaLayout = new KeyboardLayout(activity.getApplicationContext(), R.layout.tzt_keyabcsmallcontent);
            tradeLayout = new KeyboardLayout(activity.getApplicationContext(), R.layout.tzt_keytradecontent);
        }

        switch (keyboardLayoutSelector) {
        case 0:
            keyboardView.setKeyboard(numberLayout);
            break;
        case 1:
            keyboardView.setKeyboard(lowerAlphaLayout);
            keyboardView.setShifted(true);
            break;
        case 2:
            keyboardView.setKeyboard(lowerAlphaLayout);
            break;
        case 3:
            keyboardView.setKeyboard(tradeLayout);
            break;
        case 4:
            keyboardView.setKeyboard(symbolLayout);
            break;
        // Unknown selectors fall back to the numeric layout, the same as selector 0.
        default:
            keyboardView.setKeyboard(numberLayout);

        }

    }

    /**
     * 判断AmtKeyboardView当前是否显示
     */
    public boolean isVisible() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * Besides showing the view, hides the system input method for the given view's window so it
     * does not cover the custom keyboard; a null view skips that step.
     */
    public void show(View view) {
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setEnabled(true);
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
        }
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden keyboard gives up its layout space.
        keyboardView.setVisibility(View.GONE);
        keyboardView.setEnabled(false);
    }

    public void bindEditText(int editTextResID) {
        EditText edit = (EditText) activity.findViewById(editTextResID);
        attachListeners(edit);
    }

    /**
     * Replaces any focus, click and touch listeners already on the field, and adds the
     * no-suggestions flag to its input type.
     */
    public void attachListeners(EditText edit) {
        edit.setOnFocusChangeListener(new FocusChangeListener(this));
        edit.setOnClickListener(new ClickListener(this));
        edit.setOnTouchListener(new SuppressKeyboardTouchListener(this));
        int inputType = edit.getInputType();
        inputType |= 524288;// InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        edit.setInputType(inputType);
    }

}
