/*
 * Bridges a Unity game to an SDK reached through OutFace. Lifecycle calls are forwarded to one
 * cached OutFace, and game requests become SDK calls whose results come back as Unity events.
 * Settings are read from channel.txt and agamesettings.txt into platform, which supplies app_id,
 * game_id, app_key, game_name and debug_mode. onCreate must run first because it stores the
 * activity that the SDK calls need; the launch callback then triggers init, and initback keeps its
 * result in initData. Login, payment and role reporting go ahead only once that stored result is
 * neither 0 nor INIT_FAILURE.
 */
package com.torsano.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mole.sdk.PelveNorApi;
import com.pelvenor.pro.MoleDefine.DataType;
import com.pelvenor.pro.MoleDefine.ErrorCode;
import com.pelvenor.pro.MoleLog;
import com.pelvenor.pro.PelveNorData;
import com.pelvenor.pro.utils.MoleUtil;

import fly.fish.aidl.CallBackListener;
import fly.fish.aidl.OutFace;

import org.json.JSONException;
import org.json.JSONObject;

public class AgameSDKImpl extends PelveNorApi {

    private static final String CHANNEL_ID = "channel_id";
    private static AgameSDKImpl _inst = null;
    /**
     * Lazily creates the shared instance on the first call; MainActivity reaches the
     * implementation through here.
     */
    public static AgameSDKImpl GetInst() {
        if (_inst==null){
            _inst = new AgameSDKImpl();
        }
        return _inst;
    }

    /**
     * Set only in onCreate; CheckAppActivity gates most entry points on it being non-null.
     */
    private Activity appActivity;

    private OutFace out;
    /**
     * Copied from the launch callback's exitBox flag and read by ExitGame to choose who handles
     * exiting.
     */
    private boolean hasExitBox = false;		//是否有自定义退出框
    /**
     * Lets InitSDK skip re-reading the assets; it is set even when agamesettings.txt was empty.
     */
    private boolean hasInitGameSettings = false;

    /**
     * Parsed agamesettings plus channel_id, the source of every app key and id passed to the SDK.
     */
    private PelveNorData platform = new PelveNorData();
    /**
     * Holds the result_code stored by the latest initback; InitSDK and CheckInit read it, and its
     * string form is the NotifyInitFinish payload.
     */
    private PelveNorData initData = new PelveNorData();

    public void onCreate(Activity app, Bundle savedInstanceState){
        appActivity = app;
        // Settings must be loaded before InternalInit, because InternalInit reads debug_mode and
        // app_key from platform.
        InitGameSettings();
        InternalInit();

        // The OutFace used here is whichever instance the first GetOutFaceInst call created, so
        // every lifecycle call below goes to that same object.
        GetOutFaceInst(app).outOnCreate(app);
        MoleLog.i("onCreate");
    }

    public void onResume(Activity app){
        GetOutFaceInst(app).outOnResume(app);
        MoleLog.i("onResume");
    }

    public void onPause(Activity app){
        GetOutFaceInst(app).outOnPause(app);
        MoleLog.i("onPause");
    }

    public void onStop(Activity app){
        GetOutFaceInst(app).outOnStop(app);
        MoleLog.i("onStop");
    }

    public void onDestroy(Activity app){
        MoleLog.i("onDestroy");
        GetOutFaceInst(app).outDestroy(app);
    }

    public void onRestart(Activity app){
        GetOutFaceInst(app).outRestart(app);
        MoleLog.i("onRestart");
    }

    public void onStart(Activity app){
        GetOutFaceInst(app).outOnStart(app);
        MoleLog.i("onStart");
    }

    public void onNewIntent(Activity app, Intent intent){
        GetOutFaceInst(app).outNewIntent(app, intent);
        MoleLog.i("onNewIntent");
    }

    public void onActivityResult(Activity app,int requestCode, int resultCode, Intent data){
        GetOutFaceInst(app).outActivityResult(app, requestCode, resultCode, data);
        MoleLog.i("onActivityResult");
    }

    /**
     * Only logged; configuration changes are not forwarded to OutFace.
     */
    public void onConfigurationChanged(Activity app, Configuration newConfig){
        MoleLog.i("onConfigurationChanged");
    }

    /**
     * Reads both asset files on each call. channel_id is stored only when the settings file is
     * non-empty, so an empty file also leaves platform without a channel. Logging turns on only
     * when debug_mode equals 1; for example, debug_mode 0 keeps MoleLog.showLog false.
     */
    private void InitGameSettings(){
        String channelId = MoleUtil.getFromAssets(appActivity, "channel.txt");
        MoleLog.i("channelId:"+channelId);
        String gameSettings = MoleUtil.getFromAssets(appActivity, "agamesettings.txt");
        if(gameSettings.length() > 0){
            platform.StringToData(gameSettings);
            platform.SetData(CHANNEL_ID, channelId);
            MoleLog.showLog = platform.GetInt("debug_mode")==1;
            MoleLog.i("Read agamesettings:" + gameSettings);
        }else{
            MoleLog.e("Read agamesettings.txt error!");
        }

        // Marked done even after a read error, so InitSDK will not try the assets again.
        hasInitGameSettings = true;
    }

    private void InternalInit(){
        if(!CheckAppActivity()){
            return;
        }

        GetOutFaceInst(appActivity).setDebug(platform.GetInt("debug_mode")==1);

        // Registers callback, whose init, login and pay methods report results, before
        // outInitLaunch, so the init started from the launch callback has a listener to report to.
        GetOutFaceInst(appActivity).callBack(callback, platform.GetData("app_key"));

        //启动流程结束后再初始化sdk
        GetOutFaceInst(appActivity).outInitLaunch(appActivity, true, new CallBackListener() {
            @Override
            public void callback(int code, boolean exitBox) {
                // Only a launch code of 0 leads to init; with any other code init is not called
                // and only hasExitBox is updated.
                if (code == 0) {
                    String appId = platform.GetData("app_id");       //应用id
                    String gameCode = platform.GetData("game_id");
                    String appKey = platform.GetData("app_key");       //应用密钥
                    String gameName = platform.GetData("game_name");
                    GetOutFaceInst(appActivity).init(appId, gameCode,appKey,gameName);
                }

                hasExitBox = exitBox;
            }
        });
    }


    /**
     * Listener handed to OutFace; its init, login and pay methods turn the SDK's string code into
     * an ErrorCode and send the matching Unity event.
     */
    public OutFace.FlyFishSDK callback = new OutFace.FlyFishSDK() {

        @Override
        public void initback(String code) {
            // Only the exact string "0" counts as success; any other code, including null, maps to
            // INIT_FAILURE.
            int result_code = ErrorCode.INIT_FAILURE;
            if ("0".equals(code)) {
                result_code = ErrorCode.SUCCESS;
            } else {
                System.out.println("初始化失败");
            }

            // This stored value is what lets CheckInit pass and lets InitSDK short-circuit on
            // later calls.
            initData.SetData("result_code", String.valueOf(result_code));
            MoleUtil.SendUnityEvent("NotifyInitFinish", initData.DataToString());
        }

        @Override
        public void loginback(String uid, String token, String code,
                              String msg) {
            System.out.println("loginback ----> "+uid+" = "+ token+" = " + code+" = " + msg);

            PelveNorData loginData = new PelveNorData();
            int result_code = ErrorCode.LOGIN_FAILURE;
            if ("0".equals(code)) {
                result_code = ErrorCode.SUCCESS;

                loginData.SetData("user_id", token);
                loginData.SetData("session_id", uid);
            }
            else if("2".equals(code)){
                //code为2时按登出处理
                PelveNorData callOutLogout = new PelveNorData();
                callOutLogout.SetData("result_code", String.valueOf(ErrorCode.SUCCESS));
                MoleUtil.SendUnityEvent("NotifyLogout", callOutLogout.DataToString());
                // Returning here means no NotifyLogin is sent for this code.
                return;
            }

            // Reached for "0" and for every code other than "2"; failures carry LOGIN_FAILURE and
            // no user fields.
            loginData.SetData("result_code", String.valueOf(result_code));
            MoleUtil.SendUnityEvent("NotifyLogin", loginData.DataToString());
        }

        /**
         * 支付回调
         */
        @Override
        public void payback(String orderId, String code, String couponNum,
                            String couponFen, String cbArg, String sid) {
            System.out.println("payback ----> "+orderId+" = "+ code+" = " + couponNum+"=" + couponFen+" = " + cbArg+" = " + sid);

            PelveNorData payData = new PelveNorData();
            // Only "0" is success; the order id, coupon values, cbArg and sid are printed but
            // never sent to Unity.
            int result_code = ErrorCode.PAY_FAILURE;
            if ("0".equals(code)) {
                result_code = ErrorCode.SUCCESS;
            }

            payData.SetData("result_code", String.valueOf(result_code));
            MoleUtil.SendUnityEvent("NotifyPayResult", payData.DataToString());
        }

        /**
         * 查询结果回调
         */
        @Override
        public void queryback(String orderId, String code, String couponNum,
                              String couponFen) {
            // Query results are only printed; no Unity event is sent.
            System.out.println("queryback ----> "+orderId+" = "+ code+"=" + couponNum+" = " + couponFen);
        }

    };

    public void InitSDK() {
        MoleLog.i("Call InitSDK");

        // Loads the settings if onCreate has not already done so.
        if(!hasInitGameSettings){
            InitGameSettings();
        }

        //如果已初始化完成，发送初始化完成消息并返回
        if(initData.GetInt("result_code")==ErrorCode.SUCCESS){
            // Re-sends the stored success, so a repeated InitSDK still gets its event without a
            // second SDK init.
            MoleUtil.SendUnityEvent("NotifyInitFinish", initData.DataToString());
            return;
        }

        // When init never finished or failed, this registers the callback again and repeats the
        // launch flow.
        InternalInit();
    }

    public void Login() {
        MoleLog.i("Call Login");

        // Both checks only log and return, so Unity gets no NotifyLogin when the activity is
        // missing or init has not succeeded.
        if(!CheckAppActivity() || !CheckInit()){
            return;
        }

        // runOnUiThread runs the login at once if already on the UI thread, otherwise it is queued
        // there.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GetOutFaceInst(appActivity).login(appActivity, "", platform.GetData("app_key"));
            }
        });
    }

    public void Logout() {
        MoleLog.i("Call Logout");

        // Reports success to Unity at once, without calling any SDK logout.
        PelveNorData data = new PelveNorData();
        data.SetData("result_code", String.valueOf(ErrorCode.SUCCESS));
        MoleUtil.SendUnityEvent("NotifyLogout", data.DataToString());
    }

    public void SwitchAccount() {
        // Only logs; no SDK call or Unity event follows.
        MoleLog.i("Call SwitchAccount");
    }

    public void SubmitGameData(String info) {
        MoleLog.i("Call UploadGameInfo:" + info);

        if (!CheckAppActivity() || !CheckInit()) {
            return;
        }

        PelveNorData infoData = new PelveNorData();
        // Each role field is copied under the SDK's JSON name; for example, extra_params is sent
        // as experience and saved_balance as ingot.
        infoData.StringToData(info);

        String roleId       = infoData.GetData("role_id");
        String userid       = infoData.GetData("user_id");
        String rolename     = infoData.GetData("role_name");
        String rolecreate   = infoData.GetData("role_create_time");
        String rolerank     = infoData.GetData("role_level");
        String rolelevelup  = infoData.GetData("role_levelup_time");
        String serverid     = infoData.GetData("server_id");
        String servername   = infoData.GetData("server_name");
        String gangsname    = infoData.GetData("party_name");      //帮派，公会名字
        String viplevel     = infoData.GetData("vip_level");
        String experience   = infoData.GetData("extra_params");       //经验
        String coin         = infoData.GetData("coin_num");           //游戏币
        String ingot        = infoData.GetData("saved_balance");      //元宝
        int roleType        = infoData.GetInt("data_type");

        //data_type 1-4 对应 sceneValue 0-3，其余为0
        int sceneValue = 0;
        // Example: a data_type equal to DataType.ROLE_LEVEL_UP gives sceneValue 2, while a value
        // matching none of the four constants stays 0, the same as ENTER_GAME.
        if(roleType == DataType.ENTER_GAME){
            sceneValue = 0;
        }else if(roleType == DataType.CREATE_ROLE){
            sceneValue = 1;
        }else if(roleType == DataType.ROLE_LEVEL_UP){
            sceneValue = 2;
        }else if(roleType == DataType.EXIT_GAME){
            sceneValue = 3;
        }
        JSONObject myInfo = new JSONObject();
        try {
            myInfo.put("roleCTime", rolecreate);                    //角色创建时间
            myInfo.put("sceneValue", sceneValue);
            myInfo.put("ingot", ingot);                             //元宝
            myInfo.put("playerId", roleId);                         //角色ID
            myInfo.put("factionName", gangsname);                   //帮派名字
            myInfo.put("vipLevel", viplevel);                       //VIP等级
            myInfo.put("serverName", servername);                   //服务器名字
            myInfo.put("playerLevel", rolerank);                    //角色等级
            myInfo.put("serverId", serverid);                       //服务器id
            myInfo.put("playerName", rolename);                     //角色名
            // campId, roleSex, careerId and payment are fixed values, not taken from info.
            myInfo.put("campId", "none");                           //角色阵营
            myInfo.put("roleSex", "0");                             //角色性别
            myInfo.put("careerId", "0");
            myInfo.put("experience", experience);                   //经验信息
            myInfo.put("coin", coin);                               //游戏币
            myInfo.put("payment", "");                              //交易类型
        } catch (JSONException e) {
            // A failed put is only printed, and the report below is still sent with the keys added
            // before it.
            e.printStackTrace();
        }

        //游戏内数据上报
        GetOutFaceInst(appActivity).outInGame(myInfo.toString());
    }

    public void ShowToolBar(boolean bShow) {
    }

    public void ExitGame() {
        MoleLog.i("Call ExitGame");

        if (!CheckAppActivity()) {
            return;
        }

        // hasExitBox stays false until the launch callback fires, so an early exit request gets
        // 403.
        if (hasExitBox) {		//有自定义退出框时交给sdk处理
            // With the SDK's exit box, the SDK handles the exit and no NotifyExitGame is sent from
            // here.
            GetOutFaceInst(appActivity).outQuit(appActivity);
        } else {
            PelveNorData data = new PelveNorData();
            // 403 tells Unity that no SDK dialog was shown, and the game keeps running.
            data.SetData("result_code", String.valueOf(ErrorCode.EXIT_GAME_OWN));	//直接返回给unity方，不退出游戏
            MoleUtil.SendUnityEvent("NotifyExitGame", data.DataToString());
        }
    }

    public String GetVersion() {
        return "";
    }

    public String GetChannel() {
        // Returns the channel.txt text, which InitGameSettings saves only when agamesettings.txt
        // was non-empty.
        return platform.GetData(CHANNEL_ID);
    }

    public void PayItem(String payInfo) {
        MoleLog.i("Call PayItem:"+payInfo);

        if (!CheckAppActivity() || !CheckInit()) {
            return;
        }

        PelveNorData data = new PelveNorData();
        // Maps the game's pay fields: real_price goes through unchanged as the price string,
        // bill_number as the order id and cp_callback_url as the callback URL, with platform's
        // app_key added.
        data.StringToData(payInfo);

        String price = data.GetData("real_price");
        String orderId = data.GetData("bill_number");
        String productName = data.GetData("item_name");
        String productDesc = data.GetData("extra_params");
        String gameCbUrl = data.GetData("cp_callback_url");
        String productId = data.GetData("item_local_id");

        //发起支付
        GetOutFaceInst(appActivity).pay(appActivity, orderId, gameCbUrl, price, productId, productName, productDesc, platform.GetData("app_key"));
    }

    public void OpenOppoCommunity(Activity activity){
        // Uses the cached OutFace directly, without CheckAppActivity or CheckInit.
        GetOutFaceInst(activity).outForum();
    }

    public void GetVipInfo(String vipInfo) {
        MoleLog.i("Call GetVipInfo:"+vipInfo);

        // Only logs and checks the activity; no SDK request follows.
        if (!CheckAppActivity()) {
            return;
        }
    }


    /**
     * The three local push methods are empty.
     */
    public void AddLocalPush(Context context, String jsonInfo) {}

    public void RemoveAllLocalPush(Context context) {}

    public void RemoveLocalPush(Context context, String msgId) {}

    /**
     * Logs and returns false when onCreate has not stored an activity.
     */
    private boolean CheckAppActivity(){
        if(appActivity==null){
            MoleLog.e("appActivity is null,please exit game and try again");
            return false;
        }
        return true;
    }

    private boolean CheckInit(){
        int result_code = initData.GetInt("result_code");
        // Both 0 and INIT_FAILURE count as not initialized, so initback must have stored a success
        // before Login, PayItem or SubmitGameData go ahead.
        if(result_code==0 || result_code==ErrorCode.INIT_FAILURE){
            MoleLog.e("sdk is not initialized,please exit game and try again");
            return false;
        }
        return true;
    }

    private OutFace GetOutFaceInst(Activity activity){
        // Creates the OutFace on first use with the given activity and reuses it afterwards,
        // ignoring the activity passed on later calls.
        if(out == null){
            out = OutFace.getInstance(activity);
        }
        return out;
    }
}
