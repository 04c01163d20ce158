package com.pelvenor.pro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gump.game.sdk.GameSDK;
import com.pelvenor.pro.plugin.PluginManager;
import com.pelvenor.pro.unity.BaseUnityActivity;
import com.pelvenor.pro.utils.MoleUtil;
import com.unity3d.player.UnityPlayer;

import fly.fish.aidl.OutFace;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The framework's singletons outlive a test in Robolectric's sandbox: this clears them and the
 * stand-ins' test settings, then starts the framework again as MoleApplication does, with the
 * shipped config overridden by key/value pairs.
 */
public final class AppReset {
    public static void start(String... settings) throws Exception {
        clear(PelveNor.class, "_inst");
        clear(MoleConfig.class, "_inst");
        clear(PluginManager.class, "_inst");
        clear(MoleUtil.class, "_platform");
        clear(MoleUtil.class, "_productData");
        clear(com.mole.sdk.PelveNor.class, "_inst");
        clear(OutFace.class, "_inst");
        GameSDK.paying = false;
        GameSDK.lastOrder = null;
        UnityPlayer.SENT.clear();
        // HttpTask's background part runs inline; its result waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MoleApplication app = (MoleApplication) RuntimeEnvironment.getApplication();
        MoleConfig.inst().init(app);
        for (int i = 0; i < settings.length; i += 2) {
            MoleConfig.inst().getPlatformData().SetData(settings[i], settings[i + 1]);
        }
        app.onCreate();
    }

    public static void clear(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    public static BaseUnityActivity activity() {
        return Robolectric.buildActivity(BaseUnityActivity.class).setup().get();
    }

    /** The last message that the Unity object PelveNorEventHandler got on method, or null. */
    public static PelveNorData unity(String method) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = UnityPlayer.SENT.size() - 1; i >= 0; i--) {
            String[] sent = UnityPlayer.SENT.get(i);
            if (sent[0].equals("PelveNorEventHandler") && sent[1].equals(method)) {
                PelveNorData data = new PelveNorData();
                data.StringToData(sent[2]);
                return data;
            }
        }
        return null;
    }

    /** The result_code of the last message that PelveNorEventHandler got on method. */
    public static int code(String method) {
        return unity(method).GetInt("result_code");
    }

    /** A pay order as the game sends it, 19.99 in cents. */
    public static String order(String item, String bill, String role) {
        return "{\"item_local_id\":\"" + item + "\",\"item_id\":\"" + item + "\",\"item_name\":\"Gems\","
                + "\"real_price\":1999,\"bill_number\":\"" + bill + "\",\"server_id\":\"s1\",\"role_id\":\""
                + role + "\",\"cp_callback_url\":\"https://game.example/cb\",\"extra_params\":\"x\"}";
    }
}
