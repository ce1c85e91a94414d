/*
 * post runs postForm on a new thread per call and hands the outcome to the listener on the main
 * thread. Any exception or non-200 status becomes httpRequestDidFail; otherwise
 * httpRequestDidFinish gets the UTF-8 body. Concurrent posts may call back in any order.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单 POST：在后台线程执行，结果回到主线程
 */
public class AppsHttpRequest {

	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever thread created this
	 * object.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AppsHttpRequest(Context context) {
	}

	public void post(final HttpRequestListener listener, final String url, final Map<String, String> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					body = postForm(url, params);
				} catch (Exception e) {
					body = null;
				}
				// Final copy so the posted Runnable can capture it.
				final String result = body;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							listener.httpRequestDidFail(AppsHttpRequest.this, url);
						} else {
							listener.httpRequestDidFinish(AppsHttpRequest.this, url, result);
						}
					}
				});
			}
		}).start();
	}

	static String postForm(String url, Map<String, String> params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Null values are dropped: {a="1", b=null, c="x y"} gives a=1&c=x+y, in the map's
			// iteration order.
			if (e.getValue() == null) {
				continue;
			}
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream os = conn.getOutputStream();
		os.write(form.toString().getBytes("UTF-8"));
		os.close();
		// getResponseCode sends the request. Any other status, even 201 or 204, becomes an
		// exception and so a failure callback.
		if (conn.getResponseCode() != 200) {
			throw new IllegalStateException("HTTP " + conn.getResponseCode());
		}
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = is.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		is.close();
		conn.disconnect();
		return out.toString("UTF-8");
	}
}
