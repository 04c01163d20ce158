// Stand-in for the mole SDK's result listener (see PelveNor.java beside it).
package com.mole.sdk;

public interface MoleListener {
    void initSuccess();

    void initFailed(String msg);

    void loginSuccess(String userId, String accessToken);

    void loginFailed(String msg);

    void logoutSuccess();

    void logoutFailed(String msg);

    void paySuccess();

    void payFailed(String msg);

    void onExitConfirm();

    void onExitCancel();
}
