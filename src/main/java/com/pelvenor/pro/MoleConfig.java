/*
 * Lazily created singleton that holds two PelveNorData sets. init always loads the platform
 * configuration, and loads the product configuration only when the platform data sets
 * has_product_config to a non-zero value. Every accessor except getItemServerID reads the platform
 * set, so init must run before any of them.
 */
package com.pelvenor.pro;

import android.content.Context;

import com.pelvenor.pro.utils.MoleUtil;

public class MoleConfig {
	private static MoleConfig _inst;
	private PelveNorData  _platform; //平台侧配置数据
	private PelveNorData  _productData;//游戏产品侧配置数据
	public static MoleConfig inst() {
		if (_inst == null) {
			_inst = new MoleConfig();
		}
		return _inst;
	}

	public void init(Context context) {
		_platform = MoleUtil.GetPlatformConfig(context);
		if (_platform.GetBool(MoleDefine.AttName.HAS_PRODUCT_CONFIG)) {
			_productData =MoleUtil.GetProductConfig(context);
		}
	}

	public PelveNorData getPlatformData() {
		return _platform;
	}

	public PelveNorData getProductData() {
		return _productData;
	}

	/**
	 * 获取某个道具的真实ID
	 * @param localItemID
	 */
	public String getItemServerID(String localItemID) {
		// Without product data, local IDs pass through unchanged. With product data, an unmapped
		// ID yields an empty string, because GetData stores and returns "" for an absent key.
		if (_productData == null) {
			return localItemID;
		}
		return _productData.GetData(localItemID);
	}

	public String ChannelName() {
		return _platform.GetData(MoleDefine.AttName.CHANNEL_NAME);
	}

	public int ChannelID() {
		return _platform.GetInt(MoleDefine.AttName.MOLE_CHANNEL_ID);
	}

	public String GetVersion() {
		return _platform.GetData(MoleDefine.AttName.MOLE_SDK_VERSION);
	}

	public String GetPlatformConfig() {
		return _platform.DataToString();
	}

	public String[] GetPlugins() {
		return _platform.GetStringArray(MoleDefine.AttName.PLUGINS);
	}
}
