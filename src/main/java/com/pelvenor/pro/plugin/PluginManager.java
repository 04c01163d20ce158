/*
 * Holds the loaded plugins and fans lifecycle and game events out to them. init creates plugin
 * instances by reflection from short names, replacing any earlier list, so callPlugin dispatches
 * nothing until init has loaded at least one plugin. callPlugin takes a PluginNode and a loosely
 * typed params array whose layout depends on the node. Every plugin receives lifecycle and
 * ON_CALL_PLUGIN nodes, while login, logout, order, pay, submit, switch and exit nodes reach only
 * plugins that are also PluginAnalyticsApi.
 */
package com.pelvenor.pro.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pelvenor.pro.PelveNorData;

import java.util.ArrayList;
import java.util.List;

public class PluginManager {
    private static PluginManager _inst;

    /**
     * Created lazily on first call and shared afterwards.
     */
    public static PluginManager inst() {
        if(_inst == null) {
            _inst = new PluginManager();
        }
        return _inst;
    }

    /**
     * Filled only by init; callPlugin iterates it in load order.
     */
    private List<PluginApi> plugins = new ArrayList<PluginApi>();

    public void init(String[] pluginNames) {

        // Cleared first, so a second init replaces the list rather than appending, and a null or
        // empty array leaves no plugins.
        plugins.clear();

        if(pluginNames == null || pluginNames.length <= 0) {
            return;
        }

        // Each plugin name maps to com.pelvenor.pro.plugin.<Name>Impl
        for(String name : pluginNames){

            String className = "com.pelvenor.pro.plugin.";
            // "pay" maps to com.pelvenor.pro.plugin.PayImpl. An empty name throws
            // StringIndexOutOfBoundsException here, outside the try, which ends init.
            className += name.substring(0, 1).toUpperCase() + name.substring(1);
            className += "Impl";
            // A missing class, a class that is not a PluginApi or one without a usable no-arg
            // constructor only prints a stack trace; that name is skipped and the remaining names
            // are still loaded.
            try {
                Class<?> pluginClass = Class.forName(className);
                PluginApi api = (PluginApi)pluginClass.newInstance();
                plugins.add(api);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void callPlugin(PluginNode node, Object[] params) {
        // With no plugins the params array is never read.
        if(plugins == null || plugins.size() == 0) {
            return;
        }

        // Lifecycle nodes carry the activity as the first parameter
        Activity activity = null;
        // Nodes ordered before ON_LIFECYCLE_END need an Activity in params[0]; a null or empty
        // array, or a non-Activity value, is caught and ends the call without notifying any
        // plugin. For later nodes activity stays null.
        if(node.getIndex() < PluginNode.ON_LIFECYCLE_END.getIndex()) {
            try{
                activity = (Activity)params[0];
            }catch(Exception e){
                e.printStackTrace();
                return;
            }
            if(activity == null) {
                return;
            }
        }

        // Return values of the boolean hooks are discarded, so no plugin can signal that it
        // handled an event.
        for(PluginApi plugin : plugins){
            if(node == PluginNode.ON_CREATE) {
                plugin.onCreate(activity, (Bundle)params[1]);

            }else if(node == PluginNode.ON_RESUME) {
                plugin.onResume(activity);

            }else if(node == PluginNode.ON_START) {
                plugin.onStart(activity);

            }else if(node == PluginNode.ON_RESTART) {
                plugin.onRestart(activity);

            }else if(node == PluginNode.ON_PAUSE) {
                plugin.onPause(activity);

            }else if(node == PluginNode.ON_STOP) {
                plugin.onStop(activity);

            }else if(node == PluginNode.ON_DESTROY) {
                plugin.onDestroy(activity);

            }else if(node == PluginNode.ON_NEW_INTENT) {
                plugin.onNewIntent(activity, (Intent)params[1]);

            }else if(node == PluginNode.ON_ACTIVITY_RESULT) {
                plugin.onActivityResult(activity,
                        (Integer)params[1],
                        (Integer)params[2],
                        (Intent)params[3]);

            }else if(node == PluginNode.ON_CONFIGURATION_CHANGED) {
                plugin.onConfigurationChanged(activity, (Configuration)params[1]);

            }else if(node == PluginNode.ON_CALL_PLUGIN) {
                // params[0] gives the event name through toString and params[1] the payload.
                plugin.callPlugin(params[0].toString(), (PelveNorData)params[1]);
            }

            // Only analytics plugins go on to the second dispatch chain below.
            if(!(plugin instanceof PluginAnalyticsApi)) {
                continue;
            }

            PluginAnalyticsApi analyticsPlugin = (PluginAnalyticsApi)plugin;

            if(node == PluginNode.ON_CALL_LOGIN) {
                analyticsPlugin.onLogin();

            }else if(node == PluginNode.ON_CALL_LOGOUT) {
                analyticsPlugin.onLogout();

            }else if(node == PluginNode.ON_LOGIN_RESULT) {
                // Analytics result nodes read their PelveNorData from params[0], not params[1].
                analyticsPlugin.onLoginResult((PelveNorData)params[0]);

            }else if(node == PluginNode.ON_LOGOUT_RESULT) {
                analyticsPlugin.onLogoutResult((PelveNorData)params[0]);

            }else if(node == PluginNode.ON_CREATE_ORDER) {
                analyticsPlugin.onCreateOrder((PelveNorData)params[0]);

            }else if(node == PluginNode.ON_PAY_RESULT) {
                analyticsPlugin.onPayResult((PelveNorData)params[0]);

            }else if(node == PluginNode.ON_SUBMIT_DATA) {
                analyticsPlugin.onSubmitData((PelveNorData)params[0]);

            }else if(node == PluginNode.ON_CALL_SWITCH) {
                analyticsPlugin.onSwitch();

            }else if(node == PluginNode.ON_SWITCH_RESULT) {
                analyticsPlugin.onSwitchResult((PelveNorData)params[0]);

            }else if(node == PluginNode.ON_EXIT_RESULT) {
                analyticsPlugin.onExitResult((PelveNorData)params[0]);

            }
        }
    }
}
