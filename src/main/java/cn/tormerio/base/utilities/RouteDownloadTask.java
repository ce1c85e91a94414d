/*
 * Downloads route text for a GoogleRouteRequest. It shows the owner's dialog first, fetches in the
 * background, and then, on the main thread, passes a non-empty result to RouteParserTask or
 * reports failure to the owner's callback. A request cancelled in the meantime gets neither.
 */
package cn.tormerio.base.utilities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import cn.tormerio.shell.wuweikongjian.R;

/**
 * 获取google 地图 路线 异步任务
 */
final class RouteDownloadTask extends AsyncTask<String, Integer, String> {
	final GoogleRouteRequest owner;

	RouteDownloadTask(GoogleRouteRequest googleRouteRequest) {
		owner = googleRouteRequest;
	}
	
	@Override
	protected final void onPreExecute() {
		if(owner.loadingDialog != null){
			owner.loadingDialog.show(CommonUtils.getString(owner.context, R.string.is_search));
		}
		super.onPreExecute();
	}

	@Override
	protected final String doInBackground(String... url) {
		String data = "";
		// An inactive request skips the network call and yields an empty string.
		if (owner.active && url != null) {
			try {
				if (url != null && url.length > 0
						&& !TextUtils.isEmpty(url[0])) {
					data = GoogleRouteRequest.download(url[0]);
				}
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
		}
		return data;
	}

	@Override
	protected final void onPostExecute(String result) {
		super.onPostExecute(result);
		if(!owner.active){
			try {
				cancel(false);
			}catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		// The dialog is dismissed before either outcome is handled.
		owner.onCancelLoadingDialog();
		if (!TextUtils.isEmpty(result)) {
			
			new RouteParserTask(owner).execute(result);
			
		}else{
			// An empty result covers both a failed download and an empty response body.
			owner.callback.httpGoogleRoutRequestDidFail();
		}
	}
}
