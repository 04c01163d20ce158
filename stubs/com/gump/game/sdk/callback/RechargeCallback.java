// Stand-in for GameSDK's purchase callback (see GameSDK.java).
package com.gump.game.sdk.callback;

public interface RechargeCallback {
    void onPurchaseCompleted();

    void onPurchaseError(int errorCode, String message);

    void onPurchaseCanceled();
}
