/*
 * Drives the six-digit password keypad of the quick-login panel. Each tap either deletes the last
 * digit through keyword_right, or marks the next slot with an asterisk and appends the tapped
 * digit to the manager's inputBuffer. Once the buffer holds six digits, it starts a password login
 * with the account and accountType that showQuickLogin stored on the manager.
 */
package com.landavan.common.widget;

import android.view.View;

import com.landavan.R;

class KeypadClickListener implements View.OnClickListener {
    final QuickLoginManager manager;

    KeypadClickListener(QuickLoginManager quickLoginManager) {
        this.manager = quickLoginManager;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        KeypadClickListener keypadClickListener;
        // Delete acts only on a non-empty buffer. A delete tap on an empty buffer also skips the
        // branch below, because that branch excludes keyword_right.
        if (view.getId() == R.id.keyword_right && this.manager.inputBuffer.length() > 0) {
            this.manager.deleteDigit();
        } else if (view.getId() != R.id.keyword_right && this.manager.inputBuffer.length() < 6) {
            // The asterisk is placed before the append, while the length still points at the slot
            // the new digit will fill. For example, with three digits typed, slot four is marked
            // and then the fourth digit is appended. Taps past six digits are dropped by the
            // length check above.
            this.manager.maskLastDigit();
            switch (view.getId()) {
                case R.id.keyword_1:
                    keypadClickListener = this;
                    keypadClickListener.manager.inputBuffer.append(1);
                    break;
                case R.id.keyword_2:
                    keypadClickListener = this;
                    keypadClickListener.manager.inputBuffer.append(2);
                    break;
                case R.id.keyword_3:
                    keypadClickListener = this;
                    keypadClickListener.manager.inputBuffer.append(3);
                    break;
                case R.id.keyword_4:
                    keypadClickListener = this;
                    keypadClickListener.manager.inputBuffer.append(4);
                    break;
                case R.id.keyword_5:
                    keypadClickListener = this;
                    keypadClickListener.manager.inputBuffer.append(5);
                    break;
                case R.id.keyword_6:
                    keypadClickListener = this;
                    keypadClickListener.manager.inputBuffer.append(6);
                    break;
                case R.id.keyword_7:
                    keypadClickListener = this;
                    keypadClickListener.manager.inputBuffer.append(7);
                    break;
                case R.id.keyword_8:
                    keypadClickListener = this;
                    keypadClickListener.manager.inputBuffer.append(8);
                    break;
                case R.id.keyword_9:
                    keypadClickListener = this;
                    keypadClickListener.manager.inputBuffer.append(9);
                    break;
                case R.id.keyword_0:
                    keypadClickListener = this;
                    keypadClickListener.manager.inputBuffer.append(0);
                    break;
                default:
                    keypadClickListener = this;
                    break;
            }
            // The check runs after every append, so the login fires on the tap that takes the
            // buffer from five to six digits. The null last argument means no dynamic password is
            // sent. The buffer is left full here; onError or hideQuickLogin clears it.
            if (keypadClickListener.manager.inputBuffer.length() == 6) {
                keypadClickListener.manager.doPasswordLogin(keypadClickListener.manager.account, keypadClickListener.manager.inputBuffer.toString(), keypadClickListener.manager.accountType, null);
            }
        }
    }
}
