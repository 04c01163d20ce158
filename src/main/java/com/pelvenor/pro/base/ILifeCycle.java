package com.pelvenor.pro.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The Activity callbacks that PelveNor forwards to the channel and PluginManager to each plugin.
 * A true return from the boolean ones means the callback was consumed.
 */
public interface ILifeCycle {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    boolean onNewIntent(Activity activity, Intent intent);

    boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    boolean onConfigurationChanged(Activity activity, Configuration newConfig);
}
