/*
 * Adapts the channel interface to GameSDK. onCreate stores the activity, registers the login-state
 * listener and initializes GameSDK with app_id and channel_id from platform, so Login, Logout and
 * PayItem depend on onCreate having run. Login outcomes arrive through the listener: a user with a
 * non-empty uid and token is passed to CheckLogin as a serialized record, and anything else
 * becomes a LoginHandler failure. PayItem chooses in-app or regular payment after an asynchronous
 * check, and both paths report through the shared rechargeCallback. InitSDK and ExitGame emit
 * their events straight away without calling GameSDK.
 */
package com.pelvenor.pro.brivara;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.gump.game.sdk.GameSDK;
import com.gump.game.sdk.bean.GumpUser;
import com.gump.game.sdk.callback.LoginStateListener;
import com.gump.game.sdk.callback.RechargeCallback;
import com.gump.game.sdk.callback.ResultCallback;
import com.pelvenor.pro.MoleDefine.ErrorCode;
import com.pelvenor.pro.MoleLog;
import com.pelvenor.pro.PelveNor;
import com.pelvenor.pro.PelveNorData;
import com.pelvenor.pro.channel.ChannelApi;

import java.util.Arrays;

/**
 * Bridges the game layer to GameSDK. Results go out as PelveNor events carrying "result_code": 100
 * means success and -100 a failed login. Payments report 501 on error and 502 on cancel, and exit
 * reports 403.
 */
public class SDKImpl extends ChannelApi {
	/**
	 * Key read from platform in onCreate for the GameSDK application id.
	 */
	private static final String APPID = "app_id";

	/**
	 * Used both as the key read from platform and as the bundle key in the regular payment branch.
	 */
	private static final String CURRENCY = "currency";

	/**
	 * Set only in onCreate and passed to every GameSDK call, so it must be assigned before Login,
	 * Logout or PayItem.
	 */
	private Activity appActivity;

	/**
	 * The same instance is given to both GameSDK.iap and GameSDK.pay, so every purchase outcome
	 * ends in exactly one PayHandler event regardless of the path taken.
	 */
	private RechargeCallback rechargeCallback = new RechargeCallback() {

		@Override
		public void onPurchaseCompleted() {
			MoleLog.i("test2  11111");
			PelveNorData data = new PelveNorData();
			data.SetInt("result_code", ErrorCode.SUCCESS);
			data.SetData("result_msg", "onPurchaseCompleted");
			PelveNor.inst().sendEvent("PayHandler", data);
		}

		@Override
		public void onPurchaseError(int errorCode, String message) {

			PelveNorData data = new PelveNorData();
			// Only the SDK message is forwarded; the SDK's own errorCode is dropped in favour of
			// PAY_FAILURE.
			data.SetInt("result_code", ErrorCode.PAY_FAILURE);
			data.SetData("result_msg", message);
			PelveNor.inst().sendEvent("PayHandler", data);
		}

		@Override
		public void onPurchaseCanceled() {

			PelveNorData data = new PelveNorData();
			data.SetInt("result_code", ErrorCode.PAY_CANCEL);
			data.SetData("result_msg", "onPurchaseCanceled");
			PelveNor.inst().sendEvent("PayHandler", data);
		}
	};

	/**
	 * Registered in onCreate before GameSDK.init, so it also receives callbacks raised during
	 * init.
	 */
	private LoginStateListener loginStateListener = new LoginStateListener() {

		/*** application exit callback ***/
		// 退出成功回调
		@Override
		public void onLogout() {

			PelveNorData data = new PelveNorData();
			data.SetInt("result_code", ErrorCode.SUCCESS);
			PelveNor.inst().sendEvent("LogoutHandler", data);
		}


		/*** application login callback ***/
		// 登录成功回调
		@Override
		public void onLoginSuccess(GumpUser user) {
			PelveNorData data = new PelveNorData();
			// A login the SDK calls successful is still reported as FAILURE when the uid or the
			// token is empty.
			if (user == null || TextUtils.isEmpty(user.getSessionKey().getToken())
					|| TextUtils.isEmpty(user.getUid())) {
				data.SetInt("result_code", ErrorCode.FAILURE);
				PelveNor.inst().sendEvent("LoginHandler", data);
			} else {
				data.SetData("userId", user.getUid());
				data.SetData("sessionKey", user.getSessionKey().getToken());
				// No LoginHandler success is sent here; the userId and sessionKey pair goes to
				// CheckLogin as a single string for verification.
				CheckLogin(data.DataToString());
			}
		}

		// 登录失败回调
		@Override
		public void onLoginFailed(int error, String message) {

			PelveNorData data = new PelveNorData();
			data.SetInt("result_code", ErrorCode.FAILURE);
			PelveNor.inst().sendEvent("LoginHandler", data);
		}

		// 登录取消回调
		@Override
		public void onLoginCanceled() {

			// Cancel uses the same FAILURE code as a failed login, so the game cannot tell the two
			// apart from result_code alone.
			PelveNorData data = new PelveNorData();
			data.SetInt("result_code", ErrorCode.FAILURE);
			PelveNor.inst().sendEvent("LoginHandler", data);
		}

		@Override
		public void onPermissionDenied(String[] deniedPermissions) {
			// The denied permission names are shown to the player, then the login attempt is
			// reported as failed.
			Toast.makeText(appActivity, "Permission denied:" + Arrays.toString(deniedPermissions), Toast.LENGTH_SHORT).show();
			PelveNorData data = new PelveNorData();
			data.SetInt("result_code", ErrorCode.FAILURE);
			PelveNor.inst().sendEvent("LoginHandler", data);
		}
	};

	@Override
	public void InitSDK() {
		// Reports success without any SDK work, because the actual GameSDK.init call happens in
		// onCreate.
		MoleLog.i("InitSDK test");
		PelveNorData data = new PelveNorData();
		data.SetInt("result_code", ErrorCode.SUCCESS);
		PelveNor.inst().sendEvent("InitHandler", data);
	}

	@Override
	public void Login() {
		MoleLog.i("Login test");
		GameSDK.login(appActivity);
	}

	@Override
	public void SwitchAccount() {
		// Only logs; no SDK call is made and no event is sent.
		MoleLog.i("switch test");
	}

	@Override
	public void Logout() {
		MoleLog.i("Logout test");
		GameSDK.logout(appActivity);
	}

	@Override
	public void SubmitGameData(final PelveNorData data) {
		MoleLog.i("SubmitGameData" + data);
	}

	@Override
	public void PayItem(final PelveNorData data) {

		MoleLog.i("PayItem test" + data.DataToString());
		// real_price is in cents, so 1999 becomes 19.99f.
		final float price = data.GetInt("real_price") / 100.0f;

		// In-app purchase when usable for this server/role, otherwise the regular payment
		GameSDK.iapUsable(appActivity, data.GetData("server_id"), data.GetData("role_id"), new ResultCallback() {
			@Override
			public void onResult(boolean b) {
				// The bundle is built inside the callback so both branches share the same product,
				// amount, bill and role fields.
				Bundle bundle = new Bundle();
				bundle.putString("product", data.GetData("item_id"));
				bundle.putFloat("amount", price);
				bundle.putString("extraInfo", data.GetData("bill_number"));
				bundle.putString("serverId", data.GetData("server_id"));
				bundle.putString("roleId", data.GetData("role_id"));
				if(b){
					MoleLog.i("PayItem test" + bundle);
					GameSDK.iap(appActivity, bundle, rechargeCallback);
				}else{
					// Currency is added only for the regular payment, taken from the platform
					// configuration.
					bundle.putString(CURRENCY, platform.GetData(CURRENCY));
					MoleLog.i("PayItem test" + bundle);
					GameSDK.pay(appActivity, bundle, rechargeCallback);
				}
			}
		});

	}

	@Override
	public void ExitGame() {
		// No GameSDK call is made; the game simply receives EXIT_GAME_OWN on ExitHandler.
		PelveNorData data = new PelveNorData();
		data.SetInt("result_code", ErrorCode.EXIT_GAME_OWN);
		PelveNor.inst().sendEvent("ExitHandler", data);
	}

	@Override
	public String DoAnyFunction(final String strName, String strData) {
		// Returns null for every function name.
		return null;
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState){

		appActivity = activity;
		GameSDK.setUserStateListener(loginStateListener);

		// Runs after the listener is set so that login-state changes during init are not missed.
		GameSDK.init(appActivity, platform.GetData(APPID), platform.GetData("channel_id"));
	}

	/**
	 * This lifecycle hook and those below do nothing, and the boolean ones return false for every
	 * input.
	 */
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
	public void ShowToolBar(boolean bShow) {

	}

	@Override
	public boolean onNewIntent(Activity activity, Intent intent) {

		return false;
	}

	@Override
	public boolean onActivityResult(Activity activity, int requestCode,
									int resultCode, Intent data) {

		return false;
	}

	@Override
	public boolean onBackPressed() {

		return false;
	}

	@Override
	public boolean onConfigurationChanged(Activity activity,
										  Configuration newConfig) {

		return false;
	}

	@Override
	public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		return false;
	}

}
