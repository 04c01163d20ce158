// Stand-in for OutFace, the torsano channel's sign-in and billing SDK, which can't be had here:
// login makes a user, pay answers unpaid unless a test's own call sets `paying`; the lifecycle
// calls do nothing.
package fly.fish.aidl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.UUID;

public class OutFace {
    public interface FlyFishSDK {
        void initback(String code);

        void loginback(String uid, String token, String code, String msg);

        void payback(String orderId, String code, String couponNum, String couponFen, String cbArg, String sid);

        void queryback(String orderId, String code, String couponNum, String couponFen);
    }

    private static OutFace _inst;

    public static OutFace getInstance(Context context) {
        if (_inst == null) {
            _inst = new OutFace();
        }
        return _inst;
    }

    private FlyFishSDK sdk;
    private int users;
    /** Set only by a test: the launch flow then reports an SDK exit box. */
    public boolean exitBox;
    /** Set only by a test: payments then succeed. */
    public boolean paying;
    /** The last in-game data reported, and how often the forum was opened. */
    public String inGame;
    public int forumCalls;

    public void outOnCreate(Activity activity) {
    }

    public void outOnResume(Activity activity) {
    }

    public void outOnPause(Activity activity) {
    }

    public void outOnStop(Activity activity) {
    }

    public void outDestroy(Activity activity) {
    }

    public void outRestart(Activity activity) {
    }

    public void outOnStart(Activity activity) {
    }

    public void outNewIntent(Activity activity, Intent intent) {
    }

    public void outActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void setDebug(boolean debug) {
    }

    public void callBack(FlyFishSDK sdk, String appKey) {
        this.sdk = sdk;
    }

    public void outInitLaunch(Activity activity, boolean landscape, CallBackListener listener) {
        listener.callback(0, exitBox);
    }

    public void init(String appId, String gameCode, String appKey, String gameName) {
        sdk.initback(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? "1" : "0");
    }

    public void login(Activity activity, String extra, String appKey) {
        sdk.loginback("user" + (++users), UUID.randomUUID().toString(), "0", "login success");
    }

    public void outInGame(String info) {
        inGame = info;
    }

    public void outQuit(Activity activity) {
        activity.finish();
    }

    public void pay(Activity activity, String orderId, String callbackUrl, String price, String productId,
                    String productName, String productDesc, String appKey) {
        sdk.payback(orderId, paying ? "0" : "1", "0", "0", productDesc, "");
    }

    public void outForum() {
        forumCalls++;
    }
}
