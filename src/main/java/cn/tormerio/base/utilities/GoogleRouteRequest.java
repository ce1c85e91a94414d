/*
 * Runs a map route lookup. startRequest stores the listener and starts a RouteDownloadTask, which
 * uses this object's context, loadingDialog and active flag. cancelRequest clears active and
 * dismisses the dialog, so the pending task drops its result.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.util.Log;

import cn.tormerio.base.views.AppsLoadingDialog;
import cn.tormerio.base.views.LoadingDialogListener;
import cn.tormerio.shell.wuweikongjian.R;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 谷歌地图路线请求
 */
public final class GoogleRouteRequest implements LoadingDialogListener {

	public GoogleRouteRequest(Context context){
		this.context = context;
		loadingDialog = new AppsLoadingDialog(context, R.style.LoadingDialog, this);
	}
	
	PolylineOptions polylineOptions = null;
	
	/** 请求是否仍有效 */
	public boolean active = true;
	Context context;
	/** 加载等待条 */
	AppsLoadingDialog loadingDialog;
	GoogleRouteListener callback;
	

	/**
	 * Returns the body with line breaks dropped by readLine, or an empty string when connecting or
	 * reading fails, because those errors are logged rather than thrown; only the close in finally
	 * can throw IOException.
	 */
	static String download(String strUrl) throws IOException {
		String data = "";
		InputStream iStream = null;
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(strUrl);
			Log.i("gdc", "strUrl" + strUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			// Only the connect wait is bounded, at 5000 ms; no read timeout is set.
			urlConnection.setConnectTimeout(5000);
			urlConnection.connect();
			iStream = urlConnection.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(
					iStream));
			StringBuffer sb = new StringBuffer();
			String line = "";
			while ((line = br.readLine()) != null) {

				sb.append(line);

			}
			data = sb.toString();
			Log.i("gdc", "data" + data);
			br.close();

		} catch (Exception e) {
			Log.d("Exception while downloading url", e.toString());
		} finally {
			if (iStream != null) {
				iStream.close();
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return data;

	}
	
	/**
	 * 路线查询
	 * @param callback 回调
	 */
	public final void startRequest(GoogleRouteListener callback, String url, LatLng origin, LatLng destination) {
		// Must be set before the task runs, because RouteDownloadTask calls it when the download
		// comes back empty.
		this.callback = callback;
		new RouteDownloadTask(this).execute(url);
	}

	//取消HTTP请求
	public final void cancelRequest(){
		// Cleared before the dialog closes, so the task's onPostExecute sees an inactive request
		// and returns without a callback.
		active = false;
		onCancelLoadingDialog();
	}
	
	@Override
	public final void onCancelLoadingDialog() {
		if(loadingDialog != null)
			loadingDialog.dismiss();
	}
}
