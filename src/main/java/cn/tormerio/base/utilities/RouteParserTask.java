/*
 * Turns a directions JSON response into one polyline on a background thread. The encoded points of
 * every step, across all legs of the first route, are decoded and appended in order; onPostExecute
 * then gives the line or a failure to the owning request, but only while it is still active.
 */
package cn.tormerio.base.utilities;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析谷歌路线 JSON（routes/legs/steps/polyline.points）为一条折线
 */
final class RouteParserTask extends AsyncTask<String, Integer, PolylineOptions> {
	final GoogleRouteRequest owner;

	RouteParserTask(GoogleRouteRequest owner) {
		this.owner = owner;
	}

	@Override
	protected PolylineOptions doInBackground(String... data) {
		PolylineOptions line = new PolylineOptions();
		// Malformed JSON, an empty routes array or a truncated encoded string all end up here and
		// are returned as null, which means failure.
		try {
			JSONArray routes = new JSONObject(data[0]).getJSONArray("routes");
			// 只取第一条路线
			JSONArray legs = routes.getJSONObject(0).getJSONArray("legs");
			for (int i = 0; i < legs.length(); i++) {
				JSONArray steps = legs.getJSONObject(i).getJSONArray("steps");
				for (int j = 0; j < steps.length(); j++) {
					line.addAll(decodePoly(steps.getJSONObject(j).getJSONObject("polyline").getString("points")));
				}
			}
		} catch (Exception e) {
			return null;
		}
		// A route that yields no points also counts as failure.
		return line.getPoints().isEmpty() ? null : line;
	}

	@Override
	protected void onPostExecute(PolylineOptions line) {
		// 已取消的请求不再回调
		if (!owner.active) {
			return;
		}
		if (line == null) {
			owner.callback.httpGoogleRoutRequestDidFail();
		} else {
			owner.polylineOptions = line;
			owner.callback.httpGoogleRoutRequestDidFinish(line);
		}
	}

	/**
	 * 谷歌编码折线：每个值为与前一点的差 ×1e5，左移一位（负数取反），低位起每 5 位一组，
	 * 非末组加 0x20，再加 63 成字符
	 */
	static List<LatLng> decodePoly(String encoded) {
		List<LatLng> points = new ArrayList<LatLng>();
		int index = 0, lat = 0, lng = 0;
		while (index < encoded.length()) {
			int[] value = new int[2];
			for (int k = 0; k < 2; k++) {
				int b, shift = 0, result = 0;
				do {
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				// A set low bit marks a negative value: result 2 gives 1, and result 1 gives ~0 =
				// -1.
				value[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			}
			// Each value is an offset from the previous point, so the running sums give absolute
			// coordinates in units of 1e-5 degrees.
			lat += value[0];
			lng += value[1];
			points.add(new LatLng(lat / 1e5, lng / 1e5));
		}
		return points;
	}
}
