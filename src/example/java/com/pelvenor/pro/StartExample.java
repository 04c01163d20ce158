package com.pelvenor.pro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvenor.pro.unity.BaseUnityActivity;
import com.torsano.sdk.MainActivity;

import example.service.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start: Robolectric is the Android host (it creates MoleApplication from the manifest, then
 * the activities), the backend stand-in answers the shipped config's new mode, and this class does
 * the Unity scripts' part. The Unity stand-in prints every message that Unity would receive.
 * Run with: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private static final String ROLE = "{\"data_type\":1,\"role_id\":\"r1\",\"role_name\":\"Hero\",\"role_level\":\"1\","
            + "\"server_id\":\"s1\",\"server_name\":\"S1\"}";
    private static final String ORDER = "{\"item_local_id\":\"item_001\",\"item_id\":\"item_001\",\"item_name\":\"Gems\","
            + "\"real_price\":1999,\"bill_number\":\"bill-1\",\"server_id\":\"s1\",\"role_id\":\"r1\","
            + "\"cp_callback_url\":\"https://game.example/cb\",\"extra_params\":\"x\"}";

    private static void unity(String call) {
        // HttpTask's results come back on the main looper, as on a device.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Unity calls " + call);
    }

    @Test
    public void start() throws Exception {
        // HttpTask's background part runs inline, so each call's result is in before the next.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PelveNorData platform = MoleConfig.inst().getPlatformData();
        ApiServer backend = new ApiServer(platform.GetData("mole_app_id"), platform.GetData("mole_app_key"));
        try {
            System.out.println("== " + BaseUnityActivity.class.getName() + ", channel " + platform.GetData("channel_name"));
            BaseUnityActivity game = Robolectric.buildActivity(BaseUnityActivity.class).setup().get();
            unity("InitSDK");
            game.InitSDK();
            unity("Login");
            game.Login();
            unity("SubmitGameData");
            game.SubmitGameData(ROLE);
            unity("PayItem");
            game.PayItem(ORDER);
            unity("ExitGame");
            game.ExitGame();
            unity("GetChannel -> " + game.GetChannel());
            unity("GetChannelName -> " + game.GetChannelName());
            unity("GetVersion -> " + game.GetVersion());
            unity("GetPlatformConfig -> " + game.GetPlatformConfig());
            System.out.println("backend served " + backend.served);

            System.out.println("== " + MainActivity.class.getName());
            MainActivity torsano = Robolectric.buildActivity(MainActivity.class).setup().get();
            unity("InitSDK");
            torsano.InitSDK();
            unity("Login");
            torsano.Login();
            unity("SubmitGameData");
            torsano.SubmitGameData(ROLE);
            unity("PayItem");
            torsano.PayItem(ORDER);
            unity("ExitGame");
            torsano.ExitGame();
            unity("GetChannel -> " + torsano.GetChannel());
            unity("OpenOppoCommunity");
            torsano.OpenOppoCommunity();
        } finally {
            backend.stop();
        }
    }
}
