/*
 * Base for a channel integration that talks to a login and payment backend over HTTP and reports
 * outcomes as PelveNor events. Each request is signed with HmacSHA256 over fields joined by "&",
 * keyed by mole_app_key, and is run through HttpTask, which calls onRunning and then onResult with
 * its return value. setPlatform must run first, because every request reads the platform config.
 * Login fills loginCache with the token, its type and its expiry. CreateOrder then refreshes the
 * token if it is near expiry, creates a server order and hands the order to PayItem. In old mode,
 * init does nothing, and CreateOrder skips login and the server and goes straight to PayItem.
 */
package com.pelvenor.pro.channel;

import com.pelvenor.pro.MoleConfig;
import com.pelvenor.pro.MoleDefine.ErrorCode;
import com.pelvenor.pro.MoleDefine.MoleConst;
import com.pelvenor.pro.MoleLog;
import com.pelvenor.pro.PelveNor;
import com.pelvenor.pro.PelveNorData;
import com.pelvenor.pro.base.IChannel;
import com.pelvenor.pro.base.ILifeCycle;
import com.pelvenor.pro.utils.HttpTask;
import com.pelvenor.pro.utils.HttpUtil;
import com.pelvenor.pro.utils.MoleUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChannelApi implements ILifeCycle , IChannel {
    // 是否是旧模式对接方式
    private boolean isOldMode = false;
    // 登录数据缓存
    private PelveNorData loginCache;
    // 平台配置数据
    protected PelveNorData platform;

    /**
     * data must be non-null, and mole_old_mode is read only here, so a later change to the config
     * takes effect only through another setPlatform call.
     */
    public void setPlatform(PelveNorData data) {
        platform = data;
        isOldMode = data.GetBool("mole_old_mode");
    }

    /**
     * Lets CheckRefreshToken either continue a payment (Success) or abort it (Failure) once its
     * possibly asynchronous check finishes.
     */
    private interface OnRefreshTokenListener {
        void Success();
        void Failure();
    }

    public void CheckLogin(String login_token) {
        CheckLogin(login_token, false );
    }

    public void CheckRelogin(String login_token) {
        CheckLogin(login_token, true );
    }

    /**
     * Shared by both public entry points, which differ only in the event name sent with the
     * result: ReloginHandler or LoginHandler.
     */
    private void CheckLogin(final String login_token, final boolean is_relogin) {
        HttpTask.run(new HttpTask.TaskListener() {
            @Override
            public Object onRunning() {
                // 生成签名
                String app_id = platform.GetData("mole_app_id");
                String app_key = platform.GetData("mole_app_key");
                String channel_id = platform.GetData("mole_channel_id");
                // The signed text is "app_id&channel_id&login_token"; the key is not sent, only
                // the resulting signature.
                String signature = MoleUtil.HmacSHA256(app_id + "&" + channel_id + "&" + login_token, app_key);
                // body以及params
                Map<String, String> params = new HashMap<>();
                params.put("app_id", app_id);
                params.put("channel_id", channel_id);
                params.put("channel_token", login_token);
                params.put("signature", signature);
                String url = "https://api.service.example/api/login";
                return HttpUtil.post(url, params);

            }

            @Override
            public void onResult(Object obj) {
                PelveNorData ret_data = new PelveNorData();
                try {
                    HttpUtil.HttpRet ret = (HttpUtil.HttpRet) obj;
                    MoleLog.i("onResult code:" + ret.code);
                    if(ret.code == HttpURLConnection.HTTP_OK) {
                        ret_data.SetInt("result_code", ErrorCode.SUCCESS);
                        SetLoginCache(ret.message);
                        ret_data.SetData("access_token",loginCache.GetData("access_token"));
                    } else {
                        loginCache = null;
                        ret_data.SetInt("result_code", ErrorCode.FAILURE);
                        ret_data.SetData("result_msg", "login pelvenor_pro failed");
                    }
                } catch (Exception ex) {
                    loginCache = null;
                    ret_data.SetInt("result_code", ErrorCode.FAILURE);
                    ret_data.SetData("result_msg", "login pelvenor_pro other error");
                    MoleLog.e(ex.toString());
                }
                PelveNor.inst().sendEvent(is_relogin ? "ReloginHandler" : "LoginHandler", ret_data);
            }
        });
    }

    /**
     * Reached only from a successful refresh check, which needs a non-null loginCache; pay_info is
     * parsed once here and shared with both callbacks.
     */
    private void InternalCreateOrder(final String pay_info) {
        final PelveNorData pay_data = new PelveNorData();
        pay_data.StringToData(pay_info);

        HttpTask.run(new HttpTask.TaskListener() {
            @Override
            public Object onRunning() {
                // 生成http header
                String access_token = loginCache.GetData("access_token");
                String token_type = "Bearer";
                String header_token = token_type + " " + access_token;
                // 生成http header
                Map<String, String> headers = new HashMap<>();
                headers.put("token", access_token);
                // 生成签名
                String app_id = platform.GetData("mole_app_id");
                String product_id = pay_data.GetData("item_local_id");
                String product_name = pay_data.GetData("item_name");
                // real_price is in hundredths and is divided as a float: 650 gives "6.5" and 600
                // gives "6.0". This exact text is both signed and sent, so the two always match.
                String amount = String.valueOf(pay_data.GetInt("real_price") / 100.0f);
                String cp_order_id = pay_data.GetData("bill_number");
                String callback_url = pay_data.GetData("cp_callback_url");
                String callback_info = pay_data.GetData("extra_params");
                // The fields are joined in alphabetical order of their parameter names (amount,
                // app_id, callback_info, callback_url, cp_order_id, product_id, product_name), and
                // the server must rebuild the same string to check the signature.
                String origin = amount + "&" + app_id + "&" + callback_info + "&"  +
                                callback_url + "&" + cp_order_id + "&" + product_id + "&" +
                                product_name;
                MoleLog.i("origin:" + origin);
                String signature = MoleUtil.HmacSHA256(origin, platform.GetData("mole_app_key"));
                // body以及params
                Map<String, String> params = new HashMap<>();
                params.put("app_id", app_id);
                params.put("product_id", product_id);
                params.put("product_name", product_name);
                params.put("amount", amount);
                params.put("cp_order_id", cp_order_id);
                params.put("callback_url", callback_url);
                params.put("callback_info", callback_info);
                params.put("signature", signature);
                String url = "https://api.service.example/api/order/create";
                return HttpUtil.post(url, params, headers, header_token);
            }

            @Override
            public void onResult(Object obj) {
                PelveNorData ret_data = new PelveNorData();
                try {
                    HttpUtil.HttpRet ret = (HttpUtil.HttpRet) obj;
                    MoleLog.i("onResult" + (ret.code == HttpURLConnection.HTTP_OK ? ret.message : "null"));
                    if(ret.code == HttpURLConnection.HTTP_OK) {
                        // The server's order_id replaces bill_number before the data goes on, so
                        // PayItem sees the server order rather than the caller's.
                        String order_id = new JSONObject(ret.message).getString("order_id");
                        pay_data.SetData("bill_number", order_id);
                        PayItemBase(pay_data);
                    } else {
                        ret_data.SetInt("result_code", ErrorCode.FAILURE);
                        ret_data.SetData("result_msg", "pelvenor_pro create order failed");
                        PelveNor.inst().sendEvent("PayHandler", ret_data);
                    }
                } catch (Exception ex) {
                    ret_data.SetInt("result_code", ErrorCode.FAILURE);
                    ret_data.SetData("result_msg", "pelvenor_pro create order, other error");
                    MoleLog.e(ex.toString());
                    PelveNor.inst().sendEvent("PayHandler", ret_data);
                }

            }
        });
    }

    /**
     * item_id is set only when the config maps item_local_id to a non-empty, different id;
     * otherwise pay_data keeps whatever item_id pay_info carried.
     */
    private void PayItemBase(PelveNorData pay_data) {
        //step1:通过配置转义item_local_id
        String item_local_id = pay_data.GetData("item_local_id");
        String item_id = MoleConfig.inst().getItemServerID(item_local_id);
        if(item_id != null && !item_id.isEmpty() && !item_id.equals(item_local_id)) {
            pay_data.SetData("item_id", item_id);
        }
        //step2:渠道方发起支付
        PayItem(pay_data);
    }

    public void CreateOrder(final String pay_info) {
        // Old mode parses pay_info and pays directly, with no login check, no token refresh and no
        // server order.
        if(isOldMode) {
            PelveNorData pay_data = new PelveNorData();
            pay_data.StringToData(pay_info);
            PayItemBase(pay_data);
            return;
        }
        // 是否是登录了
        if(loginCache == null) {
            MoleLog.e("pelvenor_pro has not login yet,can not pay");
            return;
        }
        // 检测access_token是否快过期了，是需要刷新,如果刷新失败，取消支付
        CheckRefreshToken(new OnRefreshTokenListener() {
            @Override
            public void Success() {
                // 创建订单
                InternalCreateOrder(pay_info);
            }

            @Override
            public void Failure() {
                // 需要重新登录
                PelveNorData ret_data = new PelveNorData();
                // A failed refresh is reported as a LogoutHandler event carrying result_code
                // SUCCESS and a message asking the game to log out and log in again.
                ret_data.SetInt("result_code", ErrorCode.SUCCESS);
                ret_data.SetData("result_msg", "refresh token failed, should logout game and relogin" );
                PelveNor.inst().sendEvent("LogoutHandler", ret_data);
            }
        });
    }

    /**
     * Only a failure sends InitHandler from here; a successful init response produces no event in
     * this method.
     */
    public void InitPelveNor() {
        if(isOldMode) {
            return;
        }
        HttpTask.run(new HttpTask.TaskListener() {
            @Override
            public Object onRunning() {
                String app_id = platform.GetData("mole_app_id");
                String app_key = platform.GetData("mole_app_key");
                String version = platform.GetData("mole_sdk_version");

                // 生成签名
                String signature = MoleUtil.HmacSHA256(app_id + "&" + version, app_key);
                // 内容
                Map<String, String> params = new HashMap<>();
                params.put("app_id", app_id);
                params.put("version", version);
                params.put("signature", signature);
                String url = "https://api.service.example/api/initialize";
                return HttpUtil.post(url, params);
            }

            @Override
            public void onResult(Object obj) {
                boolean success = false;
                try {
                    HttpUtil.HttpRet ret = (HttpUtil.HttpRet) obj;
                    MoleLog.i("onResult" + (ret.code == HttpURLConnection.HTTP_OK ? ret.message : "null"));
                    if(ret.code == HttpURLConnection.HTTP_OK) {
                        success = true;
                    }
                } catch (Exception ex) {
                    MoleLog.e(ex.toString());
                }
                if(false == success) {
                    PelveNorData ret_data = new PelveNorData();
                    ret_data.SetInt("result_code", ErrorCode.INIT_FAILURE);
                    ret_data.SetData("result_msg", "init pelvenor_pro failed");
                    PelveNor.inst().sendEvent("InitHandler", ret_data);
                }
            }
        });
    }

    /**
     * Checks run in order: a null listener returns with no callback; no login calls Failure; a
     * token not yet near expiry calls Success at once; only otherwise is a refresh request made.
     */
    private void CheckRefreshToken(final OnRefreshTokenListener listener) {
        // 参数是否正确
        if(listener == null) {
            MoleLog.e("OnRefreshTokenListener can not be null ");
            return;
        }
        // 是否是登录了
        if(loginCache == null) {
            MoleLog.e("pelvenor_pro has not login yet,can not pay");
            listener.Failure();
            return;
        }
        // 如果未到过期时间，直接继续支付
        if(IsNecessaryRefreshToken() == false) {
            listener.Success();
            return;
        }
        // The refresh is authenticated with the current token. On HTTP 200 SetLoginCache
        // overwrites the token, its type and the expiry. Any other outcome clears loginCache, so
        // later CreateOrder calls stop early until a new login.
        HttpTask.run(new HttpTask.TaskListener() {
            @Override
            public Object onRunning() {
                // 生成签名
                String app_id = platform.GetData("mole_app_id");
                // The refresh signature covers app_id alone.
                String signature = MoleUtil.HmacSHA256(app_id, platform.GetData("mole_app_key"));
                // 内容
                Map<String, String> params = new HashMap<>();
                params.put("app_id", app_id);
                params.put("signature", signature);
                Map<String, String> headers = new HashMap<>();
                headers.put("token",  loginCache.GetData("access_token"));
                String url = "https://api.service.example/api/refresh_token";
                return HttpUtil.post(url, params, headers, MakeUpTokenWithType());
            }

            @Override
            public void onResult(Object obj) {
                boolean success = false;
                try {
                    HttpUtil.HttpRet ret = (HttpUtil.HttpRet) obj;
                    MoleLog.i("onResult code:" + ret.code);
                    if(ret.code == HttpURLConnection.HTTP_OK) {
                        success = true;
                        SetLoginCache(ret.message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    MoleLog.e(ex.toString());
                }
                if(success) {
                    if(listener != null) {
                        listener.Success();
                    }
                } else {
                    loginCache = null;
                    if(listener != null) {
                        listener.Failure();
                    }
                }
            }
        });
    }

    /**
     * Builds "<token_type> <access_token>" from the cached login response, or an empty string when
     * nothing is cached.
     */
    private String MakeUpTokenWithType() {
        if(loginCache == null) {
            return "";
        }
        return loginCache.GetData("token_type") + " " + loginCache.GetData("access_token");
    }

    /**
     * Times are in whole seconds. With overtime 8200 and a reserve of 600, any time from 7600 on
     * needs a refresh, so 7599 returns false and 7600 returns true.
     */
    private boolean IsNecessaryRefreshToken() {
        long cu_time = System.currentTimeMillis() / 1000;
        long over_time = loginCache.GetLong("overtime");
        // 如果过期了，需要刷新了;如果在10分钟内已经过期，需要刷新了
        if(cu_time >= over_time || cu_time >= over_time - MoleConst.SECONDS_RESERVED_TOKEN_NEEDS_REFRESH) {
            return true;
        }
        return false;
    }

    /**
     * The cache is created on first use and then updated field by field. If the JSON lacks a later
     * field, the earlier fields are already overwritten and the rest keep their old values,
     * because the JSONException is only printed.
     */
    private void SetLoginCache(String message) {
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(message);
            if(loginCache == null) {
                loginCache = new PelveNorData();
            }
            loginCache.SetData("access_token",jObject.getString("access_token"));
            loginCache.SetData("token_type",jObject.getString("token_type"));
            long cu_time = System.currentTimeMillis() / 1000;
            // Stores expiry as an absolute time: a response with expires_in 7200 received at
            // second 1000 gives overtime 8200.
            loginCache.SetLong("overtime",cu_time +  jObject.getLong("expires_in"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflects the mole_old_mode value read by the last setPlatform call, false before any call.
     */
    public boolean IsOldMode() {
        return isOldMode;
    }
}
