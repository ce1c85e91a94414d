/*
 * Stand-in for the app's server (no such server can be had here): a small HTTP server on the
 * loopback address, answering the app's endpoints under /Apps123/ from the data folder beside it
 * (stubs/standin/data) and serving the images that the data names under /images/; Directions.java
 * stands in for the directions service at /maps/api/directions/json.
 * Answers are "<jsoncallback>(<json>)", as the app expects; "null(" when the field is absent.
 * Run: AppServer.main([port [dataDir]]), default port 8123 as in the app's project info.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class AppServer implements HttpHandler {

	public static final int DEFAULT_PORT = 8123;
	static final int PAGE_SIZE = 5;

	final File dataDir;
	private HttpServer http;
	String base;

	public AppServer(File dataDir) {
		this.dataDir = dataDir;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File data = new File(args.length > 1 ? args[1] : "stubs/standin/data");
		new AppServer(data).start(port);
		System.out.println("stand-in server on http://127.0.0.1:" + port);
	}

	/** Starts on the given port (0 = a free one) and gives the server address, e.g. http://127.0.0.1:8123 */
	public String start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this);
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		return base;
	}

	public void stop() {
		http.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		int status = 200;
		try {
			if (path.startsWith("/images/")) {
				// 图片地址可带 _rWxH 尺寸后缀
				File file = new File(dataDir, path.substring(1).replaceAll("_r\\d+x\\d+(\\.\\w+)$", "$1"));
				body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			} else if (path.equals("/Apps123/imageUpload_uploadImage.action")) {
				body = upload(exchange).toString().getBytes("UTF-8");
			} else if (path.startsWith("/Apps123/")) {
				Map<String, String> params = parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8"));
				String json = answer(path.substring("/Apps123/".length()), params);
				body = json == null ? null : (params.get("jsoncallback") + "(" + json + ")").getBytes("UTF-8");
			} else if (path.equals("/maps/api/directions/json")) {
				String query = exchange.getRequestURI().getRawQuery();
				body = Directions.answer(parseForm(query == null ? "" : query)).getBytes("UTF-8");
			} else {
				body = null;
			}
		} catch (Exception e) {
			body = String.valueOf(e).getBytes("UTF-8");
			status = 500;
		}
		if (body == null) {
			body = "not found".getBytes("UTF-8");
			status = 404;
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	/** The JSON answer of an endpoint, or null for an unknown one. */
	String answer(String action, Map<String, String> p) throws Exception {
		if (action.equals("tabs_getAboutTeamList.action")) {
			return page(list("team.json", p.get("customizeTabId")), p.get("current"), "pageInfoList").toString();
		}
		if (action.equals("tabs_getAllBranchInfo.action")) return list("branches.json", p.get("customizeTabId")).toString();
		if (action.equals("mctab_getOrderList.action")) return page(list("orders.json", p.get("memberId")), p.get("current"), "pageInfoList").toString();
		if (action.equals("mctab_getOrderDetail.action")) return orderDetail(p);
		if (action.equals("mctab_cancelOrder.action")) return cancelOrder(p);
		if (action.equals("mctab_getShoppingCar.action")) return list("car.json", p.get("memberId")).toString();
		if (action.equals("mctab_getCollect.action")) return list("collect.json", p.get("memberId")).toString();
		if (action.equals("tabs_getPhotoInfoTabCategory.action")) return photoCategories(p);
		if (action.equals("tabs_getPhotoInfoTabFromL2ToL1.action")) return photoItems(p);
		if (action.matches("tabs_(memberLogin|getMember|updateMember|memberRegister|forgetPassword|changePassword"
				+ "|getMyForum|getCollectForum)\\.action")) return member(action, p);
		return null;
	}

	/** A list of the data file's object under the given key (tab, member...), image paths made absolute. */
	JSONArray list(String file, String key) throws Exception {
		JSONArray array = data(file).optJSONArray(String.valueOf(key));
		return array == null ? new JSONArray() : array;
	}

	JSONObject data(String file) throws Exception {
		String text = new String(Files.readAllBytes(new File(dataDir, file).toPath()), "UTF-8");
		return new JSONObject(text.replace("{server}", base));
	}

	/** Cuts page "current" (from 1) of PAGE_SIZE items: {current, count, <listName>: [...]}. */
	static JSONObject page(JSONArray all, String current, String listName) throws Exception {
		int page = current == null ? 1 : Math.max(1, Integer.parseInt(current));
		JSONArray items = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.length(), page * PAGE_SIZE); i++) {
			items.put(all.get(i));
		}
		return new JSONObject().put("current", page).put("count", all.length()).put(listName, items);
	}

	static Map<String, String> parseForm(String form) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = is.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** The member's order with the given orderId (orders.json is keyed by member id). */
	String orderDetail(Map<String, String> p) throws Exception {
		JSONObject order = findOrder(list("orders.json", p.get("memberId")), p.get("orderId"));
		return order != null ? order.toString() : new JSONObject().put("status", 0).put("reason", "订单不存在").toString();
	}

	/** Cancels the member's order while not yet shipped (status 1 or 2): its status becomes 5 in orders.json. */
	synchronized String cancelOrder(Map<String, String> p) throws Exception {
		File file = new File(dataDir, "orders.json");
		JSONObject all = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		JSONObject order = findOrder(all.optJSONArray(String.valueOf(p.get("memberId"))), p.get("orderId"));
		JSONObject answer = new JSONObject().put("status", 0);
		if (order == null) {
			return answer.put("reason", "订单不存在").toString();
		}
		if (order.optInt("status") != 1 && order.optInt("status") != 2) {
			return answer.put("reason", "该订单不能取消").toString();
		}
		order.put("status", 5);
		Files.write(file.toPath(), all.toString(2).getBytes("UTF-8"));
		return answer.put("status", 1).put("reason", "订单已取消").toString();
	}

	static JSONObject findOrder(JSONArray orders, String id) throws Exception {
		for (int i = 0; orders != null && i < orders.length(); i++) {
			if (orders.getJSONObject(i).optString("id").equals(id)) {
				return orders.getJSONObject(i);
			}
		}
		return null;
	}

	/** Photo Info: the tab's categories [{code,name}] from photoinfo.json. */
	String photoCategories(Map<String, String> p) throws Exception {
		JSONArray all = list("photoinfo.json", p.get("customizeTabId"));
		JSONArray out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			out.put(new JSONObject().put("code", all.getJSONObject(i).get("code")).put("name", all.getJSONObject(i).get("name")));
		}
		return out.toString();
	}

	/** Photo Info: page "current" of the items of category "categoryId"; count is that category's total. */
	String photoItems(Map<String, String> p) throws Exception {
		JSONArray all = list("photoinfo.json", p.get("customizeTabId"));
		JSONArray items = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("code").equals(p.get("categoryId"))) {
				items = all.getJSONObject(i).getJSONArray("items");
			}
		}
		return page(items, p.get("current"), "pageInfolist").toString();
	}

	/** 会员的接口，数据在 members.json（members 按会员 id） */
	String member(String action, Map<String, String> p) throws Exception {
		JSONObject data = data("members.json"), members = data.getJSONObject("members");
		JSONObject m = members.optJSONObject(String.valueOf(p.get("memberId")));
		String id = null;
		int newId = 1;
		for (java.util.Iterator<String> keys = members.keys(); keys.hasNext();) {
			String key = keys.next();
			newId = Math.max(newId, Integer.parseInt(key) + 1);
			if (members.getJSONObject(key).getString("userName").equals(p.get("userName"))) {
				id = key;
			}
		}
		JSONObject fail = new JSONObject().put("status", 0), ok = new JSONObject().put("status", 1);
		if (action.equals("tabs_memberLogin.action")) {
			if (id == null || !members.getJSONObject(id).getString("password").equals(p.get("password"))) {
				return fail.put("reason", "用户名或密码错误").toString();
			}
			return ok.put("id", id).put("userName", p.get("userName")).toString();
		}
		if (action.equals("tabs_memberRegister.action")) {
			if (id != null) {
				return fail.put("reason", "用户名已存在").toString();
			}
			members.put(String.valueOf(newId), new JSONObject().put("userName", p.get("userName"))
					.put("password", p.get("password")).put("surname", p.get("userName")));
			save(data);
			return ok.toString();
		}
		if (action.equals("tabs_forgetPassword.action")) {
			return id == null ? fail.put("reason", "用户不存在").toString() : ok.put("reason", "新密码已发送").toString();
		}
		if (m == null) {
			return action.startsWith("tabs_get") ? "{}" : fail.put("reason", "会员不存在").toString();
		}
		if (action.equals("tabs_getMember.action")) {
			return new JSONObject().put("id", p.get("memberId")).put("surname", m.optString("surname"))
					.put("headPortrait", m.optString("headPortrait")).put("background", m.optString("background")).toString();
		}
		if (action.endsWith("Forum.action")) {
			JSONArray posts = m.optJSONArray(action.contains("Collect") ? "collect" : "forum");
			return (posts == null ? new JSONArray() : posts).toString();
		}
		if (action.equals("tabs_changePassword.action")) {
			if (!m.getString("password").equals(p.get("password"))) {
				return fail.put("reason", "原密码错误").toString();
			}
			m.put("password", p.get("newPassword"));
		} else {
			for (String field : new String[] { "surname", "headPortrait", "background" }) {
				if (p.containsKey(field)) {
					m.put(field, p.get(field));
				}
			}
		}
		save(data);
		return ok.toString();
	}

	void save(JSONObject membersData) throws Exception {
		String text = membersData.toString().replace(base.replace("/", "\\/"), "{server}").replace(base, "{server}");
		Files.write(new File(dataDir, "members.json").toPath(), text.getBytes("UTF-8"));
	}

	/** 上传图片（multipart 的 file 部分）：存入 images/up/，答 {status, url, msg}，超过 uploadLimit 张则拒绝 */
	JSONObject upload(HttpExchange exchange) throws Exception {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String body = new String(readAll(exchange.getRequestBody()), "ISO-8859-1");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0];
		File dir = new File(dataDir, "images/up");
		dir.mkdirs();
		int count = dir.list().length;
		if (count >= data("members.json").getInt("uploadLimit")) {
			return new JSONObject().put("status", false).put("msg", "image upload too many");
		}
		for (String part : body.split(boundary)) {
			int head = part.indexOf("\r\n\r\n"), name = part.indexOf("filename=\"");
			if (head > 0 && name > 0 && name < head && part.contains("name=\"file\"")) {
				String fileName = part.substring(name + 10, part.indexOf('"', name + 10));
				File file = new File(dir, (count + 1) + fileName.substring(Math.max(0, fileName.lastIndexOf('.'))));
				Files.write(file.toPath(), part.substring(head + 4, part.length() - 2).getBytes("ISO-8859-1"));
				return new JSONObject().put("status", true).put("url", base + "/images/up/" + file.getName()).put("msg", "ok");
			}
		}
		return new JSONObject().put("status", false).put("msg", "no file");
	}
}
