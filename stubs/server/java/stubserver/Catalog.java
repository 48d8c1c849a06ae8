/*
 * Stand-in back end, public catalogue paths: the week's special and its history, product
 * detail, related products, categories, search and sorting, reviews, the image/text pages, the
 * three web pages, the hot line and the area picker.
 */
package stubserver;

import static stubserver.ShopServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Catalog {

	static void register() {
		ROUTES.put("/app/index_toIndex.shtml", r -> {
			Week w = currentWeek();
			return w == null ? fail(r, "本周暂无特供") : ok(r, weekJson(w));
		});
		ROUTES.put("/app/index_toHistry.shtml", r -> {
			List<Week> past = new ArrayList<>();
			for (Week w : weeks) if (w.end.isBefore(now())) past.add(w);
			past.sort(Comparator.comparing((Week w) -> w.start).reversed());
			JSONArray a = new JSONArray();
			for (Week w : past) a.add(weekJson(w));
			return ok(r, a);
		});
		ROUTES.put("/app/index_prodetail.shtml", r -> {
			Prod p = prods.get(r.i("id", -1));
			if (p == null) return fail(r, "商品不存在");
			return ok(r, o("product", prodJson(p), "see", comments(p.id), "saeNum", sales(p.id)));
		});
		ROUTES.put("/app/index_proids.shtml", r -> {
			JSONArray a = new JSONArray();
			for (String id : r.all("ids")) {
				try {
					Prod p = prods.get(Integer.parseInt(id));
					if (p != null) a.add(prodJson(p));
				} catch (NumberFormatException e) {
					// not an id: skipped
				}
			}
			return ok(r, a);
		});
		ROUTES.put("/app/index_toSuperMark.shtml", Catalog::categories);
		ROUTES.put("/app/pro_seach.shtml", r -> page(r, find(r, r.i("id", 0), null)));
		ROUTES.put("/app/pro_sorting.shtml", r -> {
			int root = r.i("id", 0) > 0 ? r.i("id", 0) : Math.max(r.i("pt_id", 0), 0);
			return page(r, find(r, root, r.s("sor")));
		});
		ROUTES.put("/app/pro_evaluation.shtml", r -> {
			List<JSONObject> list = new ArrayList<>();
			int pid = r.i("id", -1);
			for (Eval e : evals) if (e.product == pid) list.add(evalJson(e));
			list.sort(Comparator.comparing((JSONObject j) -> j.getString("createTime")).reversed()); // newest first
			return page(r, list);
		});
		ROUTES.put("/to_imgTextHtml.shtml", r -> {
			Prod p = prods.get(r.i("id", -1));
			return p == null ? Raw.html(404, "<html><body>商品不存在</body></html>") : Raw.html(200, detailHtml(p));
		});
		ROUTES.put("/app/index_imgTextDetail.shtml", r -> {
			Prod p = prods.get(r.i("id", -1));
			return p == null ? fail(r, "商品不存在") : ok(r, detailHtml(p));
		});
		ROUTES.put("/to_prodetail.shtml", r -> {
			Prod p = prods.get(r.i("id", -1));
			return p == null ? Raw.html(404, "<html><body>商品不存在</body></html>") : Raw.html(200, sharePage(p, p.price, ""));
		});
		ROUTES.put("/to_toIndex.shtml", r -> {
			Week w = currentWeek();
			return w == null ? Raw.html(404, "<html><body>本周暂无特供</body></html>")
					: Raw.html(200, sharePage(prods.get(w.product), w.price, w.slogan));
		});
		for (String path : seed.getJSONObject("pages").keySet()) {
			ROUTES.put(path, r -> Raw.html(200, "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\""
					+ " content=\"width=device-width\"></head><body>" + seed.getJSONObject("pages").getString(r.path)
					+ "</body></html>"));
		}
		ROUTES.put("/app/index_clientPhone.shtml", r -> ok(r, seed.getString("hotline")));
		ROUTES.put("/app/lg_are_list.shtml", r -> {
			String parent = r.s("id").isEmpty() ? "0" : r.s("id");
			JSONArray a = new JSONArray();
			for (Area x : areas.values()) if (x.parent.equals(parent)) a.add(areaJson(x));
			return ok(r, a);
		});
	}

	/** Without p_id: the level-1 categories. With p_id: its children and theirs ("p_<ptId>"). */
	private static Object categories(Req r) {
		if (!r.params.containsKey("p_id")) {
			JSONArray a = new JSONArray();
			for (Cat c : cats.values()) if (c.parent == 0) a.add(o("type", typeJson(c, false), "size", count(subtree(c.id))));
			return ok(r, a);
		}
		int pid = Math.max(r.i("p_id", 0), 0);
		JSONArray types = new JSONArray();
		JSONObject subs = o();
		for (Cat c : cats.values()) {
			if (c.parent != pid) continue;
			types.add(typeJson(c, false));
			JSONArray s = new JSONArray();
			for (Cat d : cats.values()) if (d.parent == c.id) s.add(typeJson(d, false));
			if (!s.isEmpty()) subs.put("p_" + c.id, s); // a type with no subtypes gets no entry
		}
		return ok(r, o("types", types, "typemap_subs", subs));
	}

	/** Products under a category (0 = all) whose text holds every keyword term, sorted by sor. */
	private static List<JSONObject> find(Req r, int root, String sor) {
		List<Integer> in = subtree(root);
		String[] terms = r.s("keyword").toLowerCase().split("\\s+");
		List<Prod> hits = new ArrayList<>();
		for (Prod p : prods.values()) {
			if (root > 0 && !in.contains(p.type)) continue;
			StringBuilder text = new StringBuilder(p.title + " " + p.jianJie + " " + p.brand + " " + p.orgin);
			for (Cat c = cats.get(p.type); c != null; c = cats.get(c.parent)) text.append(' ').append(c.name);
			boolean all = true;
			for (String t : terms) all &= text.toString().toLowerCase().contains(t);
			if (all) hits.add(p);
		}
		Comparator<Prod> by;
		switch (sor == null ? "" : sor) {
			case "0": by = Comparator.comparingInt((Prod p) -> -sales(p.id)); break; // best sellers
			case "1": by = Comparator.comparingInt((Prod p) -> -goodRatings(p.id)) // best rated
					.thenComparingInt(p -> -comments(p.id)); break;
			case "2": by = Comparator.comparingDouble((Prod p) -> p.price); break; // cheapest first
			case "3": by = Comparator.comparing((Prod p) -> p.added).reversed(); break; // newest
			default: by = Comparator.comparingInt(p -> 0);
		}
		hits.sort(by.thenComparingInt(p -> p.id));
		List<JSONObject> out = new ArrayList<>();
		for (Prod p : hits) out.add(searchJson(p));
		return out;
	}

	private static int count(List<Integer> types) {
		int n = 0;
		for (Prod p : prods.values()) if (types.contains(p.type)) n++;
		return n;
	}

	private static int goodRatings(int pid) {
		int n = 0;
		for (Eval e : evals) if (e.product == pid && "0".equals(e.rating)) n++;
		return n;
	}

	/** The ids of a category and everything under it; 0 gives every category. */
	static List<Integer> subtree(int root) {
		List<Integer> out = new ArrayList<>();
		for (Cat c : cats.values()) {
			for (Cat x = c; x != null; x = cats.get(x.parent)) {
				if (x.id == root || root == 0) { out.add(c.id); break; }
			}
		}
		return out;
	}

	private static String detailHtml(Prod p) {
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\""
				+ " content=\"width=device-width\"><title>" + esc(p.title) + "</title></head><body><div class=\"content\"><p>"
				+ esc(p.detail) + "</p>");
		for (String s : p.imgs) sb.append("<p><img src=\"").append(img(s)).append("\" alt=\"").append(esc(p.title)).append("\"></p>");
		return sb.append("</div></body></html>").toString();
	}

	private static String sharePage(Prod p, double price, String slogan) {
		return "<html><head><meta charset=\"utf-8\"><title>" + esc(p.title) + "</title></head><body><h3>" + esc(slogan)
				+ "</h3><h2>" + esc(p.title) + "</h2><p>" + esc(p.jianJie) + "</p><p>￥" + price + "/" + esc(p.danWei)
				+ "</p><img src=\"" + img(p.imgs.get(0)) + "\"></body></html>";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
