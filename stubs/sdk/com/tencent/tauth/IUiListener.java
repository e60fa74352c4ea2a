// Stand-in for the QQ SDK's IUiListener (com.tencent.tauth): the callback of a QQ login or user-info call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
