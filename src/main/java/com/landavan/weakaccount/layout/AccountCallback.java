/*
 * Declares one callback that reports a result code together with an account item.
 */
package com.landavan.weakaccount.layout;

import com.landavan.weakaccount.data.AccountItem;

public interface AccountCallback {
    public void onResult(int code, AccountItem item);

}
