// Stands in for the shop's server (the stand-in backend): the answers for the app's start, its
// home page and the choice of area.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * startad, getHome, GetLimitBuy, requestVersion, shopAreaList, GetTopArea, GetAreaId and
 * GetipAddress, from the seed's areas, products, startad, version, location, limitbuy and home, and
 * the marketplace's goods on sale.
 */
final class HomeApi {

    private HomeApi() {
    }

    static void register(Map<String, Api> acts) {
        // WelcomeActivity reads img (and link) beside stats.
        acts.put("startad", new Api() {
            @Override
            public String answer(Request r, Store s) {
                return top(s.object("startad"));
            }
        });
        // HomeActivity: HomeModel reads data.focusimg and data.products (the floors); the page
        // reads the other keys of data. The seed's floors name their products by ppid.
        acts.put("getHome", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject data = s.object("home").deepCopy();
                JsonArray floors = new JsonArray();
                for (JsonElement f : data.remove("floors").getAsJsonArray()) {
                    JsonObject floor = f.getAsJsonObject();
                    JsonArray list = new JsonArray();
                    for (JsonElement ppid : floor.remove("ppids").getAsJsonArray()) {
                        JsonObject p = s.find("products", "ppid", ppid.getAsInt());
                        list.add(Json.obj("imgurl", p.get("img"), "url", productUrl(p), "activitytitle", p.get("name"),
                                "price", p.get("price")));
                    }
                    floor.add("productlist", list);
                    floors.add(floor);
                }
                data.add("products", floors);
                // The 集市 floor (HomeJishiData): the marketplace's goods on sale, newest first; a cell
                // opens the goods whose id ends its link.
                JsonArray jishi = new JsonArray();
                List<JsonObject> onSale = MarketApi.onSale(s);
                MarketApi.sortByTime(onSale);
                for (JsonObject item : onSale) {
                    jishi.add(Json.obj("ProductName", item.get("Name"), "ProductUrl", MarketApi.firstPhoto(item),
                            "Price", item.get("Price"), "Link", MarketApi.goodsUri(item)));
                }
                data.add("jishiProduct", jishi);
                return Json.ok(data);
            }
        });
        // LimitData: a sale that began an hour ago (so no countdown), its goods from the products.
        acts.put("GetLimitBuy", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject sale = s.object("limitbuy");
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long now = System.currentTimeMillis();
                JsonArray goods = new JsonArray();
                for (JsonElement g : sale.getAsJsonArray("goods")) {
                    JsonObject item = g.getAsJsonObject();
                    JsonObject p = s.find("products", "ppid", item.get("ppid").getAsInt());
                    goods.add(Json.obj("name", p.get("name"), "Tag_Text", item.get("Tag_Text"), "tagImg", "",
                            "productImg", p.get("img"), "url", productUrl(p), "xianPrice", item.get("xianPrice"),
                            "yanPrice", p.get("price")));
                }
                return Json.ok(Json.obj("title", sale.get("title"), "now", f.format(new Date(now)),
                        "begintime", f.format(new Date(now - 3600000L)), "page", sale.get("page"), "goods", goods));
            }
        });
        // VersionInfo reads data; the seed holds the app's own version, so no update is offered.
        acts.put("requestVersion", new Api() {
            @Override
            public String answer(Request r, Store s) {
                return Json.ok(s.object("version"));
            }
        });
        // AllCityFragment: data = provinces (Citys) > cities > counties.
        acts.put("shopAreaList", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonArray provinces = new JsonArray();
                for (JsonObject p : s.findAll("areas", "pid", 0)) {
                    JsonArray cities = new JsonArray();
                    for (JsonObject c : s.findAll("areas", "pid", p.get("id").getAsInt())) {
                        JsonArray counties = new JsonArray();
                        for (JsonObject d : s.findAll("areas", "pid", c.get("id").getAsInt())) {
                            counties.add(Json.obj("id", d.get("id"), "name", d.get("name"), "ids", ids(s, d),
                                    "iskc", d.get("iskc")));
                        }
                        cities.add(Json.obj("id", c.get("id"), "name", c.get("name"),
                                "isshop", c.get("isshop").getAsBoolean() ? "True" : "False", "itemss", counties));
                    }
                    provinces.add(Json.obj("id", p.get("id"), "name", p.get("name"), "isshop", p.get("isshop"),
                            "items", cities));
                }
                return Json.ok(provinces);
            }
        });
        // City: the counties marked hot, each with its city and province ids.
        acts.put("GetTopArea", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonArray hot = new JsonArray();
                for (JsonObject d : s.table("areas")) {
                    if (Json.bool(d, "hot")) {
                        JsonObject city = s.find("areas", "id", d.get("pid").getAsInt());
                        JsonArray items = new JsonArray();
                        items.add(Json.obj("id", d.get("id"), "name", d.get("name"), "ids", ids(s, d)));
                        hot.add(Json.obj("pid", city.get("pid").getAsString(), "id", city.get("id").getAsString(),
                                "items", items));
                    }
                }
                return Json.ok(hot);
            }
        });
        // LocateManage / LocateResultModel: the county nearest to lat, lng, flat beside stats.
        acts.put("GetAreaId", new Api() {
            @Override
            public String answer(Request r, Store s) {
                double lat = Double.parseDouble(r.get("lat")), lng = Double.parseDouble(r.get("lng"));
                JsonObject best = null;
                double bestDistance = Double.MAX_VALUE;
                for (JsonObject d : s.table("areas")) {
                    if (d.has("lat")) {
                        double distance = Math.pow(d.get("lat").getAsDouble() - lat, 2)
                                + Math.pow(d.get("lng").getAsDouble() - lng, 2);
                        if (distance < bestDistance) {
                            best = d;
                            bestDistance = distance;
                        }
                    }
                }
                JsonObject answer = located(s, best);
                answer.addProperty("stats", 1);
                return answer.toString();
            }
        });
        // LocateManage.getResult: the seed's location county under data, with point "lng,lat".
        acts.put("GetipAddress", new Api() {
            @Override
            public String answer(Request r, Store s) {
                JsonObject d = s.find("areas", "id", s.object("location").get("county").getAsInt());
                JsonObject data = located(s, d);
                data.addProperty("point", d.get("lng").getAsString() + "," + d.get("lat").getAsString());
                data.addProperty("hasShop", d.get("isshop").getAsBoolean());
                return Json.ok(data);
            }
        });
    }

    /** The product page's address, in the form the app's web view opens natively. */
    static String productUrl(JsonObject product) {
        return "http://m.a.example/product/" + product.get("ppid").getAsInt() + ".html";
    }

    private static String top(JsonObject fields) {
        JsonObject o = fields.deepCopy();
        o.addProperty("stats", 1);
        o.addProperty("msg", "");
        return o.toString();
    }

    /** A county's "province,city,county" ids. */
    private static String ids(Store s, JsonObject county) {
        JsonObject city = s.find("areas", "id", county.get("pid").getAsInt());
        return city.get("pid").getAsInt() + "," + city.get("id").getAsInt() + "," + county.get("id").getAsInt();
    }

    /** A county as the area lookups give it: pidc, zidc, didc, cityid (the county), ids and names. */
    private static JsonObject located(Store s, JsonObject county) {
        JsonObject city = s.find("areas", "id", county.get("pid").getAsInt());
        JsonObject province = s.find("areas", "id", city.get("pid").getAsInt());
        return Json.obj("pidc", province.get("id"), "zidc", city.get("id"), "didc", county.get("id"),
                "cityid", county.get("id"), "ids", ids(s, county), "cityname", county.get("name"),
                "pname", province.get("name"), "zname", city.get("name"));
    }
}
