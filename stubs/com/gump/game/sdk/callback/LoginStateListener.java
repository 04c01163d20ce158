// Stand-in for GameSDK's login state callback (see GameSDK.java).
package com.gump.game.sdk.callback;

import com.gump.game.sdk.bean.GumpUser;

public interface LoginStateListener {
    void onLogout();

    void onLoginSuccess(GumpUser user);

    void onLoginFailed(int error, String message);

    void onLoginCanceled();

    void onPermissionDenied(String[] deniedPermissions);
}
