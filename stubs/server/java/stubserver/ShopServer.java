/*
 * Stand-in for the shop's back-end server, which can't be had. It answers the app's paths (see
 * com.solderia.shop.dc.gloab.FSGloab and the literal URLs in the activities) on ports 80 and 443
 * of the address that the hosts file given to the JVM (stubs/server/hosts) maps the app's host
 * names to, for every host name; keeps its state in memory and starts from stubs/server/seed.json.
 * Images are served from stubs/server/images and from the uploads kept in memory.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {

	static final String IMG_HOST = "http://images.shop.example/";
	static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final Object LOCK = new Object();
	static final Map<String, Function<Req, Object>> ROUTES = new HashMap<>();
	private static boolean started;
	private static Path base;

	// ---- state (rebuilt from the seed by reset) ----
	static JSONObject seed;
	static Map<Integer, Cat> cats;
	static Map<String, Area> areas;
	static Map<Integer, Prod> prods;
	static List<Week> weeks;
	static Map<Integer, User> users;
	static List<Order> orders;
	static Map<Integer, Line> lines;
	static List<Eval> evals;
	static Map<String, byte[]> uploads;
	static Map<Integer, List<String>> uploadsByLine;
	static Map<String, String[]> codes; // phone -> {code, purpose, sent time}
	static int nextUid, nextAdr, nextCart, nextLine, nextEval, nextOrder, nextUpload;

	static class Cat { int id, parent, level; String name, detail; }
	static class Area { String id, parent, name; int level, able; }
	static class Prod {
		int id, type, inventory;
		double price;
		String title, jianJie, danWei, brand, orgin, spec, detail, proIds;
		List<String> imgs = new ArrayList<>();
		LocalDateTime added;
	}
	static class Week { int id, product; double price; String slogan, salesSum; LocalDateTime start, end; }
	static class User {
		int uid;
		String phone, pwd, head;
		LocalDateTime regist;
		List<Adr> adrs = new ArrayList<>();
		Map<Integer, LocalDateTime> favs = new LinkedHashMap<>();
		List<CartLine> cart = new ArrayList<>();
	}
	static class Adr { int id; String name, phone, postcode, area, street; boolean def; }
	static class CartLine { int id, product, num; }
	static class Order {
		String num, note, addrText, tradeNo;
		int uid, adrId;
		LocalDateTime created, paid, success;
		List<Line> lines = new ArrayList<>();
	}
	static class Line {
		int id, product, num, state;
		Order order;
		double price, carriage;
		String courierNum, courierCode, thNote, thImg;
		LocalDateTime thTime, thDone;
		List<String[]> events = new ArrayList<>();
	}
	static class Eval { int id, uid, product; Line line; String text, imgs, rating; LocalDateTime created; }

	// ---- public API for tests ----

	/** While true every request is answered 503, as a back end that is down; reset() clears it. */
	public static volatile boolean down;

	public static synchronized void start() {
		if (started) return;
		try {
			reset();
			Catalog.register();
			Account.register();
			Orders.register();
			HttpServer http = bind(80, null), https = null;
			try {
				String ks = System.getProperty("stub.keystore");
				if (ks != null) {
					char[] pw = "changeit".toCharArray();
					KeyStore store = KeyStore.getInstance(new File(ks), pw);
					KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
					kmf.init(store, pw);
					SSLContext ssl = SSLContext.getInstance("TLS");
					ssl.init(kmf.getKeyManagers(), null, null);
					https = bind(443, ssl);
				}
			} catch (Exception e) {
				http.stop(0);
				throw e;
			}
			http.start();
			if (https != null) https.start();
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server failed to start", e);
		}
	}

	public static synchronized void reset() {
		synchronized (LOCK) {
			down = false;
			try {
				seed = JSON.parseObject(Files.readString(dir().resolve("seed.json")));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			load();
		}
	}

	public static String smsCode(String phone) {
		synchronized (LOCK) {
			String[] c = codes == null ? null : codes.get(phone);
			return c == null ? null : c[0];
		}
	}

	// ---- HTTP ----

	private static HttpServer bind(int port, SSLContext ssl) throws IOException, InterruptedException {
		for (int tries = 0; ; tries++) {
			try {
				HttpServer s;
				if (ssl == null) {
					s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("shop.example"), port), 0);
				} else {
					HttpsServer hs = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("shop.example"), port), 0);
					hs.setHttpsConfigurator(new HttpsConfigurator(ssl));
					s = hs;
				}
				s.createContext("/", ShopServer::handle);
				s.setExecutor(Executors.newFixedThreadPool(8, r -> {
					Thread t = new Thread(r, "stub-server-" + port);
					t.setDaemon(true);
					return t;
				}));
				return s;
			} catch (BindException e) {
				if (tries >= 60) throw e; // another test run holds the port: wait up to a minute
				Thread.sleep(1000);
			}
		}
	}

	static Path dir() {
		if (base == null) {
			Path p = Path.of("stubs", "server");
			if (!Files.exists(p.resolve("seed.json"))) {
				try { // running from elsewhere: target/test-classes -> project root
					Path cls = Path.of(ShopServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
					p = cls.getParent().getParent().resolve("stubs").resolve("server");
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
			base = p;
		}
		return base;
	}

	/** One request: its path, its form/query/multipart fields (repeated keys kept) and files. */
	static class Req {
		final String path;
		final Map<String, List<String>> params = new LinkedHashMap<>();
		final Map<String, byte[]> files = new HashMap<>();

		Req(String path) { this.path = path; }

		String s(String k) {
			List<String> v = params.get(k);
			return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0).trim();
		}

		List<String> all(String k) {
			List<String> out = new ArrayList<>();
			for (String v : params.getOrDefault(k, List.of())) {
				for (String p : v.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
			}
			return out;
		}

		int i(String k, int def) {
			try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; }
		}

		/** The caller when logged in: state_Login 200 and a known uid as acount_key. */
		User user() {
			return "200".equals(s("state_Login")) ? users.get(i("acount_key", -1)) : null;
		}
	}

	/** A non-JSON reply. */
	static class Raw {
		final int status; final String type; final byte[] body;
		Raw(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
		static Raw html(int status, String html) {
			return new Raw(status, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		Raw out;
		try {
			String method = ex.getRequestMethod();
			if (down) {
				out = new Raw(503, "text/plain", new byte[0]);
			} else if (!method.equals("GET") && !method.equals("POST")) {
				out = new Raw(405, "text/plain", new byte[0]);
			} else {
				Req r = new Req(ex.getRequestURI().getPath());
				form(ex.getRequestURI().getRawQuery(), r.params);
				byte[] body = ex.getRequestBody().readAllBytes();
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) multipart(body, ct, r);
				else if (body.length > 0) form(new String(body, StandardCharsets.ISO_8859_1), r.params);
				Object res;
				synchronized (LOCK) {
					Function<Req, Object> h = ROUTES.get(r.path);
					res = h != null ? h.apply(r) : image(r.path.substring(1));
				}
				if (res instanceof Raw) {
					out = (Raw) res;
				} else {
					byte[] b = JSON.toJSONString(res, SerializerFeature.WriteMapNullValue,
							SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
					out = new Raw(200, "application/json;charset=UTF-8", b);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", out.type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
		ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
		if (out.body.length > 0) ex.getResponseBody().write(out.body);
		ex.close();
	}

	private static void form(String raw, Map<String, List<String>> into) {
		if (raw == null || raw.isEmpty()) return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
		}
	}

	private static void multipart(byte[] body, String ct, Req r) {
		String b = ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
		byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
			int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, ("\r\n--" + b).getBytes(StandardCharsets.ISO_8859_1), hdrEnd);
			if (hdrEnd < 0 || next < 0) break;
			String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, hdrEnd + 4, next);
			String name = headers.replaceAll("(?is).*?\\bname=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=")) r.files.put(name, content);
			else r.params.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
			pos = next + 2;
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
			return i;
		}
		return -1;
	}

	/** The image host: seed images from stubs/server/images, uploads from memory. */
	private static Raw image(String name) throws IOException {
		byte[] b = uploads.get(name);
		if (b == null && name.matches("[\\w.-]+\\.(png|jpg)")) {
			Path f = dir().resolve("images").resolve(name);
			if (Files.isRegularFile(f)) b = Files.readAllBytes(f);
		}
		if (b == null) return Raw.html(404, "<html><body>404 not found</body></html>");
		return new Raw(200, name.endsWith(".png") ? "image/png" : "image/jpeg", b);
	}

	// ---- replies ----

	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) j.put((String) kv[i], kv[i + 1]);
		return j;
	}

	static JSONObject reply(Req r, int state, String msg, Object data) {
		JSONObject j = o("state", state, "msg", msg, "login_state", r.user() != null ? "200" : "100");
		j.put("data", data);
		return j;
	}

	static JSONObject ok(Req r, Object data) { return reply(r, 1, "操作成功", data); }

	static JSONObject fail(Req r, String msg) { return reply(r, 0, msg, null); }

	static JSONObject needLogin(Req r) {
		JSONObject j = reply(r, 0, "请先登录", new JSONArray());
		j.put("totalNum", 0);
		return j;
	}

	/** start is the 1-based number of the first row (0 read as 1), limit the page size. */
	static JSONObject page(Req r, List<?> all) {
		int start = Math.max(r.i("start", 1), 1) - 1, limit = r.i("limit", 0);
		int end = limit > 0 ? Math.min(all.size(), start + limit) : all.size();
		JSONObject j = ok(r, new JSONArray(start < end ? new ArrayList<>(all.subList(start, end)) : List.of()));
		j.put("totalNum", all.size());
		return j;
	}

	// ---- helpers ----

	static LocalDateTime now() { return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS); }

	static String fmt(LocalDateTime t) { return t == null ? null : FMT.format(t); }

	static double money(double v) { return Math.round(v * 100) / 100.0; }

	static String img(String name) { return name.contains("http") ? name : IMG_HOST + name; }

	static String hash(String uidSalt, String pwd) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest((uidSalt + ":" + pwd).getBytes(StandardCharsets.UTF_8));
			return HexFormat.of().formatHex(d);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static User userByPhone(String phone) {
		for (User u : users.values()) if (u.phone.equals(phone)) return u;
		return null;
	}

	static Line lineOf(User u, int id) {
		Line l = lines.get(id);
		return l != null && l.order.uid == u.uid ? l : null;
	}

	static int sales(int pid) {
		int n = 0;
		for (Line l : lines.values()) if (l.product == pid && l.state >= 1 && l.state <= 4) n += l.num;
		return n;
	}

	static int comments(int pid) {
		int n = 0;
		for (Eval e : evals) if (e.product == pid) n++;
		return n;
	}

	static Week currentWeek() {
		LocalDateTime now = now();
		for (Week w : weeks) if (w.start.isBefore(now) && w.end.isAfter(now)) return w;
		return null;
	}

	static String areaText(String id) {
		StringBuilder sb = new StringBuilder();
		for (Area a = areas.get(id); a != null; a = areas.get(a.parent)) sb.insert(0, a.name);
		return sb.toString();
	}

	// ---- JSON views (keys as the app's models name their fields) ----

	static JSONObject typeJson(Cat c, boolean parents) {
		if (c == null) return null;
		return o("ptId", c.id, "typeName", c.name, "level", c.level, "detail", c.detail, "sorting", c.id,
				"pathLeve", "", "productType", parents ? typeJson(cats.get(c.parent), true) : null);
	}

	static JSONObject prodJson(Prod p) {
		List<String> urls = new ArrayList<>();
		for (String s : p.imgs) urls.add(img(s));
		return o("PId", p.id, "productType", typeJson(cats.get(p.type), true), "title", p.title, "jianJie", p.jianJie,
				"price", p.price, "danWei", p.danWei, "inventory", p.inventory, "brand", p.brand, "orgin", p.orgin,
				"specifications", p.spec, "detail", p.detail, "titleImgUrl", String.join(";", urls),
				"createrTime", fmt(p.added), "addTime", fmt(p.added), "isValid", 1, "proIds", p.proIds);
	}

	static JSONObject searchJson(Prod p) {
		return o("product", prodJson(p), "sales", sales(p.id), "pinlun", comments(p.id));
	}

	static JSONObject weekJson(Week w) {
		JSONObject week = o("id", w.id, "salesSlogan", w.slogan, "price", w.price, "salesSum", w.salesSum,
				"startTime", fmt(w.start), "endTime", fmt(w.end), "productId", w.product);
		return o("week", week, "product", prodJson(prods.get(w.product)), "saeNum", sales(w.product),
				"see", comments(w.product));
	}

	static JSONObject areaJson(Area a) {
		if (a == null) return o("id", "0", "name", "", "level", 0, "IsAnable", 1);
		return o("id", a.id, "name", a.name, "level", a.level, "bcode", a.id, "IsAnable", a.able,
				"comArea", areaJson(areas.get(a.parent)));
	}

	static JSONObject userJson(User u) {
		return o("uid", u.uid, "userId", String.valueOf(u.uid), "userName", u.phone, "phoneNumber", u.phone,
				"thridAccount", "", "userEmail", "", "wallet", 0.0, "intergral", 0, "level", 1,
				"headImgUrl", u.head == null ? "" : img(u.head), "registTime", fmt(u.regist));
	}

	static JSONObject adrJson(User u, Adr a) {
		return o("id", a.id, "users", userJson(u), "comArea", areaJson(areas.get(a.area)), "shippingName", a.name,
				"address", a.street, "phone", a.phone, "postcode", a.postcode, "defaultState", a.def ? 0 : 1);
	}

	static int orderState(Order o) {
		boolean any3 = false;
		for (Line l : o.lines) {
			if (l.state == 0) return 0;
			if (l.state == 1) return 1;
			any3 |= l.state == 3;
		}
		return any3 ? 3 : 2;
	}

	static JSONObject orderJson(Order order) {
		double goods = 0, post = 0;
		for (Line l : order.lines) { goods += l.price; post += l.carriage; }
		return o("orderNum", order.num, "shippingAdr", o("id", order.adrId), "orderPrice", money(goods + post),
				"orderPostage", money(post), "tradingOrderNum", order.tradeNo, "shippingAddress", order.addrText,
				"noteText", order.note, "state", orderState(order), "createTime", fmt(order.created),
				"successTime", fmt(order.success), "playTime", fmt(order.paid));
	}

	static JSONObject lineJson(Line l) {
		return o("id", l.id, "productOrder", orderJson(l.order), "product", prodJson(prods.get(l.product)),
				"buyNum", l.num, "buyPrice", l.price, "courierNum", l.courierNum, "courierCode", l.courierCode,
				"state", l.state, "thNote", l.thNote, "thImg", l.thImg, "thTime", fmt(l.thTime),
				"thSuccessTime", fmt(l.thDone), "carriagePrice", l.carriage);
	}

	static JSONObject evalJson(Eval e) {
		return o("EId", e.id, "users", o("uid", e.uid, "userName", users.get(e.uid).phone),
				"orderDetail", o("id", e.line.id, "state", e.line.state), "commentsText", e.text,
				"imgProduct", e.imgs, "createTime", fmt(e.created), "rating", e.rating);
	}

	// ---- seed ----

	private static void load() {
		cats = new TreeMap<>();
		areas = new LinkedHashMap<>();
		prods = new TreeMap<>();
		weeks = new ArrayList<>();
		users = new TreeMap<>();
		orders = new ArrayList<>();
		lines = new TreeMap<>();
		evals = new ArrayList<>();
		uploads = new HashMap<>();
		uploadsByLine = new HashMap<>();
		codes = new HashMap<>();
		nextAdr = nextCart = nextLine = nextEval = nextOrder = nextUpload = 1;
		LocalDateTime now = now();
		for (JSONObject j : seed.getJSONArray("categories").toJavaList(JSONObject.class)) {
			Cat c = new Cat();
			c.id = j.getIntValue("id");
			c.parent = j.getIntValue("parent");
			c.name = j.getString("name");
			c.detail = j.getString("detail");
			Cat p = cats.get(c.parent);
			c.level = p == null ? 1 : p.level + 1;
			cats.put(c.id, c);
		}
		for (JSONObject j : seed.getJSONArray("areas").toJavaList(JSONObject.class)) {
			Area a = new Area();
			a.id = j.getString("id");
			a.parent = j.getString("parent");
			a.name = j.getString("name");
			a.able = j.getIntValue("able");
			Area p = areas.get(a.parent);
			a.level = p == null ? 1 : p.level + 1;
			areas.put(a.id, a);
		}
		for (JSONObject j : seed.getJSONArray("products").toJavaList(JSONObject.class)) {
			Prod p = new Prod();
			p.id = j.getIntValue("id");
			p.type = j.getIntValue("type");
			p.title = j.getString("title");
			p.jianJie = j.getString("jianJie");
			p.price = j.getDoubleValue("price");
			p.danWei = j.getString("danWei");
			p.inventory = j.getIntValue("inventory");
			p.brand = j.getString("brand");
			p.orgin = j.getString("orgin");
			p.spec = j.getString("specifications");
			p.detail = j.getString("detail");
			p.imgs.addAll(j.getJSONArray("images").toJavaList(String.class));
			p.proIds = String.join(",", j.getJSONArray("related").toJavaList(String.class));
			p.added = now.minusDays(j.getIntValue("addedDaysAgo"));
			prods.put(p.id, p);
		}
		LocalDateTime monday = now.toLocalDate().with(DayOfWeek.MONDAY).atStartOfDay();
		for (JSONObject j : seed.getJSONArray("weeks").toJavaList(JSONObject.class)) {
			Week w = new Week();
			w.id = j.getIntValue("id");
			w.product = j.getIntValue("product");
			w.price = j.getDoubleValue("price");
			w.slogan = j.getString("salesSlogan");
			w.salesSum = j.getString("salesSum");
			w.start = monday.plusWeeks(j.getIntValue("weekOffset"));
			w.end = w.start.plusWeeks(1).minusSeconds(1);
			weeks.add(w);
		}
		for (JSONObject j : seed.getJSONArray("users").toJavaList(JSONObject.class)) {
			User u = new User();
			u.uid = j.getIntValue("uid");
			u.phone = j.getString("phone");
			u.pwd = hash(u.phone, j.getString("password"));
			u.head = j.getString("headImgUrl");
			u.regist = now.minusDays(j.getIntValue("registDaysAgo"));
			users.put(u.uid, u);
			for (JSONObject a : j.getJSONArray("addresses").toJavaList(JSONObject.class)) {
				Adr adr = new Adr();
				adr.id = nextAdr++;
				adr.name = a.getString("name");
				adr.phone = a.getString("phone");
				adr.postcode = a.getString("postcode");
				adr.area = a.getString("area");
				adr.street = a.getString("street");
				adr.def = a.getBooleanValue("default");
				u.adrs.add(adr);
			}
			List<JSONObject> os = j.getJSONArray("orders").toJavaList(JSONObject.class);
			os.sort((x, y) -> y.getIntValue("daysAgo") - x.getIntValue("daysAgo")); // oldest first: numbers rise with time
			for (JSONObject oj : os) seedOrder(u, oj, now);
		}
		nextUid = 2; // uids 0 and 1 are the app's "nobody"
		for (int uid : users.keySet()) nextUid = Math.max(nextUid, uid + 1);
	}

	/** Replays a seed order through the same steps the paths take, spread over its age. */
	private static void seedOrder(User u, JSONObject oj, LocalDateTime now) {
		LocalDateTime t0 = now.minusDays(oj.getIntValue("daysAgo"));
		long span = ChronoUnit.SECONDS.between(t0, now);
		Function<Double, LocalDateTime> at = f -> t0.plusSeconds((long) (span * f));
		List<JSONObject> ljs = oj.getJSONArray("lines").toJavaList(JSONObject.class);
		List<double[]> items = new ArrayList<>();
		for (JSONObject lj : ljs) {
			Prod p = prods.get(lj.getIntValue("product"));
			items.add(new double[] {p.id, lj.getIntValue("buyNum"), p.price});
		}
		Order o = Orders.create(u, u.adrs.get(0), oj.getString("note"), items, t0);
		if (ljs.get(0).getIntValue("state") == 0) return;
		Orders.pay(o, "seed" + o.num, at.apply(0.1));
		for (int i = 0; i < ljs.size(); i++) {
			JSONObject lj = ljs.get(i);
			Line l = o.lines.get(i);
			int s = lj.getIntValue("state");
			if (s >= 2) Orders.receive(l, at.apply(0.5));
			if (s == 2) {
				JSONObject c = lj.getJSONObject("comment");
				List<String> imgs = c.containsKey("images") ? c.getJSONArray("images").toJavaList(String.class) : List.of();
				Orders.evaluate(u, l, c.getString("rating"), c.getString("text"), imgs, at.apply(0.7));
			}
			if (s >= 4) Orders.returnLine(l, lj.getString("reason"), at.apply(0.7));
			if (s == 5) {
				l.state = 5;
				l.thDone = at.apply(0.9);
				l.events.add(new String[] {"退货已完成，退款已原路返回", fmt(l.thDone)});
			}
		}
	}
}
