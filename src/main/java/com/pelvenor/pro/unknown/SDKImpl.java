/*
 * Fallback channel. Calls that Unity waits on get a result built by sendResult and sent through
 * PelveNor's sendEvent: success for init and logout, failure for login, switch and pay, and the
 * own-exit code for exit. SubmitGameData is only logged, and ShowToolBar and DoAnyFunction do
 * nothing. Every lifecycle, back-press and permission callback returns false or does nothing, so
 * no callback is consumed here.
 */
package com.pelvenor.pro.unknown;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pelvenor.pro.MoleDefine.ErrorCode;
import com.pelvenor.pro.MoleLog;
import com.pelvenor.pro.PelveNor;
import com.pelvenor.pro.PelveNorData;
import com.pelvenor.pro.channel.ChannelApi;

/**
 * The fallback channel, used when channel_name is empty or names no class. No SDK stands behind
 * it, so every call is answered at once and the game is never left waiting.
 */
public class SDKImpl extends ChannelApi {

	/**
	 * Always sets result_code. It adds result_msg only when msg is non-null, so the init and
	 * logout successes carry no message key.
	 */
	private void sendResult(String event, int code, String msg) {
		PelveNorData data = new PelveNorData();
		data.SetInt("result_code", code);
		if (msg != null) {
			data.SetData("result_msg", msg);
		}
		PelveNor.inst().sendEvent(event, data);
	}

	@Override
	public void InitSDK() {
		// Nothing to initialise.
		sendResult("InitHandler", ErrorCode.SUCCESS, null);
	}

	@Override
	public void Login() {
		// ChannelsTest reads this failure as code -100 on LoginHandler.
		sendResult("LoginHandler", ErrorCode.FAILURE, "unknown channel, can not login");
	}

	@Override
	public void SwitchAccount() {
		sendResult("ReloginHandler", ErrorCode.FAILURE, "unknown channel, can not switch account");
	}

	@Override
	public void Logout() {
		sendResult("LogoutHandler", ErrorCode.SUCCESS, null);
	}

	@Override
	public void SubmitGameData(PelveNorData data) {
		// Sends no event, so the game gets no reply for submitted data.
		MoleLog.i("SubmitGameData" + data);
	}

	@Override
	public void PayItem(PelveNorData data) {
		sendResult("PayHandler", ErrorCode.FAILURE, "unknown channel, can not pay");
	}

	/**
	 * ChannelsTest reads this code as 403 on ExitHandler.
	 */
	@Override
	public void ExitGame() {
		// No SDK exit dialog: the game shows its own.
		sendResult("ExitHandler", ErrorCode.EXIT_GAME_OWN, null);
	}

	@Override
	public void ShowToolBar(boolean bShow) {

	}

	@Override
	public String DoAnyFunction(String functionName, String functionData) {
		// Returns null for every name, as aNameWithNoClassGivesTheUnknownChannel checks.
		return null;
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {

	}

	@Override
	public boolean onNewIntent(Activity activity, Intent intent) {
		// False means the intent is not consumed here.
		return false;
	}

	@Override
	public boolean onActivityResult(Activity activity, int requestCode,
									int resultCode, Intent data) {
		return false;
	}

	@Override
	public boolean onConfigurationChanged(Activity activity,
										  Configuration newConfig) {
		return false;
	}

	@Override
	public boolean onBackPressed() {
		// False means the back press is not consumed, so the caller's own handling runs.
		return false;
	}

	@Override
	public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		return false;
	}
}
