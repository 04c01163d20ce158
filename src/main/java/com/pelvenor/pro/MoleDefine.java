/*
 * Namespace of constants. It holds integer codes for pay types, results and reported game-data
 * kinds, the string keys used in PelveNorData maps, event identifiers for PelveNor.sendEvent, and
 * server paths and file names.
 */
package com.pelvenor.pro;

public class MoleDefine {
	public final static class PayType {
		public final static int NATIVE = 1;
		public final static int THIRD = 2;
	}

	/**
	 * FAILURE stands alone at -100, and every other code is an offset from SUCCESS (100), grouped
	 * by hundreds. Init is 101, login is 201–203, switch is 301–302, exit is 401–403 and pay is
	 * 501–505. For example, LOGIN_CANCEL is 100 + 101 = 201.
	 */
	public final static class ErrorCode {
		public final static int FAILURE = -100;
		///初始化错误码
		public final static int SUCCESS = 100;
		public final static int INIT_FAILURE = SUCCESS + 1;
		///登录错误码
		public final static int LOGIN_CANCEL = SUCCESS + 101;
		public final static int LOGIN_FAILURE = SUCCESS + 102;
		public final static int LOGIN_OTHER = SUCCESS + 103;

		///切换账号错误码
		public final static int SWITCH_FAILURE = SUCCESS + 201;
		public final static int SWITCH_CANCEL = SUCCESS + 202;

		///退出游戏错误码
		public final static int EXIT_COMFIRM = SUCCESS + 301;
		public final static int EXIT_CANCEL = SUCCESS + 302;  
		public final static int EXIT_GAME_OWN = SUCCESS + 303; 

		///支付错误码
		public final static int PAY_FAILURE = SUCCESS + 401;
		public final static int PAY_CANCEL = SUCCESS + 402;
		public final static int PAY_PAYING = SUCCESS + 403;
		public final static int PAY_NOCALLBACK = SUCCESS + 404;
		public final static int PAY_OTHER = SUCCESS + 405;
	}

	/**
	 * The values run from 1 to 7 without gaps. Each value must stay unique, and existing values
	 * must keep their numbers so that already-reported data stays consistent.
	 */
	public final static class DataType {
		public final static int ENTER_GAME = 1;
		public final static int CREATE_ROLE = 2;
		public final static int ROLE_LEVEL_UP = 3;
		public final static int EXIT_GAME = 4;
		public final static int COMPLETE_TUTORIAL = 5;
		public final static int CREATE_ORDER = 6;
		public final static int PAY_SUCCESS = 7;
	}

	/**
	 * Each string is the literal key used in the map, so renaming a value stops data written or
	 * configured under the old key from being found. MoleConfig reads channel_name,
	 * mole_channel_id, mole_sdk_version, plugins and has_product_config from the platform set.
	 */
	public final static class AttName {
		// 通用字段定义
		public final static String MOLE_SDK_VERSION = "mole_sdk_version";
		public final static String MOLE_CHANNEL_ID = "mole_channel_id";
		public final static String MOLE_APP_ID = "mole_app_id";
		public final static String MOLE_APP_KEY = "mole_app_key";
		public final static String BILL_NUMBER = "bill_number";
		public final static String RESERVED_PARAM_1 = "reserved_param_1";
		public final static String RESERVED_PARAM_2 = "reserved_param_2";
		public final static String RESERVED_PARAM_3 = "reserved_param_3";		
		public final static String CHANNEL_NAME = "channel_name";
		public final static String CHANNEL_ID = "channel_id";
		public final static String SUB_CHANNEL_ID = "sub_channel_id";
		/**
		 * The plugins value is stored as a JSON array string and read back with GetStringArray.
		 * has_product_config is read as an int through GetBool, where any non-zero value means
		 * true.
		 */
		public final static String PLUGINS = "plugins";
		public final static String HAS_PRODUCT_CONFIG = "has_product_config";
		public final static String APP_ID = "app_id";
		public final static String APP_KEY = "app_key";
		public final static String USER_ID = "user_id";
		public final static String SESSION_ID = "session_id";
		// User登陆字段定义
		public final static String USER_NAME = "user_name";
		public final static String ACCOUNT_TYPE = "account_type";
		public final static String EXPIRES_IN = "expires_in";
		public final static String ACCESS_TOKEN = "access_token";
		public final static String TOKEN_TYPE = "token_type";
		public final static String SDK_CONFIG_ID = "sdk_config_id";
		public final static String SDK_TYPE = "sdk_type";
		public final static String DATA_TYPE = "data_type";
		public final static String FILE_SERVER_URL = "file_server_url";
		// 服务器注册回调字段定义
		public final static String GAME_NAME = "game_name";
		public final static String LEVEL = "level";
		public final static String PARTY_NAME = "party_name";
		public final static String ROLE_ID = "role_id";
		public final static String ROLE_NAME = "role_name";
		public final static String ROLE_LEVEL = "role_level";
		public final static String ROLE_LEVELUP_TIME = "role_levelup_time";
		public final static String ROLE_CREATE_TIME = "role_create_time";
		public final static String SERVER_ID = "server_id";
		public final static String SERVER_NAME = "server_name";
		public final static String VIP_LEVEL = "vip_level";
		public final static String ROLE_POWER = "role_power";
		// 支付字段定义
		public final static String OVERTIME = "overtime";
		public final static String EVENT_NAME = "event_name";
		public final static String EVENT_MSG = "event_msg";
		public final static String COIN_NUM = "coin_num";
		public final static String RATIO = "ratio";
		public final static String ITEM_LOCAL_ID = "item_local_id";
		public final static String ITEM_SERVER_ID = "item_server_id";
		public final static String ITEM_NAME = "item_name";
		public final static String ITEM_COUNT = "item_count";
		public final static String ITEM_DESC = "item_desc";
		public final static String GIFT_ID = "gift_id";
		public final static String TYPE = "type";
		public final static String ORGIN_PRICE = "orgin_price";
		public final static String REAL_PRICE = "real_price";
		public final static String DEBUG_MODE = "debug_mode";
		public final static String LANGUAGE_NAME = "language_name";
		public final static String CP_CALLBACK_URL = "cp_callback_url";
		// 应答字段定义
		public final static String RESULT_CODE = "result_code";
		public final static String RESULT_MSG = "result_msg";
		public final static String EXTRA_PARAMS = "extra_params";		
		public final static String ITEM_ID = "item_id";
		/**
		 * Unlike the other snake_case keys this one is camelCase, and lookups must match it
		 * exactly.
		 */
		public static final String IS_VIP = "isVip";
		public static final String GAME_ID = "game_id";

        public static final String MOLE_OLD_MODE = "mole_old_mode";
        public static final String GOODS_NUM = "goods_num";
		public static final String SAVED_BALANCE = "saved_balance";
	}

	/**
	 * These are the identifiers passed to PelveNor.sendEvent. MSG_INITFINISH and MSG_EXTRA_EVENT
	 * reach only the event handler, because sendEvent forwards no plugin node for them.
	 */
	public final static class EventHandler {
		/**
		 * sendEvent compares these values as strings in a switch, so each must stay distinct.
		 * MSG_RELGOIN is the identifier that routes to the switch-account result node.
		 */
		public final static String MSG_INITFINISH = "InitHandler";       //初始化
		public final static String MSG_LOGIN = "LoginHandler";           //登陆
		public final static String MSG_RELGOIN = "ReloginHandler";       //切换
		public final static String MSG_LOGOUT = "LogoutHandler";         //登出
		public final static String MSG_PAYRESULT = "PayHandler";         //支付
		public final static String MSG_EXIT_GAME = "ExitHandler";        //退出

		/**
		 * 其他事件
		 */
		public final static String MSG_EXTRA_EVENT = "ExtraEventHanler";
	}

	public final static class MoleConst {
		/**
		 * 10 * 60 = 600 seconds.
		 */
		public final static long SECONDS_RESERVED_TOKEN_NEEDS_REFRESH = 10 * 60;
		public final static String HOST = "http://sdk.vendor.example";
		/**
		 * These are relative paths that begin with a slash.
		 */
		public final static String PROTOCOL_INIT = "/api/initialize";
		public final static String PROTOCOL_LOGIN = "/api/login";
		public final static String PROTOCOL_LOGOUT = "/api/logout";
		public final static String PROTOCOL_REFRESH_TOKEN = "/api/refresh_token";
		public final static String PROTOCOL_CREATE_ORDER = "/api/order/create";
		/**
		 * These are bare file names with no directory part.
		 */
		public final static String CHANNEL_FILE_NAME = "channel.txt";
		public final static String GAME_SETTING_FILE_NAME = "gameSetting.json";
		public final static String GAME_PRODUCT_FILE_NAME = "moleProduct.json";
	}
}
