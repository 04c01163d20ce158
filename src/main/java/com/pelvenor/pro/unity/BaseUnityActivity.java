package com.pelvenor.pro.unity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pelvenor.pro.PelveNor;
import com.pelvenor.pro.PelveNorData;
import com.pelvenor.pro.base.IEventHandler;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Unity activity that calls the base class first and then forwards each lifecycle callback to
 * PelveNor.inst(), and exposes SDK calls as public methods.
 */
public class BaseUnityActivity extends UnityPlayerActivity
{
	private class EventHandler implements IEventHandler
	{
		public static final String EVENT_HANDLER_NAME = "PelveNorEventHandler";
		
		@Override
		public void onResult(String identifier, PelveNorData data)
		{
			// UnitySendMessage targets the Unity object named EVENT_HANDLER_NAME, uses identifier
			// as the method name and passes the DataToString() text as its argument.
			UnityPlayer.UnitySendMessage(EVENT_HANDLER_NAME, identifier, data.DataToString());
		}
	}
	
	private void init()
	{
		PelveNor.inst().setEventHandler(new EventHandler());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The handler is set before PelveNor.inst().onCreate so that any result delivered during
		// SDK creation already reaches Unity.
		init();
		PelveNor.inst().onCreate(this, savedInstanceState);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		PelveNor.inst().onDestroy(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		PelveNor.inst().onPause(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		PelveNor.inst().onResume(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		PelveNor.inst().onActivityResult(this, requestCode, resultCode, intent);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		 // The base handler runs only when PelveNor.inst() returns false; a true return keeps the
		 // intent from the base activity.
		 if(!PelveNor.inst().onNewIntent(this, intent))
		 {
			 super.onNewIntent(intent);
		 }
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		PelveNor.inst().onRestart(this);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		PelveNor.inst().onStart(this);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		PelveNor.inst().onStop(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		 // Same rule as onNewIntent: super runs only on a false return.
		 if(!PelveNor.inst().onConfigurationChanged(this, newConfig))
		 {
			 super.onConfigurationChanged(newConfig);
		 }
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		 // Unlike the other forwards, this one passes no activity to the SDK.
		 if(!PelveNor.inst().onRequestPermissionsResult(requestCode, permissions, grantResults))
		 {
			 super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		 }
	}
	
	@Override
	public void onBackPressed()
	{
		// A true return leaves the back press to the SDK, so the base activity does not handle it.
		if(!PelveNor.inst().onBackPressed())
		{
			super.onBackPressed();
		}
	}

	public void InitSDK()
	{
		PelveNor.inst().InitSDK();
	}

	public void Login()
	{
		PelveNor.inst().Login();
	}

	public void Logout()
	{
		PelveNor.inst().Logout();
	}

	public void ShowToolBar(boolean isShow)
	{
		PelveNor.inst().ShowToolBar(isShow);
	}
	
	public int GetChannel()
	{
		return PelveNor.inst().GetChannel();
	}
	
	public String GetChannelName()
	{
		return PelveNor.inst().GetChannelName();
	}
	
	public String GetVersion()
	{
		return PelveNor.inst().GetVersion();
	}

	public String GetPlatformConfig()
	{
		return PelveNor.inst().GetPlatformConfig();
	}

	public void SwitchAccount()
	{
		PelveNor.inst().SwitchAccount();
	}

	public void SubmitGameData(String data)
	{
		PelveNor.inst().SubmitGameData(data);
	}

	public void PayItem(String data)
	{
		PelveNor.inst().PayItem(data);
	}

	public void ExitGame()
	{
		PelveNor.inst().ExitGame();
	}

	public String DoAnyFunction(String functionName, String params)
	{
		return PelveNor.inst().DoAnyFunction(functionName, params);
	}
}
