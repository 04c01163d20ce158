/*
 * Blocking HTTP helpers over HttpURLConnection: get and post append an optional query map via
 * addParams, post also form-encodes a body map via toBodyString, and both return an HttpRet. Every
 * exception inside a request is caught and turned into code -200 with the exception text as
 * message. Android raises NetworkOnMainThreadException on the UI thread, which here would surface
 * as -200, so callers run these from a background thread such as an HttpTask listener's onRunning.
 */
package com.pelvenor.pro.utils;

import com.pelvenor.pro.MoleLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class HttpUtil
{
	// 发送POST请求基本定义
	private static final String METHOD_POST = "POST";
	// 发送GET请求基本定义
	private static final String METHOD_GET = "GET";
	// 读取超时
	private static final int READ_TIMEOUT = 5000;
	// 连接超时
	private static final int CONNECT_TIMEOUT = 10000;
	// 请求异常时的错误码
	private static final int UNKNOWN_ERROR = -200;
	
	// 请求方返回的数据类
	public static class HttpRet
	{
		/**
		 * HTTP status from the server, or UNKNOWN_ERROR (-200) when the request threw.
		 */
		public int code;
		/**
		 * Filled with the body only for status 200; stays null for any other status, and holds the
		 * exception text on failure.
		 */
		public String message;
	}
	
	// 追加url参数
	private static String addParams(final String urlstring, final Map<String, String> querydata) throws UnsupportedEncodingException
	{
		StringBuilder builder = new StringBuilder();
		builder.append(urlstring);
		if(null != querydata)
		{
			Iterator<Map.Entry<String, String>> it = querydata.entrySet().iterator();
			boolean isFirstItem = true;
			while(it.hasNext())
			{
				if(isFirstItem)
				{
					isFirstItem = false;
					builder.append("?");
				}
				else
				{
					builder.append("&");
				}

				Map.Entry<String, String> entry = it.next();
				// A null key or value makes encode throw, which get and post report as code -200.
				builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				builder.append("=");
				builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		return builder.toString();
	}
	
	// 将参数拼接为请求体字符串
	private static String toBodyString(final Map<String, String> bodydata) throws UnsupportedEncodingException
	{
		// Same pair encoding as addParams but with no leading '?'; null for a null map and "" for
		// an empty one, and post writes no bytes in either case.
		if(null != bodydata)
		{
			StringBuilder builder = new StringBuilder();
			Iterator<Map.Entry<String, String>> it = bodydata.entrySet().iterator();
			boolean isFirstItem = true;
			while(it.hasNext())
			{
				if(isFirstItem)
				{
					isFirstItem = false;
				}
				else
				{
					builder.append("&");
				}

				Map.Entry<String, String> entry = it.next();
				builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				builder.append("=");
				builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			return builder.toString();
		}
		else
		{
			return null;
		}
	}
	
	public static HttpRet post(final String urlstring, final Map<String, String> bodydata)
	{
		return post(urlstring, bodydata, null);
	}
	
	public static HttpRet post(final String urlstring, final Map<String, String> bodydata, final Map<String, String> querydata)
	{
		return post(urlstring, bodydata, querydata, null);
	}
	
	/**
	 * A non-null authorization is sent unchanged as the Authorization header value.
	 */
	public static HttpRet post(final String urlstring, final Map<String, String> bodydata, final Map<String, String> querydata, final String authorization)
	{
		HttpRet ret = new HttpRet();
		HttpURLConnection urlConnection = null;
		try
		{
			String urlString = urlstring;
			if(null != querydata)
			{
				urlString = addParams(urlString, querydata);
			}

			URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod(METHOD_POST);
			urlConnection.setReadTimeout(READ_TIMEOUT);
			urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
			// Needed before getOutputStream, which otherwise throws a ProtocolException.
			urlConnection.setDoOutput(true);
			if(null != authorization)
			{
				urlConnection.setRequestProperty("Authorization", authorization);
			}
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			String bodyString = toBodyString(bodydata);
			// Opening the output stream connects, so every setRequestProperty call must come
			// before it.
			OutputStream os = urlConnection.getOutputStream();
			// getBytes() uses the platform default charset, which is UTF-8 on Android and so
			// matches the declared charset. A null body map sends an empty body.
			if(null != bodyString)
			{
				os.write(bodyString.getBytes());
			}
			os.flush();
			os.close();

			// The request completes here; a status like 201 or 404 leaves message null because
			// only 200 reads the body.
			ret.code = urlConnection.getResponseCode();
			if(ret.code == HttpURLConnection.HTTP_OK)
			{
				InputStream in = urlConnection.getInputStream();
				ret.message = getStringFromInputStream(in);
			}
		} catch (Exception e)
		{
			ret.code = UNKNOWN_ERROR;
			ret.message = e.toString();
			MoleLog.e("Http error:" + e.toString());
			e.printStackTrace();
		} finally
		{
			// Runs on both the success and exception paths, releasing the connection once the body
			// is read.
			if(null != urlConnection)
			{
				urlConnection.disconnect();
			}
		}

		return ret;
	}
	
	/**
	 * Same flow as post without a body or Authorization header, using the same 10 s connect and 5
	 * s read timeouts.
	 */
	public static HttpRet get(final String urlstring, final Map<String, String> querydata)
	{
		HttpRet ret = new HttpRet();
		HttpURLConnection urlConnection = null;
		try
		{
			String urlString = urlstring;
			if(null != querydata)
			{
				urlString = addParams(urlString, querydata);
			}

			URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod(METHOD_GET);
			urlConnection.setReadTimeout(READ_TIMEOUT);
			urlConnection.setConnectTimeout(CONNECT_TIMEOUT);

			ret.code = urlConnection.getResponseCode();
			if(ret.code == HttpURLConnection.HTTP_OK)
			{
				InputStream in = urlConnection.getInputStream();
				ret.message = getStringFromInputStream(in);
			}
		} catch (Exception e)
		{
			MoleLog.e("Http error:" + e.toString());
			e.printStackTrace();
			ret.code = UNKNOWN_ERROR;
			ret.message = e.toString();
		} finally
		{
			if(null != urlConnection)
			{
				urlConnection.disconnect();
			}
		}

		return ret;
	}
	
	/**
	 * Reads to end of stream in 1 KB chunks, then decodes with ByteArrayOutputStream.toString,
	 * which uses the platform default charset (UTF-8 on Android). An IOException from read
	 * propagates to the caller's catch.
	 */
	private static String getStringFromInputStream(InputStream is) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while((len = is.read(buffer)) != -1)
		{
			bos.write(buffer, 0, len);
		}
		is.close();
		String state = bos.toString();
		bos.close();
		return state;
	}
}
