// Stand-in for the mole SDK, the mole channel's sign-in and billing SDK, which can't be had here:
// login makes a user, pay answers unpaid unless a test's own call sets `paying`.
package com.mole.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.mole.sdk.init.InitParams;
import com.mole.sdk.pay.PayParams;

import java.util.UUID;

public class PelveNor {
    private static PelveNor _inst;

    public static PelveNor inst() {
        if (_inst == null) {
            _inst = new PelveNor();
        }
        return _inst;
    }

    private MoleListener listener;
    private int users;
    /** Set only by a test: payments then succeed. */
    public boolean paying;
    /** Set only by a test: the player then cancels the exit dialog. */
    public boolean exitCancel;
    /** The last payment asked for. */
    public PayParams lastPay;

    public void onCreate(Activity activity) {
    }

    public void setListener(MoleListener listener) {
        this.listener = listener;
    }

    public void initSDK(InitParams params) {
        if (TextUtils.isEmpty(params.appID) || TextUtils.isEmpty(params.appKey)) {
            listener.initFailed("appID and appKey are required");
        } else {
            listener.initSuccess();
        }
    }

    public void login(Activity activity) {
        listener.loginSuccess("user" + (++users), UUID.randomUUID().toString());
    }

    public void logout(Activity activity) {
        listener.logoutSuccess();
    }

    public void pay(Activity activity, PayParams params) {
        lastPay = params;
        if (paying) {
            listener.paySuccess();
        } else {
            listener.payFailed("not paid");
        }
    }

    public void exit() {
        if (exitCancel) {
            listener.onExitCancel();
        } else {
            listener.onExitConfirm();
        }
    }

    public boolean onBackPressed(Activity activity) {
        return false;
    }
}
