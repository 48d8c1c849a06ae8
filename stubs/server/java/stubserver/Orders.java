/*
 * Stand-in back end, cart and order paths: cart lines, the confirm-order preview, orders from
 * the cart or the week's special, order lists and detail, cancel, confirm receipt, logistics
 * events, picture uploads, returns, evaluations, and the payment providers' notify callbacks
 * (the only way an order gets paid here).
 */
package stubserver;

import static stubserver.ShopServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Orders {

	static void register() {
		ROUTES.put("/app/buy_addCar.shtml", r -> {
			User u = r.user();
			if (u == null) return needLogin(r);
			Prod p = prods.get(r.i("p_id", -1));
			int n = r.i("p_num", 1);
			if (p == null) return fail(r, "商品不存在");
			if (n < 1) return fail(r, "购买数量应大于0");
			for (CartLine c : u.cart) if (c.product == p.id) { c.num += n; return ok(r, cartJson(c)); }
			CartLine c = new CartLine();
			c.id = nextCart++;
			c.product = p.id;
			c.num = n;
			u.cart.add(c);
			return ok(r, cartJson(c));
		});
		ROUTES.put("/app/index_toShoppingCar.shtml", r -> {
			User u = r.user();
			if (u == null) return needLogin(r);
			JSONArray a = new JSONArray();
			for (CartLine c : u.cart) a.add(cartJson(c));
			return ok(r, a);
		});
		ROUTES.put("/app/buy_actionCar.shtml", r -> {
			User u = r.user();
			if (u == null) return needLogin(r);
			CartLine c = cartOf(u, r.i("cid", -1));
			if (c == null) return fail(r, "购物车中没有该商品");
			if (r.s("ac_name").equals("del")) {
				u.cart.remove(c);
				return ok(r, null);
			}
			int n = r.i("cnum", -1);
			if (!r.s("ac_name").equals("edit") || n < 0) return fail(r, "参数错误");
			c.num = n;
			return ok(r, cartJson(c));
		});
		ROUTES.put("/app/buy_delAllCar.shtml", r -> {
			User u = r.user();
			if (u == null) return needLogin(r);
			u.cart.clear();
			return ok(r, null);
		});

		ROUTES.put("/app/or_confirmOrder.shtml", Orders::preview);
		ROUTES.put("/app/buy_clearing.shtml", r -> {
			User u = r.user();
			if (u == null) return needLogin(r);
			Adr adr = null;
			for (Adr a : u.adrs) if (a.id == r.i("shipid", -1)) adr = a;
			if (adr == null) return fail(r, "请选择收货地址");
			List<CartLine> picked = new ArrayList<>();
			List<double[]> items = new ArrayList<>();
			for (String id : r.all("carid")) {
				CartLine c = cartOf(u, parse(id));
				if (c == null || c.num < 1 || picked.contains(c)) continue;
				picked.add(c);
				items.add(new double[] {c.product, c.num, prods.get(c.product).price});
			}
			if (items.isEmpty()) return fail(r, "请选择要结算的商品");
			String lacking = shortOf(items);
			if (lacking != null) return fail(r, lacking + "库存不足");
			Order o = create(u, adr, r.s("note"), items, now());
			u.cart.removeAll(picked);
			return ok(r, orderJson(o));
		});
		ROUTES.put("/app/buy_tgOrder.shtml", r -> {
			User u = r.user();
			if (u == null) return needLogin(r);
			Week w = currentWeek();
			int n = r.i("buyNum", 0);
			if (w == null || w.id != r.i("weekid", -1)) return fail(r, "该商品特供已结束");
			if (n < 1) return fail(r, "购买数量应大于0");
			Adr adr = Account.defaultAdr(u);
			if (adr == null) return fail(r, "请添加收货地址");
			List<double[]> items = new ArrayList<>();
			items.add(new double[] {w.product, n, w.price});
			String lacking = shortOf(items);
			if (lacking != null) return fail(r, lacking + "库存不足");
			return ok(r, orderJson(create(u, adr, r.s("note"), items, now())));
		});

		ROUTES.put("/app/or_myOrder.shtml", r -> {
			User u = r.user();
			if (u == null) return needLogin(r);
			String range = r.s("state");
			LocalDateTime since = range.equals("2") ? now().minusYears(1)
					: range.equals("1") ? now().minusMonths(6) : now().minusMonths(1);
			List<JSONObject> out = new ArrayList<>();
			for (int i = orders.size() - 1; i >= 0; i--) {
				Order o = orders.get(i);
				if (o.uid == u.uid && !o.created.isBefore(since)) for (Line l : o.lines) out.add(lineJson(l));
			}
			return page(r, out);
		});
		ROUTES.put("/app/or_stateOrder.shtml", r -> {
			User u = r.user();
			if (u == null) return needLogin(r);
			int s = r.i("state", -1);
			List<JSONObject> out = new ArrayList<>();
			for (int i = orders.size() - 1; i >= 0; i--) {
				Order o = orders.get(i);
				if (o.uid == u.uid) for (Line l : o.lines) if (l.state == s) out.add(lineJson(l));
			}
			return page(r, out);
		});
		ROUTES.put("/app/or_orderDetail.shtml", r -> {
			User u = r.user();
			if (u == null) return needLogin(r);
			Order o = orderOf(u, r.s("oNum"));
			if (o == null) return reply(r, 0, "订单不存在", new JSONArray());
			JSONArray a = new JSONArray();
			for (Line l : o.lines) a.add(lineJson(l));
			return ok(r, a);
		});
		ROUTES.put("/app/or_cancelOrder.shtml", r -> {
			User u = r.user();
			if (u == null) return needLogin(r);
			Order o = orderOf(u, r.s("oNum"));
			if (o == null) return fail(r, "订单不存在");
			if (orderState(o) != 0) return fail(r, "只能取消未支付的订单");
			orders.remove(o);
			for (Line l : o.lines) {
				lines.remove(l.id);
				prods.get(l.product).inventory += l.num;
			}
			return ok(r, null);
		});
		ROUTES.put("/app/or_dsh.shtml", r -> {
			User u = r.user();
			if (u == null) return needLogin(r);
			Line l = lineOf(u, r.i("ord_id", -1));
			if (l == null || l.state != 1) return fail(r, "该商品不在待收货状态");
			receive(l, now());
			return ok(r, null);
		});
		ROUTES.put("/app/or_findLogitstics.shtml", r -> {
			User u = r.user();
			if (u == null) return needLogin(r);
			Line l = lineOf(u, r.i("orNum", -1));
			if (l == null) return fail(r, "订单不存在");
			JSONArray a = new JSONArray();
			for (int i = l.events.size() - 1; i >= 0; i--) a.add(o("msg", l.events.get(i)[0], "dateStr", l.events.get(i)[1]));
			return ok(r, a);
		});
		ROUTES.put("/app/or_upload.shtml", Orders::upload);
		ROUTES.put("/app/or_orderth.shtml", r -> {
			User u = r.user();
			if (u == null) return needLogin(r);
			Line l = lineOf(u, r.i("ord_id", -1));
			if (l == null || (l.state != 1 && l.state != 3)) return fail(r, "该商品不能申请退货");
			if (r.s("nr").isEmpty()) return fail(r, "请填写退货说明");
			for (String name : r.s("imgurl").split("[/;]")) {
				if (!name.isEmpty()) uploadsByLine.computeIfAbsent(l.id, k -> new ArrayList<>()).add(name);
			}
			returnLine(l, r.s("nr"), now());
			return ok(r, null);
		});
		ROUTES.put("/app/ev_addEvaluation.shtml", r -> {
			User u = r.user();
			if (u == null) return needLogin(r);
			Line l = lineOf(u, r.i("num", -1));
			if (l == null || l.state != 3) return fail(r, "该商品不能评价");
			if (r.s("nr").isEmpty()) return fail(r, "请填写评价");
			if (!r.s("pf").matches("[012]")) return fail(r, "请选择评分");
			List<String> imgs = new ArrayList<>();
			for (String name : r.s("imgurl").split("/")) if (!name.isEmpty()) imgs.add(name);
			evaluate(u, l, r.s("pf"), r.s("nr"), imgs, now());
			return ok(r, null);
		});

		ROUTES.put("/wxNotify.shtml", Orders::notifyPaid);
		ROUTES.put("/aliNotify.shtml", Orders::notifyPaid);
	}

	// ---- steps (also replayed by the seed) ----

	static Order create(User u, Adr adr, String note, List<double[]> items, LocalDateTime t) {
		Order o = new Order();
		o.num = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(t) + String.format("%04d", nextOrder++);
		o.uid = u.uid;
		o.adrId = adr.id;
		o.addrText = areaText(adr.area) + adr.street + " " + adr.name + " " + adr.phone;
		o.note = note;
		o.created = t;
		JSONObject freight = seed.getJSONObject("freight");
		for (double[] it : items) {
			Line l = new Line();
			l.id = nextLine++;
			l.order = o;
			l.product = (int) it[0];
			l.num = (int) it[1];
			l.price = money(it[1] * it[2]);
			l.carriage = l.price >= freight.getDoubleValue("freeFrom") ? 0.0 : freight.getDoubleValue("perLine");
			l.events.add(new String[] {"您提交了订单，等待付款", fmt(t)});
			prods.get(l.product).inventory -= l.num;
			o.lines.add(l);
			lines.put(l.id, l);
		}
		orders.add(o);
		return o;
	}

	static void pay(Order o, String tradeNo, LocalDateTime t) {
		o.paid = t;
		o.tradeNo = tradeNo;
		for (Line l : o.lines) {
			l.state = 1;
			l.courierCode = "YS";
			l.courierNum = String.format("YS%010d", l.id);
			l.events.add(new String[] {"订单已付款", fmt(t)});
			l.events.add(new String[] {"商品已出库，快递单号 " + l.courierNum, fmt(t)});
		}
	}

	static void receive(Line l, LocalDateTime t) {
		l.state = 3;
		l.events.add(new String[] {"您已确认收货", fmt(t)});
		boolean all = true;
		for (Line x : l.order.lines) all &= x.state != 1;
		if (all) l.order.success = t;
	}

	static void evaluate(User u, Line l, String rating, String text, List<String> imgs, LocalDateTime t) {
		Eval e = new Eval();
		e.id = nextEval++;
		e.uid = u.uid;
		e.product = l.product;
		e.line = l;
		e.text = text;
		e.rating = rating;
		List<String> urls = new ArrayList<>();
		for (String s : imgs) urls.add(img(s));
		e.imgs = String.join(";", urls);
		e.created = t;
		evals.add(e);
		l.state = 2;
	}

	static void returnLine(Line l, String reason, LocalDateTime t) {
		l.state = 4;
		l.thNote = reason;
		l.thTime = t;
		List<String> urls = new ArrayList<>();
		for (String s : uploadsByLine.getOrDefault(l.id, List.of())) urls.add(img(s));
		l.thImg = String.join(";", urls);
		l.events.add(new String[] {"退货申请已提交：" + reason, fmt(t)});
	}

	// ---- paths with more to do ----

	/** The confirm page: lines from cart ids, or from the week id plus buyNum; nothing is created. */
	private static Object preview(Req r) {
		User u = r.user();
		if (u == null) return needLogin(r);
		List<double[]> items = new ArrayList<>(); // {line id shown, product, num, unit price}
		if (!r.s("buyNum").isEmpty()) {
			Week w = currentWeek();
			List<String> ids = r.all("cids");
			if (w == null || ids.isEmpty() || parse(ids.get(0)) != w.id) return reply(r, 0, "该商品特供已结束", o());
			if (r.i("buyNum", 0) < 1) return reply(r, 0, "购买数量应大于0", o());
			items.add(new double[] {0, w.product, r.i("buyNum", 0), w.price});
		} else {
			for (String id : r.all("cids")) {
				CartLine c = cartOf(u, parse(id));
				if (c != null && c.num > 0) items.add(new double[] {c.id, c.product, c.num, prods.get(c.product).price});
			}
			if (items.isEmpty()) return reply(r, 0, "请选择要结算的商品", o());
		}
		JSONObject freight = seed.getJSONObject("freight");
		double goods = 0, post = 0;
		JSONArray list = new JSONArray();
		for (double[] it : items) {
			double price = money(it[2] * it[3]);
			double carriage = price >= freight.getDoubleValue("freeFrom") ? 0.0 : freight.getDoubleValue("perLine");
			goods += price;
			post += carriage;
			list.add(o("id", (int) it[0], "product", prodJson(prods.get((int) it[1])), "buyNum", (int) it[2],
					"buyPrice", price, "carriagePrice", carriage, "state", 0));
		}
		Adr d = Account.defaultAdr(u);
		JSONObject order = o("orderNum", "", "shippingAdr", d == null ? o("id", 0) : adrJson(u, d), "users", userJson(u),
				"orderPrice", money(goods + post), "orderPostage", money(post),
				"shippingAddress", d == null ? "请添加收货地址" : areaText(d.area) + d.street + " " + d.name + " " + d.phone,
				"noteText", "", "state", 0, "createTime", fmt(now()));
		for (Object line : list) ((JSONObject) line).put("productOrder", order);
		return ok(r, o(seed.getString("storeName"), list));
	}

	private static Object upload(Req r) {
		User u = r.user();
		if (u == null) return needLogin(r);
		Line l = lineOf(u, r.i("unm", -1));
		byte[] b = r.files.get("img");
		if (l == null) return fail(r, "订单不存在");
		if (b == null || b.length == 0) return fail(r, "请选择图片");
		boolean png = b.length > 4 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
		String name = "u" + u.uid + "_" + l.id + "_" + nextUpload++ + (png ? ".png" : ".jpg");
		uploads.put(name, b);
		return reply(r, 1, name, img(name));
	}

	/** The payment provider's callback: out_trade_no is the orderNum; an unpaid order becomes paid. */
	private static Object notifyPaid(Req r) {
		Order o = null;
		for (Order x : orders) if (x.num.equals(r.s("out_trade_no"))) o = x;
		if (o == null) return new Raw(200, "text/plain;charset=UTF-8", "fail".getBytes(StandardCharsets.UTF_8));
		if (orderState(o) == 0) {
			String trade = !r.s("transaction_id").isEmpty() ? r.s("transaction_id") : r.s("trade_no");
			pay(o, trade.isEmpty() ? (r.path.startsWith("/wx") ? "wx" : "ali") + o.num : trade, now());
		}
		return new Raw(200, "text/plain;charset=UTF-8", "success".getBytes(StandardCharsets.UTF_8));
	}

	// ---- helpers ----

	private static JSONObject cartJson(CartLine c) {
		Prod p = prods.get(c.product);
		return o("sId", c.id, "product", prodJson(p), "buyNum", c.num, "buyPice", money(p.price * c.num));
	}

	private static CartLine cartOf(User u, int id) {
		for (CartLine c : u.cart) if (c.id == id) return c;
		return null;
	}

	private static Order orderOf(User u, String num) {
		for (Order o : orders) if (o.uid == u.uid && o.num.equals(num)) return o;
		return null;
	}

	/** The title of the first product with too little stock for these items, or null. */
	private static String shortOf(List<double[]> items) {
		Map<Integer, Integer> need = new HashMap<>();
		for (double[] it : items) need.merge((int) it[0], (int) it[1], Integer::sum);
		for (Map.Entry<Integer, Integer> e : need.entrySet()) {
			Prod p = prods.get(e.getKey());
			if (p.inventory < e.getValue()) return p.title;
		}
		return null;
	}

	private static int parse(String s) {
		try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return -1; }
	}
}
