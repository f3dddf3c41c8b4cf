// Stand-in for the QQ Open SDK 3.5 (com.tencent.tauth:qqopensdk, JCenter only, not served): the
// answer to a QQ request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
