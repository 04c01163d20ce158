/*
 * Drives the torsano MainActivity through init, login, game data, payment, exit, logout, channel
 * and forum calls. Checks the result codes it sends to Unity and what it passes to the OutFace
 * stub. Each test resets AgameSDKImpl's _inst, but OutFace's singleton is never reset, so its
 * fields carry over between tests.
 */
package com.torsano.sdk;

import static com.pelvenor.pro.AppReset.code;
import static com.pelvenor.pro.AppReset.order;
import static com.pelvenor.pro.AppReset.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvenor.pro.AppReset;

import fly.fish.aidl.OutFace;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The torsano build: MainActivity as Android creates it, over AgameSDKImpl and OutFace. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppReset.start();
        // Clearing _inst keeps a test from reusing the AgameSDKImpl, and the callback, left by an
        // earlier test.
        AppReset.clear(AgameSDKImpl.class, "_inst");
    }

    @Test
    public void jobs() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Activity setup already runs init, and a repeated InitSDK answers 100 again.
        assertEquals(100, code("NotifyInitFinish"));
        activity.InitSDK();
        assertEquals(100, code("NotifyInitFinish"));
        activity.Login();
        assertEquals(100, code("NotifyLogin"));
        assertFalse(unity("NotifyLogin").GetData("user_id").isEmpty());

        // data_type 3 is expected to become sceneValue 2, and role_id and role_level become
        // playerId and playerLevel.
        activity.SubmitGameData("{\"data_type\":3,\"role_id\":\"r1\",\"role_level\":\"12\"}");
        JSONObject inGame = new JSONObject(OutFace.getInstance(activity).inGame);
        assertEquals(2, inGame.getInt("sceneValue"));
        assertEquals("r1", inGame.getString("playerId"));
        assertEquals("12", inGame.getString("playerLevel"));

        activity.PayItem(order("item_001", "bill-1", "r1"));
        // OutFace.paying is unset, so the stub's payback reports "1", which arrives in Unity as
        // 501.
        assertEquals(501, code("NotifyPayResult"));
        activity.ExitGame();
        // Without an exit box the exit is left to the game: 403 is sent and the activity keeps
        // running.
        assertEquals(403, code("NotifyExitGame"));
        assertFalse(activity.isFinishing());
        activity.Logout();
        assertEquals(100, code("NotifyLogout"));
        assertEquals("5001", activity.GetChannel());
        activity.OpenOppoCommunity();
        assertEquals(1, OutFace.getInstance(activity).forumCalls);
    }

    @Test
    public void callsAreRefusedUntilInitSucceeds() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calling the stored callback directly with "1" simulates a failed init, reported as 101.
        AgameSDKImpl.GetInst().callback.initback("1");
        assertEquals(101, code("NotifyInitFinish"));
        activity.Login();
        // After a failed init, Login sends no NotifyLogin at all.
        assertNull(unity("NotifyLogin"));

        activity.InitSDK();
        assertEquals(100, code("NotifyInitFinish"));
        activity.Login();
        assertEquals(100, code("NotifyLogin"));
    }

    @Test
    public void anSdkExitBoxTakesTheExit() {
        // Set before setup because the stub's launch callback reports exitBox only when the
        // activity starts.
        OutFace.getInstance(null).exitBox = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.ExitGame();
        // The stub's outQuit finishes the activity, and no NotifyExitGame reaches Unity.
        assertTrue(activity.isFinishing());
        assertNull(unity("NotifyExitGame"));
    }
}
