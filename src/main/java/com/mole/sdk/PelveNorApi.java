package com.mole.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A channel of the older-style build: BaseActivity forwards the Android lifecycle to it and hands
 * it the calls of the game's Unity scripts. Results go to Unity through MoleUtil.SendUnityEvent.
 */
public abstract class PelveNorApi
{
	public abstract void onCreate(Activity app, Bundle savedInstanceState);

	public abstract void onResume(Activity app);

	public abstract void onPause(Activity app);

	public abstract void onStop(Activity app);

	public abstract void onDestroy(Activity app);

	public abstract void onRestart(Activity app);

	public abstract void onStart(Activity app);

	public abstract void onNewIntent(Activity app, Intent intent);

	public abstract void onActivityResult(Activity app, int requestCode, int resultCode, Intent data);

	public abstract void onConfigurationChanged(Activity app, Configuration newConfig);

	public abstract void InitSDK();

	public abstract void Login();

	public abstract void Logout();

	public abstract void SwitchAccount();

	public abstract void SubmitGameData(String info);

	public abstract void ShowToolBar(boolean bShow);

	public abstract void PayItem(String payInfo);

	public abstract void ExitGame();

	public abstract String GetVersion();

	public abstract String GetChannel();
}
