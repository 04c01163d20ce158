/*
 * Checks that PluginManager delivers activity lifecycle calls to every loaded plugin, analytics
 * events only to analytics plugins, and that a second init discards the first plugin list. The
 * config lists "missing" between "plain" and "record", and the assertions expect both named test
 * plugins to receive calls anyway.
 */
package com.pelvenor.pro.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelvenor.pro.AppReset;
import com.pelvenor.pro.unity.BaseUnityActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Plugins named in the config, loaded as MoleApplication loads them, over the unknown channel. */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    @Before
    public void setUp() throws Exception {
        // Both lists are static and outlive a test, so they are emptied before AppReset builds the
        // next app.
        PlainImpl.CALLS.clear();
        RecordImpl.EVENTS.clear();
        AppReset.start("channel_name", "", "mole_old_mode", "1", "plugins", "[\"plain\",\"missing\",\"record\"]");
    }

    @Test
    public void theActivityLifecycleReachesEachPluginWithTheActivity() {
        // setup() drives create, start and resume, which become the first three expected entries.
        ActivityController<BaseUnityActivity> controller = Robolectric.buildActivity(BaseUnityActivity.class).setup();
        BaseUnityActivity activity = controller.get();
        controller.newIntent(new Intent());
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        Intent request = new Intent("pick");
        activity.startActivityForResult(request, 7);
        // Request code 7 is returned through the shadow, which reaches each plugin's
        // onActivityResult.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        // Each expected name gets " with activity" appended, e.g. "create" becomes "create with
        // activity".
        assertEquals(List.of("create", "start", "resume", "intent", "config", "result", "pause", "stop", "destroy")
                .stream().map(call -> call + " with activity").collect(Collectors.toList()), PlainImpl.CALLS);
    }

    @Test
    public void analyticsEventsReachOnlyTheAnalyticsPlugin() {
        BaseUnityActivity activity = AppReset.activity();
        // Building the activity logs lifecycle calls, so the list is cleared to isolate the
        // analytics calls.
        PlainImpl.CALLS.clear();
        activity.Login();
        activity.Logout();
        activity.SwitchAccount();
        activity.SubmitGameData("{\"role_id\":\"r1\"}");
        activity.PayItem(AppReset.order("item_001", "bill-1", "r1"));
        activity.ExitGame();
        // Result events precede the plain event for login and switch, and "pay -100" precedes
        // "order bill-1".
        assertEquals(List.of("login -100", "login", "logout 100", "logout", "switch -100", "switch", "submit r1",
                "pay -100", "order bill-1", "exit 403"), RecordImpl.EVENTS);
        assertEquals(List.of(), PlainImpl.CALLS);
    }

    @Test
    public void aRepeatedInitReplacesThePlugins() {
        // Had init appended instead of replaced, PlainImpl would log the lifecycle of the activity
        // built next.
        PluginManager.inst().init(new String[] { "record" });
        AppReset.activity();
        assertEquals(List.of(), PlainImpl.CALLS);
    }
}
