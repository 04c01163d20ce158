/*
 * A test analytics plugin that turns each analytics callback into a string in the static EVENTS
 * list: plain events add a bare name, result events add the name plus the data's result_code, and
 * submit and order events add one field of the data. Its lifecycle and callPlugin hooks do
 * nothing, so EVENTS holds only analytics events.
 */
package com.pelvenor.pro.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pelvenor.pro.PelveNorData;

import java.util.ArrayList;
import java.util.List;

/** An analytics plugin of a test's own, loaded by the name "record": records its events. */
public class RecordImpl extends PluginAnalyticsApi {
    /**
     * Shared by every instance and never cleared here; PluginManagerTest empties it in setUp.
     */
    public static final List<String> EVENTS = new ArrayList<>();

    @Override public void onLogin() { EVENTS.add("login"); }
    @Override public void onLogout() { EVENTS.add("logout"); }
    @Override public void onSwitch() { EVENTS.add("switch"); }
    /**
     * GetInt of result_code is appended, e.g. a code of -100 gives "login -100".
     */
    @Override public void onLoginResult(PelveNorData data) { EVENTS.add("login " + data.GetInt("result_code")); }
    @Override public void onLogoutResult(PelveNorData data) { EVENTS.add("logout " + data.GetInt("result_code")); }
    @Override public void onSwitchResult(PelveNorData data) { EVENTS.add("switch " + data.GetInt("result_code")); }
    /**
     * role_id from the submitted data, e.g. {"role_id":"r1"} gives "submit r1".
     */
    @Override public void onSubmitData(PelveNorData data) { EVENTS.add("submit " + data.GetData("role_id")); }
    /**
     * bill_number from the order, e.g. "bill-1" gives "order bill-1".
     */
    @Override public void onCreateOrder(PelveNorData data) { EVENTS.add("order " + data.GetData("bill_number")); }
    @Override public void onPayResult(PelveNorData data) { EVENTS.add("pay " + data.GetInt("result_code")); }
    @Override public void onExitResult(PelveNorData data) { EVENTS.add("exit " + data.GetInt("result_code")); }

    @Override public void callPlugin(String eventName, PelveNorData data) { }
    @Override public void onCreate(Activity activity, Bundle savedInstanceState) { }
    @Override public void onResume(Activity activity) { }
    @Override public void onStart(Activity activity) { }
    @Override public void onRestart(Activity activity) { }
    @Override public void onPause(Activity activity) { }
    @Override public void onStop(Activity activity) { }
    @Override public void onDestroy(Activity activity) { }
    /**
     * All three boolean hooks answer false and record nothing.
     */
    @Override public boolean onNewIntent(Activity activity, Intent intent) { return false; }
    @Override public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { return false; }
    @Override public boolean onConfigurationChanged(Activity activity, Configuration newConfig) { return false; }
}
