/*
 * Stand-in back end, account paths: login and logout, SMS codes, registration and password
 * reset, the user centre counts, favourites and shipping addresses. The SMS gateway can't be
 * had either: a code is kept (ShopServer.smsCode) and printed to stdout.
 */
package stubserver;

import static stubserver.ShopServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Account {

	private static final SecureRandom RND = new SecureRandom();

	static void register() {
		ROUTES.put("/app/lg_toLogin.shtml", r -> {
			User u = userByPhone(r.s("userName"));
			if (u == null || !u.pwd.equals(hash(u.phone, r.s("passWord")))) return fail(r, "用户名或密码错误");
			JSONObject j = o("state", 1, "msg", "登录成功", "login_state", "200");
			j.put("data", userJson(u));
			return j;
		});
		ROUTES.put("/app/lg_toLogOut.shtml", r -> {
			if (r.user() == null) return fail(r, "您尚未登录");
			JSONObject j = ok(r, null);
			j.put("msg", "注销成功");
			j.put("login_state", "100");
			return j;
		});
		ROUTES.put("/app/lg_sendPhoneCode.shtml", r -> sendCode(r, "register"));
		ROUTES.put("/app/lg_findPwdsendPhoneCode.shtml", r -> sendCode(r, "reset"));
		ROUTES.put("/app/lg_toRegister.shtml", r -> {
			String phone = r.s("userName"), pwd = r.s("passWord");
			String err = !phone.matches("1\\d{10}") ? "手机号码格式不正确"
					: userByPhone(phone) != null ? "该手机号已注册"
					: pwd.length() < 6 || pwd.length() > 20 ? "密码长度应为6-20位"
					: checkCode(phone, "register", r.s("randCode"));
			if (err != null) return error(r, err);
			User u = new User();
			u.uid = nextUid++;
			u.phone = phone;
			u.pwd = hash(phone, pwd);
			u.regist = now();
			users.put(u.uid, u);
			codes.get(phone)[1] = "used";
			JSONObject j = ok(r, userJson(u));
			j.put("msg", "注册成功");
			return j;
		});
		ROUTES.put("/app/lg_findpassword.shtml", r -> {
			String phone = r.s("ph_num"), pwd = r.s("us_pwd");
			User u = userByPhone(phone);
			String err = u == null ? "该手机号未注册"
					: pwd.length() < 6 || pwd.length() > 20 ? "密码长度应为6-20位"
					: checkCode(phone, "reset", r.s("r_code"));
			if (err != null) return error(r, err);
			u.pwd = hash(phone, pwd);
			codes.get(phone)[1] = "used";
			JSONObject j = ok(r, null);
			j.put("msg", "密码已重置");
			return j;
		});
		ROUTES.put("/app/index_toMyShopping.shtml", r -> {
			User u = r.user();
			if (u == null) return fail(r, "请先登录");
			int[] n = new int[6];
			for (Order o : orders) if (o.uid == u.uid) for (Line l : o.lines) n[l.state]++;
			return ok(r, o("user", userJson(u), "wfk", n[0], "dsh", n[1], "dpj", n[3], "thz", n[4]));
		});

		ROUTES.put("/app/index_addprodetail.shtml", r -> {
			User u = r.user();
			if (u == null) return needLogin(r);
			Prod p = prods.get(r.i("id", -1));
			if (p == null) return fail(r, "商品不存在");
			u.favs.putIfAbsent(p.id, now());
			return ok(r, null);
		});
		ROUTES.put("/app/index_toPro_Collect.shtml", r -> {
			User u = r.user();
			if (u == null) return needLogin(r);
			List<Map.Entry<Integer, LocalDateTime>> favs = new ArrayList<>(u.favs.entrySet());
			JSONArray a = new JSONArray();
			for (int i = favs.size() - 1; i >= 0; i--) {
				Prod p = prods.get(favs.get(i).getKey());
				a.add(o("collect", o("id", p.id, "product", prodJson(p), "createTime", fmt(favs.get(i).getValue())),
						"sale", sales(p.id), "plsz", comments(p.id)));
			}
			return ok(r, a);
		});
		ROUTES.put("/app/index_clearCol.shtml", r -> {
			User u = r.user();
			if (u == null) return needLogin(r);
			u.favs.clear();
			return ok(r, null);
		});

		ROUTES.put("/app/or_addressList.shtml", r -> {
			User u = r.user();
			if (u == null) return needLogin(r);
			JSONArray a = new JSONArray();
			for (Adr x : u.adrs) if (x.def) a.add(adrJson(u, x));
			for (Adr x : u.adrs) if (!x.def) a.add(adrJson(u, x));
			return ok(r, a);
		});
		ROUTES.put("/app/lg_setAdd.shtml", r -> saveAdr(r, false));
		ROUTES.put("/app/lg_editAdr.shtml", r -> saveAdr(r, true));
		ROUTES.put("/app/lg_delShippAdr.shtml", r -> {
			User u = r.user();
			if (u == null) return needLogin(r);
			Adr a = adrOf(u, r.i("sid", -1));
			if (a == null) return fail(r, "地址不存在");
			u.adrs.remove(a);
			keepOneDefault(u, null);
			return ok(r, null);
		});
	}

	static Adr defaultAdr(User u) {
		for (Adr a : u.adrs) if (a.def) return a;
		return null;
	}

	private static Adr adrOf(User u, int id) {
		for (Adr a : u.adrs) if (a.id == id) return a;
		return null;
	}

	/** def "0" makes this the default; a user with addresses always has exactly one default. */
	private static JSONObject saveAdr(Req r, boolean edit) {
		User u = r.user();
		if (u == null) return needLogin(r);
		String name = r.s("name"), phone = r.s("phone"), postcode = r.s("postcode"), street = r.s("street");
		if (name.isEmpty() || phone.isEmpty() || postcode.isEmpty() || street.isEmpty()) return fail(r, "请填写完整的收货信息");
		Area area = areas.get(r.s("city"));
		if (area == null || area.level != 3) return fail(r, "请选择收货区县");
		for (Area x = area; x != null; x = areas.get(x.parent)) if (x.able == 0) return fail(r, "该地区无法送达");
		Adr a;
		if (edit) {
			a = adrOf(u, r.i("shipid", -1));
			if (a == null) return fail(r, "地址不存在");
		} else {
			a = new Adr();
			a.id = nextAdr++;
			u.adrs.add(a);
		}
		a.name = name;
		a.phone = phone;
		a.postcode = postcode;
		a.area = area.id;
		a.street = street;
		a.def = "0".equals(r.s("def"));
		if (a.def) for (Adr x : u.adrs) x.def = x == a;
		keepOneDefault(u, a);
		return ok(r, adrJson(u, a));
	}

	private static void keepOneDefault(User u, Adr notThis) {
		if (u.adrs.isEmpty() || defaultAdr(u) != null) return;
		for (Adr x : u.adrs) if (x != notThis) { x.def = true; return; }
		u.adrs.get(0).def = true;
	}

	private static JSONObject sendCode(Req r, String purpose) {
		String phone = r.s("phone");
		if (!phone.matches("1\\d{10}")) return error(r, "手机号码格式不正确");
		boolean known = userByPhone(phone) != null;
		if (purpose.equals("register") && known) return error(r, "该手机号已注册");
		if (purpose.equals("reset") && !known) return error(r, "该手机号未注册");
		String code = String.format("%06d", RND.nextInt(1_000_000));
		codes.put(phone, new String[] {code, purpose, fmt(now())});
		System.out.println("[sms] " + phone + " code " + code);
		JSONObject j = ok(r, null);
		j.put("msg", "验证码已发送");
		return j;
	}

	/** null when the code is the one last sent to the phone for this purpose within 10 minutes. */
	private static String checkCode(String phone, String purpose, String code) {
		String[] c = codes.get(phone);
		if (c == null || !c[1].equals(purpose) || !c[0].equals(code)) return "验证码错误";
		if (LocalDateTime.parse(c[2], FMT).plusMinutes(10).isBefore(now())) return "验证码已过期";
		return null;
	}

	private static JSONObject error(Req r, String msg) {
		JSONObject j = fail(r, msg);
		j.put("error", msg);
		return j;
	}
}
