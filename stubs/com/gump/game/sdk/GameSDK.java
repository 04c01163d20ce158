// Stand-in for GameSDK, the brivara channel's sign-in and billing SDK, which can't be had here:
// login makes a user, billing answers unpaid unless a test's own call sets `paying`.
package com.gump.game.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.gump.game.sdk.bean.GumpUser;
import com.gump.game.sdk.callback.LoginStateListener;
import com.gump.game.sdk.callback.RechargeCallback;
import com.gump.game.sdk.callback.ResultCallback;

import java.util.UUID;

public class GameSDK {
    public static String appId;
    public static String channelId;
    public static LoginStateListener listener;
    /** Set only by a test: purchases then complete. */
    public static boolean paying;
    /** The last order handed to iap or pay. */
    public static Bundle lastOrder;
    private static int users;

    public static void init(Activity activity, String appId, String channelId) {
        GameSDK.appId = appId;
        GameSDK.channelId = channelId;
    }

    public static void setUserStateListener(LoginStateListener listener) {
        GameSDK.listener = listener;
    }

    public static void login(Activity activity) {
        if (appId == null) {
            listener.onLoginFailed(-1, "GameSDK is not initialised");
            return;
        }
        listener.onLoginSuccess(new GumpUser("user" + (++users), UUID.randomUUID().toString()));
    }

    public static void logout(Activity activity) {
        listener.onLogout();
    }

    public static void iapUsable(Activity activity, String serverId, String roleId, ResultCallback callback) {
        callback.onResult(!serverId.isEmpty() && !roleId.isEmpty());
    }

    public static void iap(Activity activity, Bundle order, RechargeCallback callback) {
        pay(activity, order, callback);
    }

    public static void pay(Activity activity, Bundle order, RechargeCallback callback) {
        lastOrder = order;
        if (paying) {
            callback.onPurchaseCompleted();
        } else {
            callback.onPurchaseCanceled();
        }
    }
}
