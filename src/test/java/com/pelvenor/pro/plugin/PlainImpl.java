/*
 * Test plugin that records each PluginApi callback in the static CALLS list. Lifecycle entries
 * note whether an activity came with the call, and callPlugin records the bare event name. The
 * boolean callbacks return false, so none is consumed. CALLS is static and nothing here clears it,
 * so a test must empty it before checking the order of calls.
 */
package com.pelvenor.pro.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pelvenor.pro.PelveNorData;

import java.util.ArrayList;
import java.util.List;

/** A plain plugin of a test's own, loaded by the name "plain": records each call it gets. */
public class PlainImpl extends PluginApi {
    public static final List<String> CALLS = new ArrayList<>();

    private static void record(String call, Activity activity) {
        // Appends " with activity" only for a non-null activity, so a test can tell calls that
        // carried the activity from the rest.
        CALLS.add(call + (activity != null ? " with activity" : ""));
    }

    @Override public void onCreate(Activity activity, Bundle savedInstanceState) { record("create", activity); }
    @Override public void onResume(Activity activity) { record("resume", activity); }
    @Override public void onStart(Activity activity) { record("start", activity); }
    @Override public void onRestart(Activity activity) { record("restart", activity); }
    @Override public void onPause(Activity activity) { record("pause", activity); }
    @Override public void onStop(Activity activity) { record("stop", activity); }
    @Override public void onDestroy(Activity activity) { record("destroy", activity); }
    /**
     * Returning false leaves the intent unconsumed, so later handlers still see it.
     */
    @Override public boolean onNewIntent(Activity activity, Intent intent) { record("intent", activity); return false; }
    @Override public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { record("result", activity); return false; }
    @Override public boolean onConfigurationChanged(Activity activity, Configuration newConfig) { record("config", activity); return false; }
    /**
     * Passes null, so the entry is only the event name.
     */
    @Override public void callPlugin(String eventName, PelveNorData data) { record(eventName, null); }
}
