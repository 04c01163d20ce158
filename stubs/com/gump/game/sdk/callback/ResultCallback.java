// Stand-in for GameSDK's yes/no callback (see GameSDK.java).
package com.gump.game.sdk.callback;

public interface ResultCallback {
    void onResult(boolean result);
}
