/*
 * Turns key events from the keyboard view into edits on the focused EditText and into controller
 * actions such as hiding, switching layouts and toggling shift. Both onKey and onText do nothing
 * unless the focused view's class is exactly EditText, so subclasses are ignored.
 */
package com.landavan.android.simple.tool.keyboard;

import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class KeyboardActionHandler implements KeyboardActionListener {
    final KeyboardController owner;

    KeyboardActionHandler(KeyboardController keyboardhelper) {
        this.owner = keyboardhelper;
    }

    private final int codeSymbols = 0x1042F;

    private final int codeNumbers = 0x10430;

    private final int codeHide = 0x10431;

    private final int codeDelete = 0x10432;
    private final int codeMainLayout = 0x1043D;
    private final int codeShift = 0x1043E;
    private final int codeAbc = 0x1042D;
    private final int codeShowIme = 0x1042E;

    /**
     * Any code without a case below is ignored.
     */
    public void onKey(int primaryCode, int[] keyCodes) {

        View focus = owner.activity.getWindow().getCurrentFocus();
        if (focus == null || focus.getClass() != EditText.class) {
            return;
        }
        EditText editText = (EditText) focus;
        Editable editable = editText.getText();
        int start = editText.getSelectionStart();
        switch (primaryCode) {
        case codeShowIme:
            // 显示系统键盘
            owner.hide();
            InputMethodManager inputmanager = (InputMethodManager) owner.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputmanager.showSoftInput(editText, 0);
            break;
        case codeHide:
            owner.hide();
            break;
        case codeDelete:
            if (editable != null && editable.length() > 0) {
                // Removes the one character before the cursor; at position 0 nothing is deleted.
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
            }
            break;
        case codeNumbers:
            // Selector 1 shows the alphabetic layout with shift on, selector 2 shows the same
            // layout as is, and selector 0 shows the numeric layout.
            owner.switchLayout(1);
            break;
        case codeAbc:
            owner.switchLayout(2);
            break;
        case codeMainLayout:
            owner.switchLayout(0);
            break;
        case codeShift:
            // Toggles shift by inverting the view's current shift state.
            boolean shiftState = owner.keyboardView.isShifted();
            owner.keyboardView.setShifted(!shiftState);
            break;
        }
    }

    /**
     * Press and release need no handling; only completed keys and text change the field.
     */
    public void onPress(int i) {
    }

    public void onRelease(int i) {
    }

    public void onText(CharSequence charsequence) {
        View view = owner.activity.getWindow().getCurrentFocus();
        if (view == null || view.getClass() != EditText.class) {
            return;
        }
        EditText edittext = (EditText) view;
        Editable editable = edittext.getText();
        int i = edittext.getSelectionStart();
        // Text goes in at the selection start; any selected text stays in place rather than being
        // replaced.
        editable.insert(i, charsequence);
    }

    public void onSwipeDown() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeUp() {
    }
}
