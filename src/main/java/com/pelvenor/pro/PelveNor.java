/*
 * Central entry point for the game: a lazily created singleton that forwards lifecycle callbacks
 * and SDK actions to a single channel implementation, then usually notifies the plugin manager
 * with a matching PluginNode and arguments. setChannelImpl chooses the channel once, by reflection
 * on the configured channel name. It must run before any forwarding method, since each of those
 * dereferences channelImpl. Results come back through sendEvent, which reports to the registered
 * event handler first and then passes five kinds of event on to plugins.
 */
package com.pelvenor.pro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelvenor.pro.MoleDefine.EventHandler;
import com.pelvenor.pro.base.IEventHandler;
import com.pelvenor.pro.channel.ChannelApi;
import com.pelvenor.pro.plugin.PluginManager;
import com.pelvenor.pro.plugin.PluginNode;
import com.pelvenor.pro.unknown.SDKImpl;

public class PelveNor {
    /**
     * Created on the first inst() call and never replaced afterwards.
     */
    private static PelveNor _inst;
    /**
     * Optional. sendEvent skips it while it is null, and plugins are still notified.
     */
    private IEventHandler _eventHandler;
    private ChannelApi channelImpl;

    public static PelveNor inst() {
        if (_inst == null) {
            _inst = new PelveNor();
        }
        return _inst;
    }

    public void setEventHandler(IEventHandler eventHandler) {
        _eventHandler = eventHandler;
    }

    public IEventHandler getEventHandler() {
        return _eventHandler;
    }

    /**
     * The handler receives every identifier, including ones with no plugin node, while plugins
     * receive only the five listed below. A null identifier makes the String switch throw
     * NullPointerException, but only after the handler has already been called.
     */
    public void sendEvent(String identifier, PelveNorData data) {
        if (_eventHandler != null) {
            _eventHandler.onResult(identifier, data);
        }
        switch (identifier) {
        case EventHandler.MSG_PAYRESULT:
            PluginManager.inst().callPlugin(PluginNode.ON_PAY_RESULT,new Object[] { data });
            break;
        case EventHandler.MSG_LOGOUT:
            PluginManager.inst().callPlugin(PluginNode.ON_LOGOUT_RESULT,new Object[] { data });
            break;
        case EventHandler.MSG_LOGIN:
            PluginManager.inst().callPlugin(PluginNode.ON_LOGIN_RESULT,new Object[] { data });
            break;
        case EventHandler.MSG_RELGOIN:
            PluginManager.inst().callPlugin(PluginNode.ON_SWITCH_RESULT,new Object[] { data });
            break;
        case EventHandler.MSG_EXIT_GAME:
            PluginManager.inst().callPlugin(PluginNode.ON_EXIT_RESULT,new Object[] { data });
            break;
        default:
            break;
        }
    }
    
    /**
     * setChannelImpl must have run first (MoleApplication.onCreate does it), or channelImpl is
     * null. Platform data is set before InitPelveNor, which runs before the channel's onCreate.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        channelImpl.setPlatform(MoleConfig.inst().getPlatformData());
        channelImpl.InitPelveNor();
        channelImpl.onCreate(activity, savedInstanceState);
        PluginManager.inst().callPlugin(PluginNode.ON_CREATE,new Object[] { activity, savedInstanceState });
    }

    /**
     * Here and in the other lifecycle methods, the channel runs first and the plugins run after
     * it, with the same arguments.
     */
    public void onResume(Activity activity) {
        channelImpl.onResume(activity);
        PluginManager.inst().callPlugin(PluginNode.ON_RESUME, new Object[] { activity });
    }

    public void onPause(Activity activity) {
        channelImpl.onPause(activity);
        PluginManager.inst().callPlugin(PluginNode.ON_PAUSE, new Object[] { activity });
    }

    public void onStop(Activity activity) {
        channelImpl.onStop(activity);
        PluginManager.inst().callPlugin(PluginNode.ON_STOP, new Object[] { activity });
    }

    public void onDestroy(Activity activity) {
        channelImpl.onDestroy(activity);
        PluginManager.inst().callPlugin(PluginNode.ON_DESTROY, new Object[] { activity });
    }

    public void onRestart(Activity activity) {
        channelImpl.onRestart(activity);
        PluginManager.inst().callPlugin(PluginNode.ON_RESTART,new Object[] { activity });
    }

    public void onStart(Activity activity) {
        channelImpl.onStart(activity);
        PluginManager.inst().callPlugin(PluginNode.ON_START, new Object[] { activity });
    }

    public boolean onNewIntent(Activity activity, Intent intent) {
        // The return value comes only from the channel. Plugins are notified but cannot affect the
        // result, and the same holds for onActivityResult and onConfigurationChanged.
        boolean ret = channelImpl.onNewIntent(activity, intent);
        PluginManager.inst().callPlugin(PluginNode.ON_NEW_INTENT, new Object[] { activity, intent });
        return ret;
    }

    public boolean onActivityResult(Activity activity, int requestCode,int resultcode, Intent data) {
        boolean ret = channelImpl.onActivityResult(activity, requestCode,resultcode, data);
        PluginManager.inst().callPlugin(PluginNode.ON_ACTIVITY_RESULT,
                        new Object[] { activity, requestCode, resultcode, data });
        return ret;
    }

    public boolean onConfigurationChanged(Activity activity, Configuration newConfig) {
        boolean ret = channelImpl.onConfigurationChanged(activity, newConfig);
        PluginManager.inst().callPlugin(PluginNode.ON_CONFIGURATION_CHANGED,new Object[] { activity, newConfig });
        return ret;
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unlike the other callbacks, this one and onBackPressed go only to the channel, with no
        // plugin node.
        return channelImpl.onRequestPermissionsResult(requestCode,permissions, grantResults);
    }

    public boolean onBackPressed() {
        return channelImpl.onBackPressed();
    }

    public void InitSDK() {
        channelImpl.InitSDK();
    }

    public void Login() {
        channelImpl.Login();
        // Plugins receive the call with a null argument array, because login carries no data at
        // that point.
        PluginManager.inst().callPlugin(PluginNode.ON_CALL_LOGIN, null);
    }

    public void Logout() {
        channelImpl.Logout();
        PluginManager.inst().callPlugin(PluginNode.ON_CALL_LOGOUT, null);
    }

    public void ShowToolBar(boolean bShow) {
        channelImpl.ShowToolBar(bShow);
    }

    public int GetChannel() {
        // These getters read MoleConfig directly and never touch channelImpl, so they work even
        // before setChannelImpl, provided MoleConfig.init has run.
        return MoleConfig.inst().ChannelID();
    }

    public String GetChannelName() {
        return MoleConfig.inst().ChannelName();
    }

    public String GetVersion() {
        return MoleConfig.inst().GetVersion();
    }

    public String GetPlatformConfig() {
        return MoleConfig.inst().GetPlatformConfig();
    }

    public void SwitchAccount() {
        channelImpl.SwitchAccount();
        PluginManager.inst().callPlugin(PluginNode.ON_CALL_SWITCH, null);
    }

    /**
     * data is a serialized PelveNorData string, parsed here before it reaches the channel.
     */
    public void SubmitGameData(String data) {
        PelveNorData sdkData = new PelveNorData();
        sdkData.StringToData(data);
        channelImpl.SubmitGameData(sdkData);
        PluginManager.inst().callPlugin(PluginNode.ON_SUBMIT_DATA, new Object[] { sdkData });
    }

    public void PayItem(String params) {
        // The channel receives the raw params string, while plugins get a separately parsed
        // PelveNorData. This is the reverse of SubmitGameData, which parses the string before the
        // channel sees it.
        channelImpl.CreateOrder(params);
        PelveNorData payData = new PelveNorData();
        payData.StringToData(params);
        PluginManager.inst().callPlugin(PluginNode.ON_CREATE_ORDER, new Object[] { payData });
    }

    public void ExitGame() {
        channelImpl.ExitGame();
    }

    public String DoAnyFunction(String functionName, String params) {
        // The call goes to the channel unchanged and its result is returned as is. Plugins are not
        // notified, and the same is true of InitSDK, ShowToolBar and ExitGame.
        return channelImpl.DoAnyFunction(functionName, params);
    }

    /**
     * Only the first call takes effect; later calls are ignored even with a different name. An
     * empty name becomes "unknown". For example, "abc" loads com.pelvenor.pro.abc.SDKImpl. A
     * missing class, a failed constructor or a class that is not a ChannelApi all fall back to the
     * unknown SDKImpl.
     */
    public void setChannelImpl(String channelName) {
        if (channelImpl == null) {
            if (TextUtils.isEmpty(channelName)) {
				channelName = "unknown";
			}
			
            String className = "com.pelvenor.pro." + channelName + ".SDKImpl";
            try {
                Class cl = Class.forName(className);
				// newInstance needs an accessible no-arg constructor, and a cast failure is also
				// an Exception. Either problem therefore lands in the fallback below.
				channelImpl = (ChannelApi) cl.newInstance();
            } catch (Exception e) {
				channelImpl = new SDKImpl();
				e.printStackTrace();
            }
			
        }
    }
}
