/*
 * Stand-in for Google's directions web service (GET /maps/api/directions/json?origin=lat,lng&destination=lat,lng):
 * computes a route between the two points (first along the meridian, then along the parallel, a few
 * points a step) and answers in that service's JSON shape, each step's line as an encoded polyline.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

final class Directions {

	static final int POINTS_PER_STEP = 4;

	static String answer(Map<String, String> query) throws Exception {
		double[] from = point(query.get("origin"));
		double[] to = point(query.get("destination"));
		JSONObject answer = new JSONObject().put("routes", new JSONArray());
		if (from == null || to == null) {
			return answer.put("status", "INVALID_REQUEST").toString();
		}
		// Unlike Google's service, which follows roads, this stub goes in two straight steps
		// through the destination's latitude at the origin's longitude.
		double[] corner = { to[0], from[1] };
		JSONArray steps = new JSONArray().put(step(from, corner)).put(step(corner, to));
		JSONObject leg = new JSONObject().put("start_location", location(from)).put("end_location", location(to))
				.put("steps", steps);
		answer.getJSONArray("routes").put(new JSONObject().put("legs", new JSONArray().put(leg)));
		return answer.put("status", "OK").toString();
	}

	/** "lat,lng" in degrees, or null */
	static double[] point(String text) {
		try {
			String[] parts = text.split(",");
			return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
		} catch (Exception e) {
			return null;
		}
	}

	static JSONObject location(double[] p) throws Exception {
		return new JSONObject().put("lat", p[0]).put("lng", p[1]);
	}

	static JSONObject step(double[] a, double[] b) throws Exception {
		StringBuilder points = new StringBuilder();
		long lastLat = 0, lastLng = 0;
		for (int i = 0; i <= POINTS_PER_STEP; i++) {
			long lat = Math.round((a[0] + (b[0] - a[0]) * i / POINTS_PER_STEP) * 1e5);
			long lng = Math.round((a[1] + (b[1] - a[1]) * i / POINTS_PER_STEP) * 1e5);
			encode(lat - lastLat, points);
			encode(lng - lastLng, points);
			lastLat = lat;
			lastLng = lng;
		}
		return new JSONObject().put("start_location", location(a)).put("end_location", location(b))
				.put("polyline", new JSONObject().put("points", points.toString()));
	}

	/** One value of an encoded polyline: shifted left (inverted when negative), 5-bit chunks from the low end, +63. */
	static void encode(long value, StringBuilder out) {
		long v = value < 0 ? ~(value << 1) : value << 1;
		while (v >= 0x20) {
			out.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		out.append((char) (v + 63));
	}
}
