/*
 * Adapts the channel interface to the Mole SDK singleton, com.mole.sdk.PelveNor, which is separate
 * from the com.pelvenor.pro.PelveNor used to emit events. onCreate stores the activity, forwards
 * onCreate and installs one listener that turns each SDK callback into an InitHandler,
 * LoginHandler, LogoutHandler, PayHandler or ExitHandler event. InitSDK, Login, Logout, PayItem
 * and ExitGame only issue requests, and their results come back through that listener, so onCreate
 * must run before them. sendResult is the shared helper for plain success or failure results.
 */
package com.pelvenor.pro.mole;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mole.sdk.MoleListener;
import com.mole.sdk.init.InitParams;
import com.mole.sdk.pay.PayParams;
import com.pelvenor.pro.MoleDefine.ErrorCode;
import com.pelvenor.pro.PelveNor;
import com.pelvenor.pro.PelveNorData;
import com.pelvenor.pro.channel.ChannelApi;

public class SDKImpl extends ChannelApi {

	/**
	 * Set in onCreate and used for login, logout, pay and back-press calls.
	 */
	private Activity appActivity;

	/**
	 * On success only result_code is sent and msg is ignored, so text such as "init success" never
	 * leaves this method; on failure msg goes out as result_msg.
	 */
	private void sendResult(String event, boolean isSuccess, String msg) {
		PelveNorData data = new PelveNorData();
		if (isSuccess) {
			data.SetInt("result_code", ErrorCode.SUCCESS);
		} else {
			data.SetInt("result_code", ErrorCode.FAILURE);
			data.SetData("result_msg", msg);
		}
		PelveNor.inst().sendEvent(event, data);
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState){
		appActivity = activity;
		com.mole.sdk.PelveNor.inst().onCreate(activity);
		com.mole.sdk.PelveNor.inst().setListener(new MoleListener() {
			@Override
			public void initSuccess() {
				sendResult("InitHandler", true, "init success");
			}

			@Override
			public void initFailed(String msg) {
				sendResult("InitHandler", false, msg);
			}

			@Override
			public void loginSuccess(String userId, String accessToken) {
				// In the newer mode only the access token goes to CheckLogin and userId is not
				// forwarded; the older mode sends user_id and access_token directly with SUCCESS.
				if (!IsOldMode()) {
					CheckLogin(accessToken);
					return;
				}

				PelveNorData data = new PelveNorData();
				data.SetData("user_id", userId);
				data.SetData("access_token", accessToken);
				data.SetInt("result_code", ErrorCode.SUCCESS);
				PelveNor.inst().sendEvent("LoginHandler", data);
			}

			@Override
			public void loginFailed(String msg) {
				sendResult("LoginHandler", false, msg);
			}

			@Override
			public void logoutSuccess() {
				sendResult("LogoutHandler", true, "logout success");
			}

			@Override
			public void logoutFailed(String msg) {
				sendResult("LogoutHandler", false, msg);
			}

			@Override
			public void paySuccess() {
				sendResult("PayHandler", true, "pay success");
			}

			@Override
			public void payFailed(String msg) {
				sendResult("PayHandler", false, msg);
			}

			@Override
			public void onExitConfirm() {
				// Confirm and cancel carry different result codes so the game can tell whether to
				// quit.
				PelveNorData data = new PelveNorData();
				data.SetInt("result_code", ErrorCode.EXIT_COMFIRM);
				PelveNor.inst().sendEvent("ExitHandler", data);
			}

			@Override
			public void onExitCancel() {
				PelveNorData data = new PelveNorData();
				data.SetInt("result_code", ErrorCode.EXIT_CANCEL);
				PelveNor.inst().sendEvent("ExitHandler", data);
			}
		});

	}

	@Override
	public void ShowToolBar(boolean bShow) {

	}

	@Override
	public boolean onActivityResult(Activity activity, int requestCode,
									int resultCode, Intent data) {
		return false;
	}

	@Override
	public boolean onBackPressed() {
		// Delegates to the SDK with the activity stored in onCreate and returns the SDK's answer.
		return com.mole.sdk.PelveNor.inst().onBackPressed(appActivity);
	}

	@Override
	public boolean onConfigurationChanged(Activity activity,
										  Configuration newConfig) {
		return false;
	}

	@Override
	public String DoAnyFunction(String functionName, String functionData) {
		// Echoes functionData unchanged for every function name.
		return functionData;
	}

	@Override
	public void InitSDK() {
		InitParams params = new InitParams();
		// Credentials come from platform; the outcome is reported later through initSuccess or
		// initFailed.
		params.appID = platform.GetData("app_id");
		params.appKey = platform.GetData("app_key");
		com.mole.sdk.PelveNor.inst().initSDK(params);
	}

	@Override
	public void SwitchAccount() {
	}

	@Override
	public void Login() {
		com.mole.sdk.PelveNor.inst().login(appActivity);
	}

	@Override
	public void Logout() {
		com.mole.sdk.PelveNor.inst().logout(appActivity);
	}

	@Override
	public void SubmitGameData(PelveNorData data) { }

	@Override
	public void PayItem(PelveNorData data) {
		PayParams params = new PayParams();
		params.productId = data.GetData("item_id");
		params.productName = data.GetData("item_name");
		// Cents to a decimal amount, e.g. 1999 becomes 19.99, as ChannelApi's server order sends it.
		float price = data.GetInt("real_price") / 100.0f;

		// String.valueOf on the float prints the shortest form, so 100 cents becomes "1.0", not
		// "1.00".
		params.amount = String.valueOf(price);
		params.cpOrderId = data.GetData("bill_number");
		params.callbackUrl = data.GetData("cp_callback_url");
		params.callbackInfo = data.GetData("extra_params");
		com.mole.sdk.PelveNor.inst().pay(appActivity, params);
	}

	@Override
	public void ExitGame() {
		// The result arrives as onExitConfirm or onExitCancel through the listener.
		com.mole.sdk.PelveNor.inst().exit();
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
		return false;
	}

	@Override
	public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		return false;
	}

}
