// Stand-in for the Tencent QQ Open SDK's IUiListener (com.tencent.tauth): the result of a QQ call,
// delivered on the main thread. This SDK line has exactly these three methods.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
