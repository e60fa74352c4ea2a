/*
 * Runs when a host popup closes and applies what the popup edited, chosen by mode. Modes 1512 and
 * 1518 hand control back to the container, 1700 and 1701 pass the three inputs and toggles to
 * host.setLayoutState, and 1702 stores the wheel choice. Then, in every mode, it closes the popup
 * if that popup is outside-touchable and runs host.listener.
 */
package com.landavan.android.simple.app;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.landavan.android.simple.ui.ListPanel;
import com.landavan.android.simple.ui.WheelView;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final AppController host;
    /**
     * Only 1512, 1518, 1700, 1701 and 1702 have a branch; any other mode runs just the shared
     * tail.
     */
    private final int mode;
    private final ViewGroupBase container;
    /**
     * The inputs, toggles and radios are read only in modes 1700 and 1701, and the wheel only in
     * 1702, so other modes may pass null for them.
     */
    private final EditText titleInput;
    private final EditText contentInput;
    private final EditText extraInput;
    private final ToggleButton firstToggle;
    private final ToggleButton secondToggle;
    private final ToggleButton thirdToggle;
    private final RadioButton radioA;
    private final RadioButton radioB;
    private final WheelView wheel;

    PopupDismissListener(AppController host_, int mode_, ViewGroupBase container_, EditText titleInput_, EditText contentInput_, EditText extraInput_, ToggleButton firstToggle_, ToggleButton secondToggle_, ToggleButton thirdToggle_, RadioButton radioA_, RadioButton radioB_, WheelView wheel_) {
        this.host = host_;
        this.mode = mode_;
        this.container = container_;
        this.titleInput = titleInput_;
        this.contentInput = contentInput_;
        this.extraInput = extraInput_;
        this.firstToggle = firstToggle_;
        this.secondToggle = secondToggle_;
        this.thirdToggle = thirdToggle_;
        this.radioA = radioA_;
        this.radioB = radioB_;
        this.wheel = wheel_;
    }

    @Override
    public void onDismiss() {
        // Mode 1512 needs the container's footerView to be a ListPanel, and mode 1518 needs the
        // container to be a PadViewGroup, or the casts throw.
        if (this.mode == 1512) {
            ((ListPanel) this.container.footerView).onPopupDismissed();
        } else if (this.mode == 1518) {
            ((PadViewGroup) this.container).restoreAfterPopup();
        } else if (this.mode == 1700 || this.mode == 1701) {
            String iString = this.titleInput.getText().toString();
            String iString2 = this.contentInput.getText().toString();
            String iString3 = this.extraInput.getText().toString();
            boolean isChecked = this.firstToggle.isChecked();
            boolean isChecked2 = this.secondToggle.isChecked();
            boolean isChecked3 = this.thirdToggle.isChecked();
            int i;
            if (this.mode == 1700) {
                i = 0;
                // Mode 1700 passes 1 as the last argument when either radio button is checked, and
                // 0 when neither is.
                if (this.radioA.isChecked() || this.radioB.isChecked()) {
                    i = 1;
                }
                // All three inputs must be non-empty. Text that is not a whole number in the int range
                // saves nothing. The third input and third toggle are each passed three times.
                if (!iString.isEmpty() && !iString2.isEmpty() && !iString3.isEmpty()) {
                    try {
                        this.host.setLayoutState(Integer.parseInt(iString), Integer.parseInt(iString2), Integer.parseInt(iString3), Integer.parseInt(iString3), Integer.parseInt(iString3), isChecked, isChecked2, isChecked3, isChecked3, isChecked3, i);
                    } catch (NumberFormatException e) {
                    }
                }
            } else if (this.mode == 1701 && !iString.isEmpty() && !iString2.isEmpty() && !iString3.isEmpty()) {
                try {
                    // Mode 1701 calls the overload without the radio flag but keeps the same input
                    // and toggle rules.
                    this.host.setLayoutState(Integer.parseInt(iString), Integer.parseInt(iString2), Integer.parseInt(iString3), Integer.parseInt(iString3), Integer.parseInt(iString3), isChecked, isChecked2, isChecked3, isChecked3, isChecked3);
                } catch (NumberFormatException e) {
                }
            }
        } else if (this.mode == 1702) {
            // The wheel index is offset by 3, so index 0 stores 3 and index 2 stores 5.
            this.host.indicatorIndex = this.wheel.getSelected() + 3;
        }
        // The check uses the popup the host holds now, which is null if the key or touch listener
        // cleared it.
        if (this.host.popupWindow != null && this.host.popupWindow.isOutsideTouchable()) {
            this.host.popupWindow.dismiss();
        }
        // host.listener runs last, after the layout state or indicator has been updated.
        if (this.host.listener != null) {
            this.host.listener.execute();
        }

    }
}
