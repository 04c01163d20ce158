/*
 * Bootstraps the SDK for the process. Configuration is loaded in attachBaseContext, which runs
 * before onCreate, so onCreate can read the channel name to choose the channel implementation and
 * the plugin list to set up the plugin manager.
 */
package com.pelvenor.pro;

import android.app.Application;
import android.content.Context;

import com.pelvenor.pro.plugin.PluginManager;

public class MoleApplication extends Application {
	@Override
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(context);
		MoleConfig.inst().init(context);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化SDK
		String channelName = MoleConfig.inst().ChannelName();
		PelveNor.inst().setChannelImpl(channelName);
		String[] plugins = MoleConfig.inst().GetPlugins();
		PluginManager.inst().init(plugins);
	}
}
