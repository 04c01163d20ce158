package com.pelvenor.pro;

import static com.pelvenor.pro.AppReset.code;
import static com.pelvenor.pro.AppReset.order;
import static com.pelvenor.pro.AppReset.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gump.game.sdk.GameSDK;
import com.pelvenor.pro.unity.BaseUnityActivity;
import com.pelvenor.pro.utils.MoleUtil;

import example.service.ApiServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start and the new-mode jobs of the shipped config (brivara), with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Built once from the config's mole_app_id and mole_app_key. Its key must match the config's
     * for the handshake to pass, as the wrong-key test shows.
     */
    private static ApiServer server;

    @Before
    public void setUp() throws Exception {
        AppReset.start();
        if (server == null) {
            PelveNorData platform = MoleConfig.inst().getPlatformData();
            server = new ApiServer(platform.GetData("mole_app_id"), platform.GetData("mole_app_key"));
        }
        // served is cleared so path lists compare from this test's start. expiresIn is reset after
        // tests that lower it.
        server.served.clear();
        server.expiresIn = 7200;
    }

    @AfterClass
    public static void tearDown() {
        server.stop();
        server = null;
    }

    @Test
    public void startReadsTheConfigPicksTheChannelAndInitialises() {
        BaseUnityActivity activity = AppReset.activity();
        assertEquals("20001", GameSDK.appId);
        // Building the activity alone runs the initialize call. Unity gets no InitHandler message
        // until InitSDK is called.
        assertEquals(List.of("/api/initialize"), server.served);
        assertNull(unity("InitHandler"));

        activity.InitSDK();
        assertEquals(100, code("InitHandler"));
        assertEquals(1001, activity.GetChannel());
        assertEquals("brivara", activity.GetChannelName());
        assertEquals("1.0.0", activity.GetVersion());
        assertEquals("Demo Game", MoleUtil.getAppName(activity));
        PelveNorData config = new PelveNorData();
        config.StringToData(activity.GetPlatformConfig());
        assertEquals("5001", config.GetData("sub_channel_id"));
    }

    @Test
    public void loginIsCheckedAtTheBackend() {
        AppReset.activity().Login();
        PelveNorData login = unity("LoginHandler");
        assertEquals(100, login.GetInt("result_code"));
        // The token Unity receives is one the backend issued.
        assertTrue(server.tokens.contains(login.GetData("access_token")));
    }

    @Test
    public void payCreatesASignedServerOrderWithTheMappedItem() {
        BaseUnityActivity activity = AppReset.activity();
        activity.Login();
        unity("LoginHandler");
        activity.PayItem(order("item_001", "bill-1", "r1"));
        // Pay hands the order to GameSDK and reports 502. The backend order carries the game's
        // bill as cp_order_id, and the amount 19.99 comes from 1999 cents.
        assertEquals(502, code("PayHandler"));
        assertEquals("bill-1", server.lastOrder.get("cp_order_id"));
        assertEquals("19.99", server.lastOrder.get("amount"));
        // In new mode the server's order id goes in extraInfo, and item_001 maps to srv_item_001.
        assertEquals(server.lastOrderId, GameSDK.lastOrder.getString("extraInfo"));
        assertEquals("srv_item_001", GameSDK.lastOrder.getString("product"));
    }

    @Test
    public void aTokenNearExpiryIsRefreshedBeforeTheOrder() {
        // With a 300 s lifetime, a refresh_token call comes between login and order creation. With
        // 7200 there is none.
        server.expiresIn = 300;
        BaseUnityActivity activity = AppReset.activity();
        activity.Login();
        unity("LoginHandler");
        activity.PayItem(order("item_001", "bill-2", "r1"));
        unity("PayHandler");
        assertEquals(List.of("/api/initialize", "/api/login", "/api/refresh_token", "/api/order/create"), server.served);
    }

    @Test
    public void payBeforeLoginOrAfterAFailedRefreshGoesNoFurther() {
        BaseUnityActivity activity = AppReset.activity();
        activity.PayItem(order("item_001", "bill-3", "r1"));
        // Pay before login sends Unity nothing and reaches no endpoint beyond initialize.
        assertNull(unity("PayHandler"));
        assertEquals(List.of("/api/initialize"), server.served);

        server.expiresIn = 300;
        activity.Login();
        unity("LoginHandler");
        // With the server's tokens cleared the refresh fails. The framework reports a logout
        // carrying the refresh failure message and sends no pay result.
        server.tokens.clear();
        activity.PayItem(order("item_001", "bill-3", "r1"));
        assertTrue(unity("LogoutHandler").GetData("result_msg").startsWith("refresh token failed"));
        assertNull(unity("PayHandler"));
    }

    @Test
    public void aKeyTheServerRefusesFailsTheHandshakeAndTheLogin() throws Exception {
        // A key the server refuses gives init code 101 and then login -100.
        AppReset.start("mole_app_key", "not-the-key");
        BaseUnityActivity activity = AppReset.activity();
        PelveNorData init = unity("InitHandler");
        assertEquals(101, init.GetInt("result_code"));
        assertEquals("init pelvenor_pro failed", init.GetData("result_msg"));
        activity.Login();
        assertEquals(-100, code("LoginHandler"));
    }

    @Test
    public void oldModeCallsNoBackendAndKeepsTheGamesBillAndAnUnmappedItem() throws Exception {
        // Old mode keeps the game's bill in extraInfo, leaves item_009 unmapped and leaves served
        // empty.
        AppReset.start("mole_old_mode", "1");
        AppReset.activity().PayItem(order("item_009", "bill-9", "r1"));
        assertEquals("bill-9", GameSDK.lastOrder.getString("extraInfo"));
        assertEquals("item_009", GameSDK.lastOrder.getString("product"));
        assertTrue(server.served.isEmpty());
    }
}
