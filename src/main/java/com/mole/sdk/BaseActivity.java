/*
 * Connects a Unity player activity to a PelveNorApi implementation. Each lifecycle override runs
 * the superclass first and then passes the same activity and arguments to the object from
 * GetImplInst(). The public SDK methods pass their arguments through unchanged, and GetVersion and
 * GetChannel return the implementation's strings. Every method reaches the implementation through
 * the protected _impl_inst with no null check, so a subclass must set it before onCreate runs.
 */
package com.mole.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * Unity activity of the older-style build: calls the base class first, then forwards each
 * lifecycle callback to GetImplInst(), and exposes the SDK calls to Unity as public methods.
 */
public class BaseActivity extends UnityPlayerActivity
{
	/**
	 * Nothing in this class assigns it. GetImplInst() returns it as it is, so while it is null the
	 * first callback throws NullPointerException.
	 */
	protected PelveNorApi _impl_inst;

	public PelveNorApi GetImplInst()
	{
		return _impl_inst;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The superclass call comes first, so the implementation receives an activity whose own
		// onCreate has already run.
		GetImplInst().onCreate(this, savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		GetImplInst().onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		GetImplInst().onPause(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		GetImplInst().onStop(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		GetImplInst().onDestroy(this);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		GetImplInst().onRestart(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		GetImplInst().onStart(this);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		GetImplInst().onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// The result is passed on whole, with no filtering by request code.
		GetImplInst().onActivityResult(this, requestCode, resultCode, intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		GetImplInst().onConfigurationChanged(this, newConfig);
	}

	public void InitSDK()
	{
		// Returns at once. Results reach Unity later, through the implementation.
		GetImplInst().InitSDK();
	}

	public void Login()
	{
		GetImplInst().Login();
	}

	public void Logout()
	{
		GetImplInst().Logout();
	}

	public void SwitchAccount()
	{
		GetImplInst().SwitchAccount();
	}

	public void SubmitGameData(String data)
	{
		GetImplInst().SubmitGameData(data);
	}

	public void ShowToolBar(boolean isShow)
	{
		GetImplInst().ShowToolBar(isShow);
	}

	public void PayItem(String data)
	{
		GetImplInst().PayItem(data);
	}

	public void ExitGame()
	{
		GetImplInst().ExitGame();
	}

	public String GetVersion()
	{
		// The string comes straight from the implementation. This class keeps no version of its
		// own.
		return GetImplInst().GetVersion();
	}

	public String GetChannel()
	{
		return GetImplInst().GetChannel();
	}
}
