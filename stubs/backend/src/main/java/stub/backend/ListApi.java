// Stands in for the shop's server (the stand-in backend): the answers for the category screen, the
// product lists with their filter and batch prices, and the search with its prompts.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * requestProductCategory, requestProductList, requestFilterInfo, g-price-bat, requestSerachPrompt
 * and requestSerachList, selecting from the seed's categories and products; a product's brand is
 * its productExtras brandid/brand (as on the product page). Own seed keys: listSales {ppid, sold}
 * (the sales order), listHotWords {cid, word} (a category's search words) and listPriceRanges
 * {name, range} (the price filter's choices, range "low_high", high 0 = no limit).
 */
final class ListApi {

    /** Products on one page of a list or of the search results (small, so the seed's few products page). */
    static final int PAGE_SIZE = 2;

    private ListApi() {
    }

    static void register(Map<String, Api> acts) {
        // NewProductCategoryActivity: CategData per top category; its groups are the sub-categories,
        // the brands found in it and its search words.
        acts.put("requestProductCategory", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonArray tops = new JsonArray();
                for (JsonObject c : s.table("categories")) {
                    if (c.get("pid").getAsInt() != 0) {
                        continue;
                    }
                    int cid = c.get("id").getAsInt();
                    JsonArray groups = new JsonArray();
                    JsonArray subs = new JsonArray();
                    subs.add(entry(c.get("pic"), "全部" + c.get("name").getAsString(), 1, cid, 0, cid + "-0", ""));
                    for (JsonObject sub : s.table("categories")) {
                        if (sub.get("pid").getAsInt() == cid) {
                            int id = sub.get("id").getAsInt();
                            subs.add(entry(sub.get("pic"), sub.get("name").getAsString(), 1, id, 0, id + "-0", ""));
                        }
                    }
                    groups.add(Json.obj("value", "分类", "childvalue", subs));
                    JsonArray brands = new JsonArray();
                    for (Map.Entry<Integer, String> b : brands(s, select(s, cid, null, null, null)).entrySet()) {
                        brands.add(entry(c.get("pic"), b.getValue(), 1, cid, b.getKey(), cid + "-" + b.getKey(), ""));
                    }
                    if (brands.size() > 0) {
                        groups.add(Json.obj("value", "品牌", "childvalue", brands));
                    }
                    JsonArray words = new JsonArray();
                    for (JsonObject w : s.table("listHotWords")) {
                        if (w.get("cid").getAsInt() == cid) {
                            words.add(entry(c.get("pic"), w.get("word").getAsString(), 2, cid, 0, "", w.get("word").getAsString()));
                        }
                    }
                    if (words.size() > 0) {
                        groups.add(Json.obj("value", "热门搜索", "childvalue", words));
                    }
                    tops.add(Json.obj("value", c.get("name"), "pic", c.get("pic"), "url", "", "child", groups));
                }
                return Json.ok(tops);
            }
        });
        // ListActivity: coll is "cid-brands-…" (brands "0" or ids joined by "_"), slots 12 and 13 the
        // sort (0 sales, 1 price, 2 newest; direction 0 high first, 1 low first) in a full 16-slot
        // coll, and its last slot either the page (a number) or a price range "low_high".
        acts.put("requestProductList", new Api() {
            @Override
            public String answer(Request r, Store s) {
                String[] t = r.get("coll").split("-");
                String last = t[t.length - 1];
                List<String> brands = t.length > 1 && !"0".equals(t[1]) ? Arrays.asList(t[1].split("_")) : null;
                int page = t.length >= 16 && last.matches("\\d+") ? Math.max(1, Integer.parseInt(last)) : 1;
                List<JsonObject> rows = select(s, Request.toInt(t[0]), brands, last.contains("_") ? last : null, null);
                sort(s, rows, t.length >= 16 ? Request.toInt(t[12]) : 0, t.length >= 16 ? Request.toInt(t[13]) : 0);
                return Json.ok(page(s, rows, page));
            }
        });
        // FilterSerachActivity: FilterData groups for a category, the brands first (the list's coll
        // slot 1), the price ranges last (a name holding "价格").
        acts.put("requestFilterInfo", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonArray brands = new JsonArray();
                for (Map.Entry<Integer, String> b : brands(s, select(s, r.getInt("filterKey"), null, null, null)).entrySet()) {
                    brands.add(Json.obj("id", b.getKey(), "name", b.getValue()));
                }
                JsonArray prices = new JsonArray();
                List<JsonObject> ranges = s.table("listPriceRanges");
                for (int i = 0; i < ranges.size(); i++) {
                    prices.add(Json.obj("id", i + 1, "name", ranges.get(i).get("name")));
                }
                JsonArray groups = new JsonArray();
                groups.add(Json.obj("id", 1, "name", "品牌", "value", brands));
                groups.add(Json.obj("id", 2, "name", "价格", "value", prices));
                return Json.ok(groups);
            }
        });
        // ListActivity's batch price call: ppid "1001,1002," gives [{price}] in the same order.
        acts.put("g-price-bat", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonArray prices = new JsonArray();
                for (String ppid : Request.split(r.get("ppid"))) {
                    JsonObject p = s.find("products", "ppid", ppid);
                    prices.add(Json.obj("ppid", Request.toInt(ppid), "price", p == null ? 0 : p.get("price").getAsDouble()));
                }
                return prices.toString();
            }
        });
        // SerachActivity: SerachPrompt reads w beside stats and data {type, info [{name, price, productId}]}.
        acts.put("requestSerachPrompt", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonArray info = new JsonArray();
                for (JsonObject p : select(s, 0, null, null, r.get("w"))) {
                    info.add(Json.obj("name", p.get("name"), "price", p.get("price"), "productId", p.get("ppid")));
                }
                return Json.okTop("w", r.get("w"), "data", Json.obj("type", 1, "info", info));
            }
        });
        // SerachListActivity: the products matching every word of w, narrowed by cid, bid and price
        // ("low_high") when sent, page p; beside them the groups to filter by (SerachListFilterModel:
        // categoryinfo, brandinfo, priceinfo as {name, id}), drawn from the keyword's matches.
        acts.put("requestSerachList", new Api() {
            @Override
            public String answer(Request r, Store s) {
                List<JsonObject> found = select(s, 0, null, null, r.get("w"));
                Map<Integer, String> categories = new LinkedHashMap<>();
                for (JsonObject p : found) {
                    JsonObject c = s.find("categories", "id", p.get("cid").getAsInt());
                    categories.put(c.get("id").getAsInt(), c.get("name").getAsString());
                }
                JsonArray categoryinfo = new JsonArray(), brandinfo = new JsonArray(), priceinfo = new JsonArray();
                for (Map.Entry<Integer, String> c : categories.entrySet()) {
                    categoryinfo.add(Json.obj("name", c.getValue(), "id", c.getKey()));
                }
                for (Map.Entry<Integer, String> b : brands(s, found).entrySet()) {
                    brandinfo.add(Json.obj("name", b.getValue(), "id", b.getKey()));
                }
                for (JsonObject range : s.table("listPriceRanges")) {
                    priceinfo.add(Json.obj("name", range.get("name"), "id", range.get("range")));
                }
                List<JsonObject> rows = select(s, r.getInt("cid"),
                        r.get("bid").isEmpty() ? null : Arrays.asList(r.get("bid").split("_")),
                        r.get("price").isEmpty() ? null : r.get("price"), r.get("w"));
                sort(s, rows, 0, 0);
                return Json.okTop("w", r.get("w"), "data", page(s, rows, Math.max(1, r.getInt("p"))),
                        "categoryinfo", categoryinfo, "brandinfo", brandinfo, "priceinfo", priceinfo);
            }
        });
    }

    /** A category screen entry (CategData.ChildEntity.ChildvalueEntity). */
    private static JsonObject entry(Object pic, String value, int skipType, int categoryid, int brandId,
                                    String coll, String searchWord) {
        return Json.obj("value", value, "pic", pic, "skipType", skipType, "categoryid", categoryid, "brandId", brandId,
                "coll", coll, "searchWord", searchWord, "url", "");
    }

    /**
     * The catalogue's products in category cid or below it (0: all), of one of brands (null: any),
     * priced within range "low_high" (null: any), whose name, profile or category holds every word
     * of keyword (null: any).
     */
    private static List<JsonObject> select(Store s, int cid, List<String> brands, String range, String keyword) {
        double low = 0, high = 0;
        if (range != null) {
            String[] lh = range.split("_");
            low = lh.length > 0 ? Request.toDouble(lh[0]) : 0;
            high = lh.length > 1 ? Request.toDouble(lh[1]) : 0;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : s.table("products")) {
            JsonObject c = s.find("categories", "id", p.get("cid").getAsInt());
            double price = p.get("price").getAsDouble();
            if (cid != 0 && p.get("cid").getAsInt() != cid && (c == null || c.get("pid").getAsInt() != cid)) {
                continue;
            }
            if (brands != null && !brands.contains(String.valueOf(brandId(s, p)))) {
                continue;
            }
            if (price < low || (high > 0 && price > high)) {
                continue;
            }
            if (keyword != null && !matches(p, c, keyword)) {
                continue;
            }
            rows.add(p);
        }
        return rows;
    }

    private static boolean matches(JsonObject p, JsonObject c, String keyword) {
        String text = (p.get("name").getAsString() + " " + p.get("profile").getAsString() + " "
                + (c == null ? "" : c.get("name").getAsString())).toLowerCase(Locale.ROOT);
        for (String word : keyword.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** sort 0: most sold first (listSales), 1: price (direction 0 high first, 1 low first), 2: newest (highest ppid) first. */
    private static void sort(final Store s, List<JsonObject> rows, final int sort, final int direction) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if (sort == 1) {
                    int byPrice = Double.compare(a.get("price").getAsDouble(), b.get("price").getAsDouble());
                    return direction == 1 ? byPrice : -byPrice;
                }
                if (sort == 2) {
                    return b.get("ppid").getAsInt() - a.get("ppid").getAsInt();
                }
                return sold(s, b) - sold(s, a);
            }
        });
    }

    /** ProductListInfo's data: profitpages, allpages and one page of productlist. */
    private static JsonObject page(Store s, List<JsonObject> rows, int page) {
        int all = Json.pages(rows.size(), PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            JsonObject p = rows.get(i);
            int reviews = 0;
            for (JsonObject review : s.table("productReviews")) {
                if (review.get("proid").getAsInt() == p.get("productid").getAsInt()) {
                    reviews++;
                }
            }
            list.add(Json.obj("productid", p.get("productid"), "priceid", p.get("ppid"), "imgurl", p.get("img"),
                    "productName", p.get("name"), "productProfile", p.get("profile"), "price", p.get("price"),
                    "useexperiencecount", reviews, "commentCount", 0, "cues", "", "followid", 0));
        }
        return Json.obj("profitpages", all, "allpages", all, "productlist", list);
    }

    /** The brands (id, name) of the given products, in catalogue order. */
    private static Map<Integer, String> brands(Store s, List<JsonObject> products) {
        Map<Integer, String> brands = new LinkedHashMap<>();
        for (JsonObject p : products) {
            JsonObject x = s.find("productExtras", "ppid", p.get("ppid").getAsInt());
            if (brandId(s, p) != 0 && x.has("brand")) {
                brands.put(brandId(s, p), x.get("brand").getAsString());
            }
        }
        return brands;
    }

    private static int brandId(Store s, JsonObject p) {
        JsonObject x = s.find("productExtras", "ppid", p.get("ppid").getAsInt());
        return x != null && x.has("brandid") ? x.get("brandid").getAsInt() : 0;
    }

    private static int sold(Store s, JsonObject p) {
        JsonObject row = s.find("listSales", "ppid", p.get("ppid").getAsInt());
        return row == null ? 0 : row.get("sold").getAsInt();
    }
}
