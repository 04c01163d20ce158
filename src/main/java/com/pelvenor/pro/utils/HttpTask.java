/*
 * Runs a listener's onRunning on an AsyncTask background thread, then passes its return value to
 * the same listener's onResult on the UI thread.
 */
package com.pelvenor.pro.utils;

import android.os.AsyncTask;

/**
 * 异步线程工具类，异步线程执行完毕后，在UI线程回调任务结果。
 * */

public class HttpTask extends AsyncTask<Integer, Object, Object>
{
	public interface TaskListener
	{
		public Object onRunning();
		public void onResult(Object result);
	}
	
	protected TaskListener mListener = null;
	
	public static void run(TaskListener listener)
	{
		HttpTask task = new HttpTask();
		task.mListener = listener;
		task.execute();
	}
	
	@Override
	protected Object doInBackground(Integer... params)
	{
		if(mListener != null)
		{
			return mListener.onRunning();
		}
		else
		{
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		if(null != mListener)
		{
			mListener.onResult(result);
			// Dropping the reference once the result is delivered releases the listener from the
			// finished task.
			mListener = null;
		}
	}
}
