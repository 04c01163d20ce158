package com.pelvenor.pro;

import static com.pelvenor.pro.AppReset.code;
import static com.pelvenor.pro.AppReset.order;
import static com.pelvenor.pro.AppReset.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gump.game.sdk.GameSDK;
import com.gump.game.sdk.bean.GumpUser;
import com.pelvenor.pro.unity.BaseUnityActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each channel chosen by channel_name, in old mode (the backend's part is in StartTest). */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    @Test
    public void brivara() throws Exception {
        // channel_name is not overridden, so the shipped config's channel is used, which StartTest
        // shows is brivara.
        AppReset.start("mole_old_mode", "1");
        BaseUnityActivity activity = AppReset.activity();
        activity.InitSDK();
        assertEquals(100, code("InitHandler"));
        activity.Logout();
        assertEquals(100, code("LogoutHandler"));

        GameSDK.paying = true;
        activity.PayItem(order("item_001", "bill-1", "r1"));
        assertEquals(100, code("PayHandler"));
        assertEquals(19.99f, GameSDK.lastOrder.getFloat("amount"), 0);
        assertFalse(GameSDK.lastOrder.containsKey("currency"));
        GameSDK.paying = false;
        // A second order with an empty role_id while paying is false gives 502, and the order
        // handed on now carries USD.
        activity.PayItem(order("item_001", "bill-2", ""));
        assertEquals(502, code("PayHandler"));
        assertEquals("USD", GameSDK.lastOrder.getString("currency"));

        activity.ExitGame();
        assertEquals(403, code("ExitHandler"));
        // The SDK's listener is called directly. A login success with an empty second GumpUser
        // value still reports -100 to Unity.
        GameSDK.listener.onLoginSuccess(new GumpUser("user1", ""));
        assertEquals(-100, code("LoginHandler"));
        // Cleared so the next lookup can only find a message sent by the permission callback.
        UnityPlayer.SENT.clear();
        GameSDK.listener.onPermissionDenied(new String[] { "android.permission.READ_PHONE_STATE" });
        assertEquals(-100, code("LoginHandler"));
    }

    @Test
    public void mole() throws Exception {
        // Old mode with the mole channel. Login here returns a user id and an access token without
        // a backend.
        AppReset.start("channel_name", "mole", "mole_old_mode", "1");
        BaseUnityActivity activity = AppReset.activity();
        activity.InitSDK();
        assertEquals(100, code("InitHandler"));
        activity.Login();
        PelveNorData login = unity("LoginHandler");
        assertEquals(100, login.GetInt("result_code"));
        assertFalse(login.GetData("user_id").isEmpty());
        assertFalse(login.GetData("access_token").isEmpty());
        activity.Logout();
        assertEquals(100, code("LogoutHandler"));

        activity.PayItem(order("item_001", "bill-1", "r1"));
        assertEquals(-100, code("PayHandler"));
        assertEquals("19.99", com.mole.sdk.PelveNor.inst().lastPay.amount);
        com.mole.sdk.PelveNor.inst().paying = true;
        activity.PayItem(order("item_001", "bill-2", "r1"));
        assertEquals(100, code("PayHandler"));

        activity.ExitGame();
        assertEquals(401, code("ExitHandler"));
        // exitCancel switches the exit result from 401 to 402.
        com.mole.sdk.PelveNor.inst().exitCancel = true;
        activity.ExitGame();
        assertEquals(402, code("ExitHandler"));
        // The mole channel returns functionData unchanged.
        assertEquals("{\"a\":1}", activity.DoAnyFunction("anything", "{\"a\":1}"));
        activity.onBackPressed();
        // On this channel a back press finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNameWithNoClassGivesTheUnknownChannel() throws Exception {
        // nosuch names no class, so the SDKImpl fallback answers each call.
        AppReset.start("channel_name", "nosuch", "mole_old_mode", "1");
        BaseUnityActivity activity = AppReset.activity();
        activity.InitSDK();
        assertEquals(100, code("InitHandler"));
        activity.Login();
        assertEquals(-100, code("LoginHandler"));
        activity.SwitchAccount();
        assertEquals(-100, code("ReloginHandler"));
        activity.PayItem(order("item_001", "bill-1", "r1"));
        assertEquals(-100, code("PayHandler"));
        activity.Logout();
        assertEquals(100, code("LogoutHandler"));
        activity.ExitGame();
        assertEquals(403, code("ExitHandler"));
        assertNull(activity.DoAnyFunction("anything", "{}"));
    }

    @Test
    public void moleWithoutAnAppIdFailsInit() throws Exception {
        // An empty app_id makes the mole init fail with -100 and a non-empty message.
        AppReset.start("channel_name", "mole", "mole_old_mode", "1", "app_id", "");
        AppReset.activity().InitSDK();
        PelveNorData init = unity("InitHandler");
        assertEquals(-100, init.GetInt("result_code"));
        assertFalse(init.GetData("result_msg").isEmpty());
    }
}
