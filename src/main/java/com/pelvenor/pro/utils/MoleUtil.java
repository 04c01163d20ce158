/*
 * Reads app assets and package info and builds config objects from them. GetPlatformConfig and
 * GetProductConfig each parse a JSON asset into a PelveNorData on the first call and keep it in a
 * static field for later calls. GetPlatformConfig also reapplies the channel.txt override and the
 * has_product_config flag on every call. The remaining methods are standalone helpers for asset
 * lookup, sending messages to Unity and HMAC signing.
 */
package com.pelvenor.pro.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.pelvenor.pro.MoleLog;
import com.pelvenor.pro.PelveNorData;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MoleUtil
{
	public static String getFromAssets(Context context, String fileName)
	{
		// readLine strips line terminators, so a multi-line file comes back joined into one line;
		// any failure, including a missing asset, is printed and yields "" rather than null.
		try(InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader))
		{
			String line = "";
			String result = "";
			while((line = bufReader.readLine()) != null)
			{
				result += line;
			}
			return result;
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return "";
	}
	
	/**
	 * Resolves the label through the application's labelRes string id; a failed package lookup is
	 * printed and returns null.
	 */
	public static String getAppName(Context context)
	{
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try
		{
			packageManager = context.getPackageManager();
			applicationInfo = packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo;
			int labelRes = applicationInfo.labelRes;
			return context.getResources().getString(labelRes);
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Once created it stays non-null, even when gameSetting.json was missing or empty, so later
	 * calls never reread the file.
	 */
	static private PelveNorData _platform = null;
	static public PelveNorData GetPlatformConfig(Context context)
	{
		if(_platform == null)
		{
			_platform = new PelveNorData();
			String setting = getFromAssets(context, "gameSetting.json");
			if(setting.length() > 0)
			{
				_platform.StringToData(setting);
				// Logging is switched on only when debug_mode is exactly 1.
				MoleLog.showLog = _platform.GetInt("debug_mode") == 1;
				MoleLog.i("Read gameSetting:" + setting);
			}
			else
			{
				MoleLog.e("Read gameSetting error!");
			}
		}

		MoleLog.i("check IsFileExist");
		// This runs outside the cache check, so each call sets sub_channel_id from channel.txt
		// again; an empty file leaves any earlier value in place.
		if(MoleUtil.IsFileExist(context, "channel.txt"))
		{
			MoleLog.i("channel.txtexist");
			String appsource = getFromAssets(context, "channel.txt");
			if(appsource.length() > 0)
			{
				_platform.SetData("sub_channel_id", appsource);
			}
		}

		// Recomputed on every call from the current asset listing.
		_platform.SetBool("has_product_config", MoleUtil.IsFileExist(context, "moleProduct.json"));
		return _platform;
	}

	/**
	 * Parsed moleProduct.json, created on the first GetProductConfig call and returned unchanged
	 * afterwards.
	 */
	static private PelveNorData _productData = null;

	public static PelveNorData GetProductConfig(Context context)
	{
		if(_productData == null)
		{
			_productData = new PelveNorData();
			String data = getFromAssets(context, "moleProduct.json");
			if(data.length() > 0)
			{
				_productData.StringToData(data);
				MoleLog.i("Read productConfig:" + data);
			}
			else
			{
				MoleLog.e("Read productConfig error!");
			}
		}

		return _productData;
	}

	/**
	 * Lists only the root of the assets folder, so a name inside a subfolder such as "cfg/a.json"
	 * never matches. An IOException from the listing is printed and yields false.
	 */
	public static boolean IsFileExist(Context context, String filename)
	{
		MoleLog.i("IsFileExist:" + filename);
		boolean flag = false;
		String fileNames[];

		AssetManager assetManager = context.getAssets();
		try
		{
			fileNames = assetManager.list("");
			for (String file : fileNames)
			{
				if(file.equals(filename))
				{
					flag = true;
				}
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		return flag;
	}

	/**
	 * Hands data to the Unity object PelveNorEventHandler, with event as the method name.
	 */
	public static void SendUnityEvent(String event, String data)
	{
		UnityPlayer.UnitySendMessage("PelveNorEventHandler", event, data);
	}

	private static final String HmacSHA256_Str = "HmacSHA256";

	/**
	 * Returns the MAC as 64 lowercase hex characters, or the literal "error" if any step throws.
	 */
	public static String HmacSHA256(String data, String key)
	{
		try
		{
			Mac mac = Mac.getInstance(HmacSHA256_Str);
			SecretKeySpec secret = new SecretKeySpec(key.getBytes("UTF-8"), mac.getAlgorithm());
			mac.init(secret);
			byte[] digest = mac.doFinal(data.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for(byte b : digest)
			{
				// OR-ing with 0x100 always gives three hex digits, and substring keeps the last
				// two, which keeps leading zeros: 0x0A becomes "10a" then "0a", and -1 becomes
				// 0x1FF, "1ff", then "ff".
				sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
			}
			return sb.toString().toLowerCase();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return "error";
	}
}
