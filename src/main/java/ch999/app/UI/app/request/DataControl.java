/*
 * Builds every network call the app's screens make as static members, each one a single call into
 * ask with an endpoint, an action name, an answer mode and name/value pairs. ask assembles the
 * form, send posts it or uploads it on a shared cached thread pool, and answer turns the text into
 * the shape the mode asks for; succ and fail then post the result to the main looper. The mode
 * tokens and ListOf carry the only information shared between these steps, and nothing is kept per
 * call once its callback runs. Two members also write their answer to ACache before passing it on.
 */
package ch999.app.UI.app.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.scorpio.frame.data.ImageData;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ACache;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ch999.app.UI.app.data.ActDetailData;
import ch999.app.UI.app.data.AppData;
import ch999.app.UI.app.data.AreaData;
import ch999.app.UI.app.data.AttentData;
import ch999.app.UI.app.data.CartInfoData;
import ch999.app.UI.app.data.CategData;
import ch999.app.UI.app.data.City;
import ch999.app.UI.app.data.DiscussData;
import ch999.app.UI.app.data.EvaluaData;
import ch999.app.UI.app.data.FilterData;
import ch999.app.UI.app.data.HNewsData;
import ch999.app.UI.app.data.JChatData;
import ch999.app.UI.app.data.LimitData;
import ch999.app.UI.app.data.MsgCenterData;
import ch999.app.UI.app.data.OrderData;
import ch999.app.UI.app.data.PSPicData;
import ch999.app.UI.app.data.PayOrderData;
import ch999.app.UI.app.data.PhysicalCard;
import ch999.app.UI.app.data.RemarkData;
import ch999.app.UI.app.data.ReviewData;
import ch999.app.UI.app.data.TopCommentData;
import ch999.app.UI.app.data.TopListData;
import ch999.app.UI.app.data.U_msgData;
import ch999.app.UI.app.UI.News.Model.DetailData;
import ch999.app.UI.app.data.UserInfo;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.jishi.data.AllEvaluateData;
import ch999.app.UI.jishi.data.DirectData;
import ch999.app.UI.jishi.data.EvaluateListData;
import ch999.app.UI.jishi.data.ExploreSearchData;
import ch999.app.UI.jishi.data.ExploreSearchKeyData;
import ch999.app.UI.jishi.data.FetchTrobleTagData;
import ch999.app.UI.jishi.data.GoodsDetailData;
import ch999.app.UI.jishi.data.IWantInfoData;
import ch999.app.UI.jishi.data.MyBillData;
import ch999.app.UI.jishi.data.MyInfoData;
import ch999.app.UI.jishi.data.MyReturnProductInfo;
import ch999.app.UI.jishi.data.MySellProductData;
import ch999.app.UI.jishi.data.MySuccessBuyData;
import ch999.app.UI.jishi.data.MySuccessSellData;
import ch999.app.UI.jishi.data.ProChatData;
import ch999.app.UI.jishi.data.PublishBaseAttrData;
import ch999.app.UI.jishi.data.PublishBrandModelData;
import ch999.app.UI.jishi.data.PublishDraftData;
import ch999.app.UI.jishi.data.PublishFeatureTagData;
import ch999.app.UI.jishi.data.PublishFileResponseData;
import ch999.app.UI.jishi.data.PublishRomData;
import ch999.app.UI.jishi.data.PublishSharedData;
import ch999.app.UI.jishi.data.Result;
import ch999.app.UI.jishi.data.SearchData;
import ch999.app.UI.jishi.data.SellerGetProductData;
import ch999.app.UI.jishi.data.SellerInfoData;
import ch999.app.UI.jishi.data.getBaiDuInforData;
import ch999.app.UI.jishi.data.getpartproductData;
import ch999.app.UI.jishi.data.isWantData;
import ch999.app.UI.jishi.data.lookandlookData;
import ch999.app.UI.jishi.data.weixininforData;
import ch999.app.UI.jishi.model.Advertise;
import ch999.app.UI.jishi.model.ConfirmOrderInfo;
import ch999.app.UI.jishi.model.DefaultSellAddress;
import ch999.app.UI.jishi.model.ExpressLogs;
import ch999.app.UI.jishi.model.Goods;
import ch999.app.UI.jishi.model.OrderInfo;
import ch999.app.UI.jishi.model.PayOrderDataJS;
import ch999.app.UI.jishi.model.ReturnInfo;
import ch999.app.UI.jishi.model.SubmitOrderData;
import ch999.app.UI.jishi.model.SupporyHdfk;
import ch999.app.UI.jishi.page.JishiExploreActivity;
import library.HttpCore.MyHttp;

/**
 * Every request the screens make. Each member posts its values as form fields, with act = the
 * member's own name, to the AskUrl endpoint that fits it (the user centre's for user calls, the
 * product search one for the marketplace, which has none of its own). The session's userid and
 * cityid (the county id) go along unless the member sends its own. The request runs on a worker
 * thread through MyHttp; the answer comes back on the main thread in the form its callers read:
 * RAW the response text as it came, whatever its stats (callers that read a failure themselves);
 * OK the text when stats is 1; MSG the envelope's msg; DATA its payload text (Result.parse's
 * order: info, Data, result, data); JSON that payload as a fastjson JSONObject; a Class that
 * payload bound by Gson; list(Class) a List of them. Otherwise onFail(msg).
 * Every request goes to the host of the domain setting (AskUrl.domain), keeping its URL's path.
 */
public class DataControl {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /** ACache lifetime of a product list page, in seconds. */
    public static final int SAVE_TIME = 60 * 60 * 24;

    /**
     * answer compares these tokens with ==, so a mode is chosen by identity, not by text. They are
     * typed Object so that one parameter can carry a token, a Class or a ListOf. RAW and
     * IS_SUCCESS are handled before the envelope is checked; all the others apply only after
     * Result reports success.
     */
    private static final Object RAW = "raw", OK = "ok", MSG = "msg", DATA = "data", JSON_OBJ = "json", IS_SUCCESS = "issuccess";
    /**
     * A cached pool starts a thread for each request in flight and reuses idle ones. Requests
     * therefore run in parallel, and their answers can come back in a different order from the one
     * in which they were asked.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /**
     * Keeps nothing: every member is static and takes its own Context.
     */
    public DataControl(Context context) {
    }

    /**
     * Reads the Settings.Secure ANDROID_ID string through the context's content resolver; no
     * telephony identifier is read.
     */
    public static String getIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // ---- the shared path -------------------------------------------------------------------

    private static final class ListOf {
        /**
         * Element class that Result binds each item of a list payload to.
         */
        final Class<?> type;

        ListOf(Class<?> type) {
            this.type = type;
        }
    }

    /**
     * Wraps a class so answer sends the payload through getGsonList instead of getGsonObject. Each
     * call makes a new ListOf, which answer recognises with instanceof, not by identity.
     */
    private static Object list(Class<?> type) {
        return new ListOf(type);
    }

    /**
     * fields: name, value pairs. A String, number or boolean goes as its text, an ImageData or a
     * List of paths as the files of a multipart upload under that name, any other object as its
     * JSON text.
     */
    private static void ask(Context ctx, String url, String act, Object as, DataResponse dr, Object... fields) {
        // A LinkedHashMap keeps insertion order: userid, cityid, the member's fields, then act. A
        // member field with the same name replaces the value but keeps the first slot, and act is
        // written last, so it always wins over a field named act.
        Map<String, String> form = new LinkedHashMap<>();
        String userid = PreferencesProcess.preGetUserid(ctx);
        // A missing session user id goes as an empty string, so the field is always present.
        form.put("userid", userid == null ? "" : userid);
        // The county id is read fresh on each call and sent as text.
        form.put("cityid", "" + PreferencesProcess.preGetCountyid(ctx));
        // fileField ends as the name of the last ImageData or List field, while files collects
        // from all of them; two file fields would therefore go under one name.
        String fileField = null;
        List<File> files = new ArrayList<>();
        // fields must come in name, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException, and a non-String name throws ClassCastException, both on
        // the caller's thread before anything is sent.
        for (int i = 0; i < fields.length; i += 2) {
            String name = (String) fields[i];
            Object v = fields[i + 1];
            // A null value is neither an ImageData nor a List, so it goes to the form as "".
            // PostMsgES with msgType 0, for example, sends img as "" in a plain post.
            if (v instanceof ImageData || v instanceof List) {
                fileField = name;
                if (v instanceof ImageData) {
                    ImageData d = (ImageData) v;
                    // The filepath is used when it is non-empty; otherwise the image URI's path is
                    // used. With filepath "" the file comes from imgUri.getPath().
                    files.add(new File(d.filepath != null && d.filepath.length() > 0 ? d.filepath : d.imgUri.getPath()));
                } else {
                    // Each element's toString is taken as a file path. An empty list still sets
                    // fileField, so the request goes as multipart with no file parts.
                    for (Object path : (List<?>) v) {
                        files.add(new File(path.toString()));
                    }
                }
            } else {
                // Conversion to text: int 3 becomes "3", true becomes "true", null becomes "", and
                // any other object, such as a PayOrderDataJS, becomes its Gson JSON.
                form.put(name, v == null ? "" : v instanceof String || v instanceof Number || v instanceof Boolean
                        ? v.toString() : new Gson().toJson(v));
            }
        }
        form.put("act", act);
        // From here on the work leaves the caller's thread. An exception thrown before this point,
        // for example during Gson serialisation, reaches the caller instead of onFail.
        send(url, form, fileField, files, as, dr);
    }

    private static void send(final String url, final Map<String, String> form, final String fileField,
                             final List<File> files, final Object as, final DataResponse dr) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    // URI.create throws on malformed text; the catch below reports that as a
                    // network failure.
                    URI u = URI.create(url), d = URI.create(AskUrl.getDomain());
                    // Scheme and authority (host and port) come from the domain setting, and path
                    // and query come from url. The domain's own path and any fragment are dropped,
                    // so any url is sent to the domain host under its original path.
                    String to = d.getScheme() + "://" + d.getRawAuthority() + u.getRawPath()
                            + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
                    // Without a file field the form goes through MyHttp.post; otherwise
                    // MyHttp.upload sends the same form together with the files under fileField.
                    text = fileField == null ? MyHttp.post(to, form) : MyHttp.upload(to, form, fileField, files);
                } catch (Exception e) {
                    // Any exception from the rewrite or the transport ends the task with the
                    // network-failure message "网络连接失败", and answer is never run.
                    fail(dr, "网络连接失败");
                    return;
                }
                // A second try keeps transport and parsing failures apart; an exception while
                // reading or binding the text reports "数据解析失败", the parse-failure message.
                try {
                    answer(text, as, dr);
                } catch (Exception e) {
                    fail(dr, "数据解析失败");
                }
            }
        });
    }

    private static void answer(String text, Object as, DataResponse dr) {
        // RAW hands over the text untouched, even when stats reports failure or the body is no
        // envelope at all, as with Login's bare "2".
        if (as == RAW) {
            succ(dr, text);
            return;
        }
        // IS_SUCCESS also skips the stats check: IsSuccess.getIsSuccess reads the text itself, and
        // the result always goes to onSucc.
        if (as == IS_SUCCESS) {
            succ(dr, IsSuccess.getIsSuccess(text));
            return;
        }
        Result r = Result.parse(text);
        // Every remaining mode needs Result to report success; otherwise the envelope's msg goes
        // to onFail, which turns a null msg into "".
        if (!r.isSucc()) {
            fail(dr, r.getMsg());
        } else if (as == OK) {
            // OK passes the same full text as RAW but only after success, so callers still parse
            // it themselves (for example to read msg).
            succ(dr, text);
        } else if (as == MSG) {
            // A null msg becomes "" so that callers always receive a String.
            succ(dr, r.getMsg() == null ? "" : r.getMsg());
        } else if (as == DATA) {
            // DATA passes the payload text exactly as Result extracted it, with no further
            // parsing.
            succ(dr, r.getData());
        } else if (as == JSON_OBJ) {
            // fastjson parses the payload; if it is not a JSON object an exception is thrown, and
            // send reports it as a parse failure.
            succ(dr, JSON.parseObject(r.getData()));
        } else if (as instanceof ListOf) {
            // For list and class binding, dr is handed on to Result, which answers it itself
            // instead of through succ or fail below.
            r.getGsonList(((ListOf) as).type, dr);
        } else {
            // Anything not matched above is cast to Class; any other type throws
            // ClassCastException, which send reports as a parse failure.
            r.getGsonObject((Class<?>) as, dr);
        }
    }

    private static void succ(final DataResponse dr, final Object result) {
        // A new Handler on the main looper for each result, so onSucc runs on the UI thread after
        // the worker task has moved on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dr.onSucc(result);
            }
        });
    }

    private static void fail(final DataResponse dr, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Callers never receive a null message.
                dr.onFail(msg == null ? "" : msg);
            }
        });
    }

    /** Posts the given fields as they are to url (on the domain setting's host); answers the raw text. */
    public static void requestDataFromPost(Context ctx, String url, Map<String, String> params, DataResponse dr) {
        // Copies params into a new map, so the caller's map is left unchanged and no userid,
        // cityid or act are added. files stays null, which is fine because a null fileField means
        // MyHttp.post is used. The answer is always raw text.
        send(url, new LinkedHashMap<>(params), null, null, RAW, dr);
    }

    // ---- start, home, areas ----------------------------------------------------------------

    public static void startad(Context ctx, DataResponse dr) {
        // startad and getHome post only the session fields and act to the home endpoint and return
        // the full text after stats 1.
        ask(ctx, AskUrl.GetHome(), "startad", OK, dr);
    }

    public static void getHome(Context ctx, DataResponse dr) {
        ask(ctx, AskUrl.GetHome(), "getHome", OK, dr);
    }

    public static void GetLimitBuy(Context ctx, DataResponse dr) {
        // The payload is bound into one LimitData.
        ask(ctx, AskUrl.GetHome(), "GetLimitBuy", LimitData.class, dr);
    }

    public static void requestVersion(Context ctx, DataResponse dr) {
        // Version information comes from its own endpoint, as full text once stats is 1.
        ask(ctx, AskUrl.GetVersionInfo(), "requestVersion", OK, dr);
    }

    public static void shopAreaList(Context ctx, DataResponse dr) {
        ask(ctx, AskUrl.GetShopArea(), "shopAreaList", OK, dr);
    }

    public static void GetTopArea(Context ctx, DataResponse dr) {
        // The payload array is bound into a List of City.
        ask(ctx, AskUrl.GetTopArea(), "GetTopArea", list(City.class), dr);
    }

    public static void GetAreaId(Context ctx, String lat, String lng, DataResponse dr) {
        // lat and lng go as the strings given. The text comes back raw, so the caller checks stats
        // itself.
        ask(ctx, AskUrl.GetAreaId(), "GetAreaId", RAW, dr, "lat", lat, "lng", lng);
    }

    public static void GetipAddress(Context ctx, DataResponse dr) {
        // Sends only the session fields and act, to the same endpoint as GetAreaId.
        ask(ctx, AskUrl.GetAreaId(), "GetipAddress", RAW, dr);
    }

    public static void getAreaData(Context ctx, String provinceid, DataResponse dr) {
        // Raw text for one provinceid; the caller parses it.
        ask(ctx, AskUrl.GetArea(), "getAreaData", RAW, dr, "provinceid", provinceid);
    }

    public static void getTopList(Context ctx, int page, DataResponse dr) {
        // The page number goes as int text; the answer is bound into one TopListData.
        ask(ctx, AskUrl.GetHome(), "getTopList", TopListData.class, dr, "page", page);
    }

    public static void getTopicAndComment(Context ctx, String topId, DataResponse dr) {
        ask(ctx, AskUrl.GetHome(), "getTopicAndComment", TopCommentData.class, dr, "topId", topId);
    }

    /** The answer's msg tells the two apart: it holds "点赞" when a praise was added. */
    public static void addOrDeletePrise(Context ctx, String topicId, String id, DataResponse dr) {
        ask(ctx, AskUrl.GetHome(), "addOrDeletePrise", MSG, dr, "topicId", topicId, "id", id);
    }

    public static void GetActList(Context ctx, int page, String actId, DataResponse dr) {
        // page and actId together select one page of the activity's list, bound into
        // ActDetailData.
        ask(ctx, AskUrl.GetHome(), "GetActList", ActDetailData.class, dr, "page", page, "actId", actId);
    }

    public static void ScanOrder(Context ctx, String ppid, DataResponse dr) {
        // The payload comes back as a fastjson JSONObject rather than a bound class.
        ask(ctx, AskUrl.GetHome(), "ScanOrder", JSON_OBJ, dr, "ppid", ppid);
    }

    /** ActivityWriteComment: the new comment's JSON text (a TopCommentData.CommentEntity). */
    public static void addTopicComment(Context ctx, String topicId, String comment, DataResponse dr) {
        ask(ctx, AskUrl.GetHome(), "addTopicComment", DATA, dr, "topicId", topicId, "comment", comment);
    }

    public static void getNewsList(Context ctx, int page, DataResponse dr) {
        // Each news page is bound into one HNewsData.
        ask(ctx, AskUrl.GetHome(), "getNewsList", HNewsData.class, dr, "page", page);
    }

    public static void getNewsDetail(Context ctx, String newId, DataResponse dr) {
        // Binds the detail of newId into the News screen's DetailData model.
        ask(ctx, AskUrl.GetHome(), "getNewsDetail", DetailData.class, dr, "newId", newId);
    }

    public static void newsZan(Context ctx, String id, DataResponse dr) {
        // Success returns the envelope's msg, or "" when it has none.
        ask(ctx, AskUrl.GetHome(), "newsZan", MSG, dr, "id", id);
    }

    public static void getMapAppInfo(Context ctx, DataResponse dr) {
        // The payload array is bound into a List of AppData.
        ask(ctx, AskUrl.GetHome(), "getMapAppInfo", list(AppData.class), dr);
    }

    // ---- catalogue and product page --------------------------------------------------------

    /** Also keeps the answer as ACache "ProductCategory", which the category screen reads. */
    public static void requestProductCategory(final Context ctx, final DataResponse dr) {
        // Wraps dr so the answer is cached before it is bound. The OK mode means the wrapper sees
        // only answers with stats 1, and its onSucc runs on the main thread because succ posts it
        // there.
        ask(ctx, AskUrl.GetCategory(), "requestProductCategory", OK, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                // o is the full response text, so the cache keeps the whole envelope rather than
                // just the list. It is stored without a lifetime.
                ACache.get(ctx).put("ProductCategory", o.toString());
                try {
                    // The same text is parsed again and bound as a List of CategData into the
                    // caller's dr. If binding throws, dr.onFail is called directly with the
                    // parse-failure message.
                    Result.parse(o).getGsonList(CategData.class, dr);
                } catch (Exception e) {
                    dr.onFail("数据解析失败");
                }
            }

            @Override
            public void onFail(String msg) {
                // Failures pass through unchanged; nothing is cached for them.
                dr.onFail(msg);
            }
        });
    }

    public static void requestProductList(Context ctx, String coll, DataResponse dr) {
        // Raw text for one coll value; the caller parses it and checks stats.
        ask(ctx, AskUrl.GetList(), "requestProductList", RAW, dr, "coll", coll);
    }

    public static void requestFilterInfo(Context ctx, String filterKey, DataResponse dr) {
        // The payload array is bound into a List of FilterData.
        ask(ctx, AskUrl.GetListFilter(), "requestFilterInfo", list(FilterData.class), dr, "filterKey", filterKey);
    }

    /** Prompts for the keyword w being typed; the raw text, which SerachPrompt parses. */
    public static void requestSerachPrompt(Context ctx, String w, DataResponse dr) {
        ask(ctx, AskUrl.GetSerachPrompt(), "requestSerachPrompt", RAW, dr, "w", w);
    }

    /** One page of search results for pars (w, p and the filter's cid, bid, price); the raw text. */
    public static void requestSerachList(Context ctx, Map<String, String> pars, DataResponse dr) {
        // Flattens pars into name, value pairs in the map's iteration order. A null value is sent
        // as "", and an entry named userid or cityid replaces the session's value.
        List<Object> fields = new ArrayList<>();
        for (Map.Entry<String, String> e : pars.entrySet()) {
            fields.add(e.getKey());
            fields.add(e.getValue());
        }
        // toArray gives an Object[], which Java passes as the varargs array itself, not as a
        // single element.
        ask(ctx, AskUrl.GetList(), "requestSerachList", RAW, dr, fields.toArray());
    }

    public static void GetDetail(Context ctx, String ppid, DataResponse dr) {
        // The full text comes back once stats is 1; the product page parses it.
        ask(ctx, AskUrl.GetDetail(), "GetDetail", OK, dr, "ppid", ppid);
    }

    public static void ProDetailAttach(Context ctx, String ppid, String key, DataResponse dr) {
        // key chooses which attached part of the product is asked for; the answer is full text on
        // success.
        ask(ctx, AskUrl.GetDetailArgument(), "ProDetailAttach", OK, dr, "ppid", ppid, "key", key);
    }

    public static void GetProdKuncunAndPre(Context ctx, int mode, String cityid, String ppid, DataResponse dr) {
        // The cityid given here replaces the session county id in the form, because the map keeps
        // one value per name.
        ask(ctx, AskUrl.GetStoreInfo(), "GetProdKuncunAndPre", OK, dr, "mode", mode, "cityid", cityid, "ppid", ppid);
    }

    /** Answers a bare JSON array of stores. */
    public static void requestNearbyStore(Context ctx, String familys, double lng, double lat, String type, String ppid,
                                          DataResponse dr) {
        // The doubles go as Double.toString text: 106.55 becomes "106.55", but a very small value
        // such as 0.0001 becomes "1.0E-4".
        ask(ctx, AskUrl.GetNearbyStoreInfo(), "requestNearbyStore", RAW, dr, "familys", familys, "lng", lng, "lat", lat,
                "type", type, "ppid", ppid);
    }

    public static void addSaleNotify(Context ctx, String ppid, String price, String phone, DataResponse dr) {
        // addSaleNotify, daohuoNotify and yuyueNotify share one endpoint and differ only in act
        // and fields; all three return raw text.
        ask(ctx, AskUrl.GetDetailArgument(), "addSaleNotify", RAW, dr, "ppid", ppid, "price", price, "phone", phone);
    }

    public static void daohuoNotify(Context ctx, String ppid, String phone, DataResponse dr) {
        ask(ctx, AskUrl.GetDetailArgument(), "daohuoNotify", RAW, dr, "ppid", ppid, "phone", phone);
    }

    public static void yuyueNotify(Context ctx, String proid, String ppid, String userid, DataResponse dr) {
        // The userid given here replaces the session's userid in the form.
        ask(ctx, AskUrl.GetDetailArgument(), "yuyueNotify", RAW, dr, "proid", proid, "ppid", ppid, "userid", userid);
    }

    public static void SendDIYCode(Context ctx, String linkUrl, DataResponse dr) {
        // The field name is LinkUrl with capitals, unlike the parameter; success returns msg.
        ask(ctx, AskUrl.GetDetailArgument(), "SendDIYCode", MSG, dr, "LinkUrl", linkUrl);
    }

    public static void requestExperienceList(Context ctx, String proid, String type, int page, DataResponse dr) {
        // proid, type and page select one page of reviews, bound into a List of ReviewData.
        ask(ctx, AskUrl.GetExperience(), "requestExperienceList", list(ReviewData.class), dr, "proid", proid,
                "type", type, "page", page);
    }

    public static void addZan(Context ctx, String expid, DataResponse dr) {
        // Success returns the envelope's msg.
        ask(ctx, AskUrl.GetExperienceUserfulNum(), "addZan", MSG, dr, "expid", expid);
    }

    public static void getExpeReply(Context ctx, int expid, DataResponse dr) {
        // expid goes as int text; the replies are bound into one DiscussData.
        ask(ctx, AskUrl.GetExperienceReply(), "getExpeReply", DiscussData.class, dr, "expid", expid);
    }

    public static void reviewExperience(Context ctx, int uid, int expid, int replyId, String reply, DataResponse dr) {
        // uid is sent in addition to the session's userid, not instead of it; both reach the
        // server.
        ask(ctx, AskUrl.GetExperienceReply(), "reviewExperience", MSG, dr, "uid", uid, "expid", expid,
                "replyId", replyId, "reply", reply);
    }

    public static void addCollect(Context ctx, String priceid, DataResponse dr) {
        // addCollect returns raw text, while isCollection on the same endpoint returns an
        // IsSuccess.
        ask(ctx, AskUrl.getAddCollection(), "addCollect", RAW, dr, "priceid", priceid);
    }

    /** Answers an IsSuccess: result true when the item is already a favourite. */
    public static void isCollection(Context ctx, String priceid, DataResponse dr) {
        // Because IS_SUCCESS skips the stats check, even a failed envelope reaches onSucc as an
        // IsSuccess.
        ask(ctx, AskUrl.getAddCollection(), "isCollection", IS_SUCCESS, dr, "priceid", priceid);
    }

    // ---- cart, delivery, orders, payment ---------------------------------------------------

    /** gift: the product page's chosen gift sets ("gift-1-2"); services: its chosen service ids (csv). */
    public static void addCart(Context ctx, String priceid, String gift, String services, int count, DataResponse dr) {
        // count goes as int text, and success returns msg.
        ask(ctx, AskUrl.GetAddCart(), "addCart", MSG, dr, "priceid", priceid, "gift", gift, "services", services, "count", count);
    }

    public static void requestCarList(Context ctx, int action, String ppids, DataResponse dr) {
        // action goes as int text, and the answer is bound into one CartInfoData.
        ask(ctx, AskUrl.GetCartInfo(), "requestCarList", CartInfoData.class, dr, "action", action, "ppids", ppids);
    }

    public static void updateCarNum(Context ctx, String num, String basketId, DataResponse dr) {
        // num is a String and goes unchanged; the answer is raw text.
        ask(ctx, AskUrl.GetUpdateCartNum(), "updateCarNum", RAW, dr, "num", num, "basketId", basketId);
    }

    public static void RemoveProduct(Context ctx, String ids, DataResponse dr) {
        // RemoveProduct posts ids to the clear-cart endpoint and returns msg, while removeProduct
        // below posts a single basketid to another endpoint and returns raw text.
        ask(ctx, AskUrl.GetClearCartProduct(), "RemoveProduct", MSG, dr, "ids", ids);
    }

    public static void removeProduct(Context ctx, String basketid, DataResponse dr) {
        ask(ctx, AskUrl.GetRemoveCartProduct(), "removeProduct", RAW, dr, "basketid", basketid);
    }

    public static void setCh999Service(Context ctx, String baskid, String serviceIds, DataResponse dr) {
        // Success returns msg.
        ask(ctx, AskUrl.GetCartInfo(), "setCh999Service", MSG, dr, "baskid", baskid, "serviceIds", serviceIds);
    }

    public static void loadDelivery(Context ctx, String cityid, String ppids, DataResponse dr) {
        // The cityid given here replaces the session county id in the form.
        ask(ctx, AskUrl.GetDeliveryPayment(), "loadDelivery", RAW, dr, "cityid", cityid, "ppids", ppids);
    }

    public static void loadZiti(Context ctx, Map<String, String> pars, DataResponse dr) {
        // The array is twice the map's size and is filled key then value in iteration order, then
        // passed as the varargs array itself.
        Object[] fields = new Object[pars.size() * 2];
        int i = 0;
        for (Map.Entry<String, String> e : pars.entrySet()) {
            fields[i++] = e.getKey();
            fields[i++] = e.getValue();
        }
        ask(ctx, AskUrl.GetZitiInfo(), "loadZiti", RAW, dr, fields);
    }

    public static void newLoadShop(Context ctx, String cityid, String latlng, String cidfamilys, DataResponse dr) {
        // The cityid given here replaces the session county id; latlng goes as one string.
        ask(ctx, AskUrl.GetNearbyStoreInfo(), "newLoadShop", RAW, dr, "cityid", cityid, "latlng", latlng,
                "cidfamilys", cidfamilys);
    }

    public static void OrderDetail(Context ctx, String orderId, DataResponse dr) {
        // Binds the answer into an OrderData through the user-centre endpoint.
        ask(ctx, AskUrl.Getusercenterregist(), "OrderDetail", OrderData.class, dr, "orderId", orderId);
    }

    public static void CancelOrder(Context ctx, String subId, String cancelDesc, DataResponse dr) {
        // CancelOrder and ConfirmRecipient both return msg on success.
        ask(ctx, AskUrl.Getusercenterregist(), "CancelOrder", MSG, dr, "subId", subId, "cancelDesc", cancelDesc);
    }

    public static void ConfirmRecipient(Context ctx, String subId, DataResponse dr) {
        ask(ctx, AskUrl.Getusercenterregist(), "ConfirmRecipient", MSG, dr, "subId", subId);
    }

    /** Answers "lat,lng". */
    public static void GetLocation(Context ctx, String subId, DataResponse dr) {
        // DATA passes the payload text, which the caller splits.
        ask(ctx, AskUrl.Getusercenterregist(), "GetLocation", DATA, dr, "subId", subId);
    }

    public static void GetOrderPaisongPic(Context ctx, String subId, DataResponse dr) {
        // The payload is bound into PSPicData.
        ask(ctx, AskUrl.Getusercenterregist(), "GetOrderPaisongPic", PSPicData.class, dr, "subId", subId);
    }

    public static void GetMyOrderDetail(Context ctx, String subId, DataResponse dr) {
        // The payload is bound into PayOrderData.
        ask(ctx, AskUrl.Getusercenterregist(), "GetMyOrderDetail", PayOrderData.class, dr, "subId", subId);
    }

    /** The Alipay order string comes in the answer's msg. */
    public static void AliPayParams(Context ctx, String subId, String type, String price, int crowducid, DataResponse dr) {
        // The full text comes back after stats 1, and crowducid goes as int text.
        ask(ctx, AskUrl.GetPaymentPar(), "AliPayParams", OK, dr, "subId", subId, "type", type, "price", price,
                "crowducid", crowducid);
    }

    public static void PayWeiXin(Context ctx, String subId, String price, String type, int crowducid, DataResponse dr) {
        // Raw text, so the caller checks stats and reads the payment fields itself.
        ask(ctx, AskUrl.GetPaymentPar(), "PayWeiXin", RAW, dr, "subId", subId, "price", price, "type", type,
                "crowducid", crowducid);
    }

    public static void AliPayParamsJS(Context ctx, DataResponse dr, PayOrderDataJS order) {
        // The whole order goes as the Gson JSON of a PayOrderDataJS in the single field order.
        ask(ctx, AskUrl.GetPaymentPar(), "AliPayParamsJS", DATA, dr, "order", order);
    }

    public static void WeixinPayParamsJS(Context ctx, DataResponse dr, PayOrderDataJS order) {
        // Same order field as AliPayParamsJS, but the answer is raw text.
        ask(ctx, AskUrl.GetPaymentPar(), "WeixinPayParamsJS", RAW, dr, "order", order);
    }

    /** Answers the URL a friend pays through. */
    public static void GetPayToken(Context ctx, String subId, DataResponse dr) {
        // DATA returns the payload text, with no parsing.
        ask(ctx, AskUrl.GetPaymentPar(), "GetPayToken", DATA, dr, "subId", subId);
    }

    public static void GetPhysicalCard(Context ctx, String basketid, DataResponse dr) {
        // The payload for one basketid is bound into PhysicalCard.
        ask(ctx, AskUrl.Getusercenterregist(), "GetPhysicalCard", PhysicalCard.class, dr, "basketid", basketid);
    }

    public static void IsAttention(Context ctx, String subId, String unionid, DataResponse dr) {
        // subId and unionid are sent together, and the answer is bound into AttentData.
        ask(ctx, AskUrl.Getusercenterregist(), "IsAttention", AttentData.class, dr, "subId", subId, "unionid", unionid);
    }

    /** A failure's msg reads "message@code" (10000, 10001). */
    public static void GetRedPacket(Context ctx, String token, String nickname, String headimgurl, String sex,
                                    String subscribeDate, String subId, String basketid, String giftid, String amount,
                                    String openID, DataResponse dr) {
        // All values are Strings and go unchanged; success returns msg.
        ask(ctx, AskUrl.Getusercenterregist(), "GetRedPacket", MSG, dr, "token", token, "nickname", nickname,
                "headimgurl", headimgurl, "sex", sex, "subscribeDate", subscribeDate, "subId", subId,
                "basketid", basketid, "giftid", giftid, "amount", amount, "openID", openID);
    }

    /** Answers the URL shown as a QR code. */
    public static void GetRedPacketByCh999(Context ctx, String subId, String basketid, DataResponse dr) {
        // DATA returns the payload text, with no parsing.
        ask(ctx, AskUrl.Getusercenterregist(), "GetRedPacketByCh999", DATA, dr, "subId", subId, "basketid", basketid);
    }

    public static void upLoadImgRedPacket(Context ctx, String subId, String basketid, String nickname, String headimgurl,
                                          String sex, String subscribeDate, String openID, ImageData img,
                                          DataResponse dr) {
        // A non-null img makes this a multipart upload under img, with the other fields as form
        // parts; a null img sends img as "" in a plain post.
        ask(ctx, AskUrl.Getusercenterregist(), "upLoadImgRedPacket", MSG, dr, "subId", subId, "basketid", basketid,
                "nickname", nickname, "headimgurl", headimgurl, "sex", sex, "subscribeDate", subscribeDate,
                "openID", openID, "img", img);
    }

    public static void GetUseBalanceCode(Context ctx, String phone, DataResponse dr) {
        // DATA returns the payload text for the phone given.
        ask(ctx, AskUrl.Getusercenterregist(), "GetUseBalanceCode", DATA, dr, "phone", phone);
    }

    /**
     * The order confirmation of the cart lines basketids (csv) with delivery delid ("" = the
     * default): {goodsPrice, fee, yue, phone, cidfamilys, delivery{id,name}, pay{id,name}, address}.
     */
    public static void confirmOrderInfo(Context ctx, String basketids, String delid, DataResponse dr) {
        // An empty delid is sent as "", and the payload comes back as a JSONObject.
        ask(ctx, AskUrl.GetconfirmOrderInfo(), "confirmOrderInfo", JSON_OBJ, dr, "basketids", basketids, "delid", delid);
    }

    /** Makes the order of those cart lines; answers {sub_id, total (still to pay), ordertip}. */
    public static void SubmitOrder(Context ctx, String basketids, int delid, int payid, int shopid, String zitiid,
                                   ch999.app.UI.common.model.ReceiveAddress address, String useyue,
                                   String balancecode, DataResponse dr) {
        // The ints go as text. A null address is sent as "", otherwise as the Gson JSON of the
        // ReceiveAddress; the answer is a JSONObject.
        ask(ctx, AskUrl.GetSubmitOrder(), "SubmitOrder", JSON_OBJ, dr, "basketids", basketids, "delid", delid,
                "payid", payid, "shopid", shopid, "zitiid", zitiid, "address", address == null ? "" : address,
                "useyue", useyue, "balancecode", balancecode);
    }

    /** The user's addresses: the raw {stats, data:[{id, cityid, citydegree, isdefault, reciver, …}]}. */
    public static void GetAddressList(Context ctx, DataResponse dr) {
        // Raw text, so the caller checks stats itself.
        ask(ctx, AskUrl.GetAddressList(), "GetAddressList", RAW, dr);
    }

    public static void UpdateAddress(Context ctx, String reciver, String mobile, int cityid, String cityname, int pid,
                                     int zid, String address, DataResponse dr) {
        // The city id goes under addcityid, so the session county id in cityid is kept beside it;
        // pid and zid go as int text.
        ask(ctx, AskUrl.GetUpdateAddress(), "UpdateAddress", MSG, dr, "reciver", reciver, "mobile", mobile,
                "addcityid", cityid, "cityname", cityname, "pid", pid, "zid", zid, "address", address);
    }

    // ---- user: sign-in, register, password, user centre, messages ---------------------------

    /** A body of just "2" means a safety check is required. */
    public static void Login(Context ctx, String name, String pwd, DataResponse dr) {
        // Raw mode is needed because that reply is not an envelope.
        ask(ctx, AskUrl.Getuserregist(), "Login", RAW, dr, "name", name, "pwd", pwd);
    }

    public static void GetDynamicPWD(Context ctx, String phone, DataResponse dr) {
        // Success returns msg.
        ask(ctx, AskUrl.Getuserregist(), "GetDynamicPWD", MSG, dr, "phone", phone);
    }

    public static void IsFirstHeZuoLogin(Context ctx, String loginType, String nickname, String openid, DataResponse dr) {
        // IsFirstHeZuoLogin, hezuoLogin, BangdingQQ and LoginQQWithPhone all return raw text on
        // the user-centre endpoint.
        ask(ctx, AskUrl.Getusercenterregist(), "IsFirstHeZuoLogin", RAW, dr, "loginType", loginType,
                "nickname", nickname, "openid", openid);
    }

    public static void hezuoLogin(Context ctx, String loginType, String nickname, String openid, String headurl,
                                  DataResponse dr) {
        ask(ctx, AskUrl.Getusercenterregist(), "hezuoLogin", RAW, dr, "loginType", loginType, "nickname", nickname,
                "openid", openid, "headurl", headurl);
    }

    public static void BangdingQQ(Context ctx, String name, String pwd, String openid, String nickName,
                                  String loginType, String headurl, DataResponse dr) {
        // The nickname goes under nick_name.
        ask(ctx, AskUrl.Getusercenterregist(), "BangdingQQ", RAW, dr, "name", name, "pwd", pwd, "openid", openid,
                "nick_name", nickName, "loginType", loginType, "headurl", headurl);
    }

    public static void LoginQQWithPhone(Context ctx, String name, String pwd, String openid, String nickName,
                                        String headurl, DataResponse dr) {
        ask(ctx, AskUrl.Getusercenterregist(), "LoginQQWithPhone", RAW, dr, "name", name, "pwd", pwd,
                "openid", openid, "nick_name", nickName, "headurl", headurl);
    }

    /**
     * Answers WeChat's user info ({openid, nickname, headimgurl, sex, unionid}) for an
     * authorisation code, and keeps it as ACache "loginWX"; a refused code is a failure.
     */
    public static void WeiChatToken(final Context ctx, String appId, String secret, String code, final DataResponse dr) {
        // send rewrites this address to the domain host, keeping the path
        // /sns/oauth2/access_token. appid, secret and code go as form fields next to the session
        // fields and act.
        ask(ctx, "https://api.weixin.qq.com/sns/oauth2/access_token", "WeiChatToken", OK, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                // o is the full response text, cached before dr sees it; this runs on the main
                // thread because succ posts it, and only after stats 1.
                ACache.get(ctx).put("loginWX", o.toString());
                dr.onSucc(o);
            }

            @Override
            public void onFail(String msg) {
                // Failures pass through without caching.
                dr.onFail(msg);
            }
        }, "appid", appId, "secret", secret, "code", code);
    }

    public static void PostJpusAlais(Context ctx, String tagName, DataResponse dr) {
        // The field is TagName with a capital T; success returns msg.
        ask(ctx, AskUrl.getPush(), "PostJpusAlais", MSG, dr, "TagName", tagName);
    }

    public static void requestidenfyCode(Context ctx, String mobile, DataResponse dr) {
        // requestidenfyCode and requestidenfyCodeAgain differ only in act; the registration steps
        // that follow all return raw text.
        ask(ctx, AskUrl.Getuserregist(), "requestidenfyCode", RAW, dr, "mobile", mobile);
    }

    public static void requestidenfyCodeAgain(Context ctx, String mobile, DataResponse dr) {
        ask(ctx, AskUrl.Getuserregist(), "requestidenfyCodeAgain", RAW, dr, "mobile", mobile);
    }

    public static void SubRegisterCode(Context ctx, String mobile, String code, DataResponse dr) {
        // The code goes with the same mobile used to request it.
        ask(ctx, AskUrl.Getuserregist(), "SubRegisterCode", RAW, dr, "mobile", mobile, "code", code);
    }

    public static void SubRegisterPwd(Context ctx, String mobile, String pwd, DataResponse dr) {
        ask(ctx, AskUrl.Getuserregist(), "SubRegisterPwd", RAW, dr, "mobile", mobile, "pwd", pwd);
    }

    public static void RegisterUser(Context ctx, String name, String pwd, String type, DataResponse dr) {
        // type goes as given, and the answer is raw text.
        ask(ctx, AskUrl.Getuserregist(), "RegisterUser", RAW, dr, "name", name, "pwd", pwd, "type", type);
    }

    /** The code to draw comes in the answer's msg. */
    public static void getValidataCode(Context ctx, DataResponse dr) {
        // Only the session fields and act are sent; the answer is raw text.
        ask(ctx, AskUrl.Getusercenterregist(), "getValidataCode", RAW, dr);
    }

    public static void PostValidataCode(Context ctx, String username, String code, DataResponse dr) {
        // PostValidataCode, PostSubValidataCode, FindPwdByMobile and StepSetPwd return raw text,
        // so each screen checks stats itself.
        ask(ctx, AskUrl.Getusercenterregist(), "PostValidataCode", RAW, dr, "username", username, "code", code);
    }

    public static void PostSubValidataCode(Context ctx, String username, DataResponse dr) {
        ask(ctx, AskUrl.Getusercenterregist(), "PostSubValidataCode", RAW, dr, "username", username);
    }

    public static void FindPwdByMobile(Context ctx, String username, String email, DataResponse dr) {
        ask(ctx, AskUrl.Getusercenterregist(), "FindPwdByMobile", RAW, dr, "username", username, "email", email);
    }

    public static void StepSetPwd(Context ctx, String name, String code, String pwd, DataResponse dr) {
        ask(ctx, AskUrl.Getusercenterregist(), "StepSetPwd", RAW, dr, "name", name, "code", code, "pwd", pwd);
    }

    public static void PostSuggest(Context ctx, String content, String contact, DataResponse dr) {
        // Goes to the opinions endpoint; the answer is raw text.
        ask(ctx, AskUrl.getAddOpinions(), "PostSuggest", RAW, dr, "content", content, "contact", contact);
    }

    public static void UsercenterInfo(Context ctx, DataResponse dr) {
        // The payload is bound into one UserInfo.
        ask(ctx, AskUrl.Getusercenterregist(), "UsercenterInfo", UserInfo.class, dr);
    }

    public static void UserMSGList(Context ctx, DataResponse dr) {
        // The payload array is bound into a List of MsgCenterData.
        ask(ctx, AskUrl.Getusercenterregist(), "UserMSGList", list(MsgCenterData.class), dr);
    }

    public static void Mymsginfo(Context ctx, String state, String kind, int page, DataResponse dr) {
        // state and kind go as given and page as int text; the answer is bound into a List of
        // U_msgData.
        ask(ctx, AskUrl.Getusercenterregist(), "Mymsginfo", list(U_msgData.class), dr, "state", state, "kind", kind,
                "page", page);
    }

    public static void GetChatdialogByUserid(Context ctx, DataResponse dr) {
        // The payload array is bound into a List of DirectData.
        ask(ctx, AskUrl.Getusercenterregist(), "GetChatdialogByUserid", list(DirectData.class), dr);
    }

    public static void GetChangeAChatLogsByid(Context ctx, int dialogId, DataResponse dr) {
        // dialogId goes as int text; success returns msg.
        ask(ctx, AskUrl.Getusercenterregist(), "GetChangeAChatLogsByid", MSG, dr, "dialogId", dialogId);
    }

    public static void DelorShieldChatDialog(Context ctx, int chatid, int type, DataResponse dr) {
        // chatid and type go as int text; success returns msg.
        ask(ctx, AskUrl.Getusercenterregist(), "DelorShieldChatDialog", MSG, dr, "chatid", chatid, "type", type);
    }

    // ---- customer-service and product chat -------------------------------------------------

    /** Answers the payload's JSON text {IsInBlackList, Tip}. */
    public static void CheckUserIsInBlackList(Context ctx, DataResponse dr) {
        ask(ctx, AskUrl.Getusercenterregist(), "CheckUserIsInBlackList", DATA, dr);
    }

    public static void AddQueue(Context ctx, String type, String ppid, DataResponse dr) {
        // The full text comes back once stats is 1.
        ask(ctx, AskUrl.Getusercenterregist(), "AddQueue", OK, dr, "type", type, "ppid", ppid);
    }

    public static void SendMessage(Context ctx, String staffid, String dialogid, String msg, boolean isImage,
                                   DataResponse dr) {
        // isImage goes as "true" or "false", and the answer is full text on success.
        ask(ctx, AskUrl.Getusercenterregist(), "SendMessage", OK, dr, "staffid", staffid, "dialogid", dialogid,
                "msg", msg, "isImage", isImage);
    }

    /** Answers the uploaded image's URL. */
    public static void uploadimg(Context ctx, ImageData img, DataResponse dr) {
        // A non-null img is sent as a multipart upload under img; a null img sends img as "" in a
        // plain post.
        ask(ctx, AskUrl.Getusercenterregist(), "uploadimg", DATA, dr, "img", img);
    }

    public static void ChatRecord(Context ctx, int page, DataResponse dr) {
        // The page number goes as int text, and the answer is bound into a List of JChatData.
        ask(ctx, AskUrl.Getusercenterregist(), "ChatRecord", list(JChatData.class), dr, "page", page);
    }

    public static void GetEvaluateInfo(Context ctx, DataResponse dr) {
        // The payload array is bound into a List of EvaluaData.
        ask(ctx, AskUrl.Getusercenterregist(), "GetEvaluateInfo", list(EvaluaData.class), dr);
    }

    public static void AddComment(Context ctx, String dialogid, String staffid, String evalua, String comment,
                                  String evaluaValue, DataResponse dr) {
        // All values are Strings; success returns msg.
        ask(ctx, AskUrl.Getusercenterregist(), "AddComment", MSG, dr, "dialogid", dialogid, "staffid", staffid,
                "evalua", evalua, "comment", comment, "evaluaValue", evaluaValue);
    }

    public static void GetSellProductInfo(Context ctx, int productid, DataResponse dr) {
        // productid goes as int text; the answer is bound into ProChatData.
        ask(ctx, AskUrl.Getusercenterregist(), "GetSellProductInfo", ProChatData.class, dr, "productid", productid);
    }

    public static void GetChatHistory(Context ctx, Integer role, String productid, String chatUserid, String dialogKey,
                                      int page, DataResponse dr) {
        // A null role goes as ""; the answer is bound into a List of JChatData.
        ask(ctx, AskUrl.Getusercenterregist(), "GetChatHistory", list(JChatData.class), dr, "role", role,
                "productid", productid, "chatUserid", chatUserid, "dialogKey", dialogKey, "page", page);
    }

    /** A picture (msgType 1) goes as a multipart upload. */
    public static void PostMsgES(Context ctx, Integer role, int productid, int chatUserid, String msg, int msgType,
                                 String dialogKey, ImageData img, DataResponse dr) {
        // A null role is sent as "". For any msgType other than 1, img is replaced by null and
        // goes as "" in a plain post, even when an image was given.
        ask(ctx, AskUrl.Getusercenterregist(), "PostMsgES", MSG, dr, "role", role, "productid", productid,
                "chatUserid", chatUserid, "msg", msg, "msgType", msgType, "dialogKey", dialogKey,
                "img", msgType == 1 ? img : null);
    }

    // ---- marketplace (jishi) ---------------------------------------------------------------

    public static void getFrontpageAdvertisement(Context ctx, DataResponse dr) {
        // The marketplace members below all post to the product-list endpoint, each differing only
        // in act and fields.
        ask(ctx, AskUrl.GetList(), "getFrontpageAdvertisement", Advertise.class, dr);
    }

    public static void getRecommendProduct(Context ctx, int page, DataResponse dr) {
        // getRecommendProduct and getNearbyProduct bind the same Goods list for a page and differ
        // only in act.
        ask(ctx, AskUrl.GetList(), "getRecommendProduct", list(Goods.class), dr, "page", page);
    }

    public static void getNearbyProduct(Context ctx, int page, DataResponse dr) {
        ask(ctx, AskUrl.GetList(), "getNearbyProduct", list(Goods.class), dr, "page", page);
    }

    public static void ToggleInterestSellProduct(Context ctx, int goodsId, DataResponse dr) {
        // goodsId goes as int text; the answer is bound into isWantData.
        ask(ctx, AskUrl.GetList(), "ToggleInterestSellProduct", isWantData.class, dr, "goodsId", goodsId);
    }

    public static void GetProductDetail(Context ctx, String goodsId, DataResponse dr) {
        // The payload is bound into GoodsDetailData.
        ask(ctx, AskUrl.GetList(), "GetProductDetail", GoodsDetailData.class, dr, "goodsId", goodsId);
    }

    public static void GetRemarkList(Context ctx, String goodsId, int page, DataResponse dr) {
        // The payload array is bound into a List of RemarkData.
        ask(ctx, AskUrl.GetList(), "GetRemarkList", list(RemarkData.class), dr, "goodsId", goodsId, "page", page);
    }

    public static void getpartproductinfo(Context ctx, int goodsId, DataResponse dr) {
        ask(ctx, AskUrl.GetList(), "getpartproductinfo", getpartproductData.class, dr, "goodsId", goodsId);
    }

    public static void lookandlook(Context ctx, int goodsId, DataResponse dr) {
        // The payload array is bound into a List of lookandlookData.
        ask(ctx, AskUrl.GetList(), "lookandlook", list(lookandlookData.class), dr, "goodsId", goodsId);
    }

    /** replyToId -1: a new message, not a reply. */
    public static void RemarkProduct(Context ctx, int goodsId, String remark, int replyToId, DataResponse dr) {
        // replyToId goes as int text, so -1 is sent as "-1".
        ask(ctx, AskUrl.GetList(), "RemarkProduct", MSG, dr, "goodsId", goodsId, "remark", remark,
                "replyToId", replyToId);
    }

    public static void OffShelfProduct(Context ctx, String goodsId, DataResponse dr) {
        // OffShelfProduct sends goodsId, while ReshelfProduct sends id; both return msg.
        ask(ctx, AskUrl.GetList(), "OffShelfProduct", MSG, dr, "goodsId", goodsId);
    }

    public static void ReshelfProduct(Context ctx, String id, DataResponse dr) {
        ask(ctx, AskUrl.GetList(), "ReshelfProduct", MSG, dr, "id", id);
    }

    public static void SellerRemoveProduct(Context ctx, int id, DataResponse dr) {
        // SellerRemoveProduct and RefreshSellTime send an int id and return msg.
        ask(ctx, AskUrl.GetList(), "SellerRemoveProduct", MSG, dr, "id", id);
    }

    public static void RefreshSellTime(Context ctx, int id, DataResponse dr) {
        ask(ctx, AskUrl.GetList(), "RefreshSellTime", MSG, dr, "id", id);
    }

    public static void GetSellerInfo(Context ctx, int sellerId, DataResponse dr) {
        // sellerId goes as int text; the answer is bound into SellerInfoData.
        ask(ctx, AskUrl.GetList(), "GetSellerInfo", SellerInfoData.class, dr, "sellerId", sellerId);
    }

    public static void GetUserEvaluates(Context ctx, String userId, DataResponse dr) {
        // The userId parameter goes under the field name sellerId.
        ask(ctx, AskUrl.GetList(), "GetUserEvaluates", AllEvaluateData.class, dr, "sellerId", userId);
    }

    public static void GetSearchConditions(Context ctx, DataResponse dr) {
        // Only the session fields and act are sent; the answer is bound into SearchData.
        ask(ctx, AskUrl.GetList(), "GetSearchConditions", SearchData.class, dr);
    }

    public static void getSearchHistory(Context ctx, DataResponse dr) {
        ask(ctx, AskUrl.GetList(), "getSearchHistory", ExploreSearchKeyData.class, dr);
    }

    public static void searchProduct(Context ctx, JishiExploreActivity.ExploreFilter filter, DataResponse dr) {
        // The filter goes as its Gson JSON text in the single field filter.
        ask(ctx, AskUrl.GetList(), "searchProduct", ExploreSearchData.class, dr, "filter", filter);
    }

    public static void GetYanjiReport(Context ctx, int productId, DataResponse dr) {
        // DATA returns the payload text for productId.
        ask(ctx, AskUrl.GetList(), "GetYanjiReport", DATA, dr, "productId", productId);
    }

    public static void fetchBrandVersionList(Context ctx, DataResponse dr) {
        // The payload array is bound into a List of PublishBrandModelData.
        ask(ctx, AskUrl.GetList(), "fetchBrandVersionList", list(PublishBrandModelData.class), dr);
    }

    public static void fetchDraftList(Context ctx, DataResponse dr) {
        ask(ctx, AskUrl.GetList(), "fetchDraftList", PublishDraftData.class, dr);
    }

    public static void fetchFeatureTag(Context ctx, DataResponse dr) {
        ask(ctx, AskUrl.GetList(), "fetchFeatureTag", list(PublishFeatureTagData.class), dr);
    }

    public static void fetchProductRomList(Context ctx, String productId, String color, DataResponse dr) {
        // productId and color select the list, which is bound into a List of PublishRomData.
        ask(ctx, AskUrl.GetList(), "fetchProductRomList", list(PublishRomData.class), dr, "productId", productId,
                "color", color);
    }

    public static void fetchProductSpecList(Context ctx, String productId, DataResponse dr) {
        ask(ctx, AskUrl.GetList(), "fetchProductSpecList", PublishBaseAttrData.class, dr, "productId", productId);
    }

    public static void FetchTroubleTag(Context ctx, DataResponse dr) {
        // The payload array is bound into a List of FetchTrobleTagData.
        ask(ctx, AskUrl.GetList(), "FetchTroubleTag", list(FetchTrobleTagData.class), dr);
    }

    /** Answers the draft's id. */
    public static void sellerDraftProduct(Context ctx, PublishDraftData draft, DataResponse dr) {
        ask(ctx, AskUrl.GetList(), "sellerDraftProduct", DATA, dr, "draft", draft);
    }

    public static void sellerSupplyProduct(Context ctx, PublishDraftData draft, DataResponse dr) {
        // The draft goes as its Gson JSON, and the answer is bound into PublishSharedData.
        ask(ctx, AskUrl.GetList(), "sellerSupplyProduct", PublishSharedData.class, dr, "draft", draft);
    }

    public static void GetMySellerGetProduct(Context ctx, PublishDraftData draft, DataResponse dr) {
        // Same draft field as sellerSupplyProduct, but bound into SellerGetProductData.
        ask(ctx, AskUrl.GetList(), "GetMySellerGetProduct", SellerGetProductData.class, dr, "draft", draft);
    }

    public static void GetBaiduAddressInfor(Context ctx, double jd, double wd, DataResponse dr) {
        // jd and wd go as Double.toString text.
        ask(ctx, AskUrl.GetList(), "GetBaiduAddressInfor", getBaiDuInforData.class, dr, "jd", jd, "wd", wd);
    }

    public static void getTermsOfYanjiService(Context ctx, DataResponse dr) {
        ask(ctx, AskUrl.GetList(), "getTermsOfYanjiService", DATA, dr);
    }

    public static void getWeiXinInfor(Context ctx, DataResponse dr) {
        ask(ctx, AskUrl.GetList(), "getWeiXinInfor", weixininforData.class, dr);
    }

    public static void BanWeiXinInfor(Context ctx, String openid, String headImg, String nickName, String unionid,
                                      DataResponse dr) {
        // All four values are Strings; success returns msg.
        ask(ctx, AskUrl.GetList(), "BanWeiXinInfor", MSG, dr, "openid", openid, "headImg", headImg,
                "nickName", nickName, "unionid", unionid);
    }

    /**
     * type 1: draft photos, 10: complaint evidence, 11: refund evidence; answers the file ids. Paths
     * that are already on the server (http) are not sent again: the draft keeps their ids.
     */
    public static void uploadFiles(Context ctx, int type, int linkId, List<String> paths, DataResponse dr) {
        List<String> local = new ArrayList<>();
        for (String path : paths) {
            if (!path.startsWith("http://") && !path.startsWith("https://")) {
                local.add(path);
            }
        }
        // local is always a List, so the request always goes as multipart under files, with no
        // file parts when every path was remote.
        ask(ctx, AskUrl.GetList(), "uploadFiles", PublishFileResponseData.class, dr, "type", type, "linkId", linkId,
                "files", local);
    }

    public static void submitComplaints(Context ctx, int sellProductId, String reason, String remark, String fileids,
                                        DataResponse dr) {
        // The field names SellProductId, Reason and Remark are capitalised; success returns msg.
        ask(ctx, AskUrl.GetList(), "submitComplaints", MSG, dr, "SellProductId", sellProductId, "Reason", reason,
                "Remark", remark, "fileids", fileids);
    }

    public static void ReportUser(Context ctx, int beReportedUserId, String reason, String remark, String fileids,
                                  DataResponse dr) {
        // Same shape as submitComplaints, keyed by BeReportedUserId.
        ask(ctx, AskUrl.GetList(), "ReportUser", MSG, dr, "BeReportedUserId", beReportedUserId, "Reason", reason,
                "Remark", remark, "fileids", fileids);
    }

    public static void getEvaluateList(Context ctx, Integer orderId, DataResponse dr) {
        // A null orderId goes as "".
        ask(ctx, AskUrl.GetList(), "getEvaluateList", EvaluateListData.class, dr, "OrderId", orderId);
    }

    /** Answers the labels joined with ",". */
    public static void getEvaluateLables(Context ctx, int type, DataResponse dr) {
        ask(ctx, AskUrl.GetList(), "getEvaluateLables", DATA, dr, "Type", type);
    }

    public static void postOrderEvaluation(Context ctx, Integer orderId, int type, String tags, String remark,
                                           String fileids, DataResponse dr) {
        // type goes as int text and a null orderId as ""; success returns msg.
        ask(ctx, AskUrl.GetList(), "postOrderEvaluation", MSG, dr, "OrderId", orderId, "Type", type, "Tags", tags,
                "Remark", remark, "fileids", fileids);
    }

    public static void changeOrderPrice(Context ctx, Integer orderId, String price, String postage, DataResponse dr) {
        // price and postage go as the strings given.
        ask(ctx, AskUrl.GetList(), "changeOrderPrice", MSG, dr, "OrderId", orderId, "price", price, "postage", postage);
    }

    public static void submitOrderInfor(Context ctx, Integer orderId, String deliveryNumber, String wuliuCompany,
                                        DataResponse dr) {
        // deliveryNumber and wuliuCompany go as the strings given; success returns msg.
        ask(ctx, AskUrl.GetList(), "submitOrderInfor", MSG, dr, "OrderId", orderId, "deliveryNumber", deliveryNumber,
                "wuliuCompany", wuliuCompany);
    }

    /** YuyueQujianActivity: books the courier who fetches the seller's phone for the check. */
    public static void YuyueQujian(Context ctx, String orderId, String yuyueTime, String address, String mobile,
                                   DataResponse dr) {
        ask(ctx, AskUrl.GetList(), "YuyueQujian", MSG, dr, "orderId", orderId, "yuyueTime", yuyueTime,
                "address", address, "mobile", mobile);
    }

    public static void GetConfirmOrderInfo(Context ctx, DataResponse dr) {
        // Only the session fields and act are sent; the answer is bound into ConfirmOrderInfo.
        ask(ctx, AskUrl.GetList(), "GetConfirmOrderInfo", ConfirmOrderInfo.class, dr);
    }

    public static void IsSupporyHdfk(Context ctx, int cityId, DataResponse dr) {
        // The cityId given here replaces the session county id under cityid.
        ask(ctx, AskUrl.GetList(), "IsSupporyHdfk", SupporyHdfk.class, dr, "cityid", cityId);
    }

    /** Answers the new order's id. */
    public static void submitorderJS(Context ctx, DataResponse dr, SubmitOrderData order) {
        // The order goes as its Gson JSON in the single field order.
        ask(ctx, AskUrl.GetList(), "submitorderJS", DATA, dr, "order", order);
    }

    public static void getorderInfo(Context ctx, DataResponse dr, String orderId) {
        // The callback comes before orderId in this signature, unlike most members.
        ask(ctx, AskUrl.GetList(), "getorderInfo", OrderInfo.class, dr, "orderId", orderId);
    }

    public static void BuyerConfirmOrder(Context ctx, String orderId, DataResponse dr) {
        // BuyerConfirmOrder, BuyerTakeDelivery and RemindSendOutProduct each send orderId and
        // return msg.
        ask(ctx, AskUrl.GetList(), "BuyerConfirmOrder", MSG, dr, "orderId", orderId);
    }

    public static void BuyerTakeDelivery(Context ctx, DataResponse dr, String orderId) {
        ask(ctx, AskUrl.GetList(), "BuyerTakeDelivery", MSG, dr, "orderId", orderId);
    }

    public static void RemindSendOutProduct(Context ctx, String orderId, DataResponse dr) {
        ask(ctx, AskUrl.GetList(), "RemindSendOutProduct", MSG, dr, "orderId", orderId);
    }

    public static void GetSellerTakeDelivery(Context ctx, int subId, DataResponse dr) {
        // GetSellerTakeDelivery takes an int subId, and SellerTakeDelivery below takes a String;
        // both return msg.
        ask(ctx, AskUrl.GetList(), "GetSellerTakeDelivery", MSG, dr, "subId", subId);
    }

    public static void SellerTakeDelivery(Context ctx, DataResponse dr, String subId) {
        ask(ctx, AskUrl.GetList(), "SellerTakeDelivery", MSG, dr, "subId", subId);
    }

    public static void SubmitReturnOrder(Context ctx, DataResponse dr, String orderId, String reason, String remark,
                                         String fileids) {
        // fileids goes as the text given; success returns msg.
        ask(ctx, AskUrl.GetList(), "SubmitReturnOrder", MSG, dr, "orderId", orderId, "reason", reason,
                "remark", remark, "fileids", fileids);
    }

    /** Answers the payload as a JSONObject {retrunType, msg, PayMoney, sellMoney}. */
    public static void getSubReturnInfo(Context ctx, DataResponse dr, String orderId) {
        ask(ctx, AskUrl.GetList(), "getSubReturnInfo", JSON_OBJ, dr, "orderId", orderId);
    }

    public static void CancelReturnOrder(Context ctx, DataResponse dr, String subId) {
        // Sends subId, not orderId; success returns msg.
        ask(ctx, AskUrl.GetList(), "CancelReturnOrder", MSG, dr, "subId", subId);
    }

    public static void AgreeReturnOrder(Context ctx, DataResponse dr, String orderId, String name, String mobile,
                                        String area, String address) {
        // AgreeReturnOrder and SetSellerAddress send the same five fields and differ only in act.
        ask(ctx, AskUrl.GetList(), "AgreeReturnOrder", MSG, dr, "orderId", orderId, "name", name, "mobile", mobile,
                "area", area, "address", address);
    }

    public static void SetSellerAddress(Context ctx, DataResponse dr, String orderId, String name, String mobile,
                                        String area, String address) {
        ask(ctx, AskUrl.GetList(), "SetSellerAddress", MSG, dr, "orderId", orderId, "name", name, "mobile", mobile,
                "area", area, "address", address);
    }

    public static void RejectReturnOrder(Context ctx, DataResponse dr, String orderId, String reason, String remark,
                                         String fileids) {
        // Same fields as SubmitReturnOrder, under its own act.
        ask(ctx, AskUrl.GetList(), "RejectReturnOrder", MSG, dr, "orderId", orderId, "reason", reason,
                "remark", remark, "fileids", fileids);
    }

    public static void SellerAppealReturn(Context ctx, DataResponse dr, String orderId, String remark, String fileids) {
        ask(ctx, AskUrl.GetList(), "SellerAppealReturn", MSG, dr, "orderId", orderId, "remark", remark,
                "fileids", fileids);
    }

    public static void AppealRejectedReturn(Context ctx, DataResponse dr, String returnId, String remark,
                                            String fileids) {
        // Keyed by returnId instead of orderId.
        ask(ctx, AskUrl.GetList(), "AppealRejectedReturn", MSG, dr, "returnId", returnId, "remark", remark,
                "fileids", fileids);
    }

    public static void getdefaultselleraddress(Context ctx, String sellId, DataResponse dr) {
        // The payload is bound into DefaultSellAddress.
        ask(ctx, AskUrl.GetList(), "getdefaultselleraddress", DefaultSellAddress.class, dr, "sellId", sellId);
    }

    public static void requestAreaList(Context ctx, DataResponse dr) {
        // Only the session fields and act are sent; the answer is bound into AreaData.
        ask(ctx, AskUrl.GetList(), "requestAreaList", AreaData.class, dr);
    }

    public static void QuerySellerExpress(Context ctx, String orderId, DataResponse dr) {
        // The payload is bound into ExpressLogs.
        ask(ctx, AskUrl.GetList(), "QuerySellerExpress", ExpressLogs.class, dr, "orderId", orderId);
    }

    /** PersonCenterActivity's header. */
    public static void GetMyInfo(Context ctx, DataResponse dr) {
        ask(ctx, AskUrl.GetList(), "GetMyInfo", MyInfoData.class, dr);
    }

    /** ShowRefundApplyActivity: the order's refund request. */
    public static void GetReturnInfo(Context ctx, DataResponse dr, String orderId) {
        ask(ctx, AskUrl.GetList(), "GetReturnInfo", ReturnInfo.class, dr, "orderId", orderId);
    }

    public static void GetMyBill(Context ctx, DataResponse dr) {
        // Only the session fields and act are sent; the answer is bound into MyBillData.
        ask(ctx, AskUrl.GetList(), "GetMyBill", MyBillData.class, dr);
    }

    public static void GetMyInterestProductInfo(Context ctx, int page, DataResponse dr) {
        // page goes as int text; the answer is bound into IWantInfoData.
        ask(ctx, AskUrl.GetList(), "GetMyInterestProductInfo", IWantInfoData.class, dr, "page", page);
    }

    public static void GetMySellProductInfo(Context ctx, int kind, int page, DataResponse dr) {
        // kind and page go as int text. The three members that follow use the same pair, each
        // binding its own class.
        ask(ctx, AskUrl.GetList(), "GetMySellProductInfo", MySellProductData.class, dr, "kind", kind, "page", page);
    }

    public static void GetMySuccessBuyProductInfo(Context ctx, int kind, int page, DataResponse dr) {
        ask(ctx, AskUrl.GetList(), "GetMySuccessBuyProductInfo", MySuccessBuyData.class, dr, "kind", kind,
                "page", page);
    }

    public static void GetMySuccessSellProductInfo(Context ctx, int kind, int page, DataResponse dr) {
        ask(ctx, AskUrl.GetList(), "GetMySuccessSellProductInfo", MySuccessSellData.class, dr, "kind", kind,
                "page", page);
    }

    public static void GetMyReturnProductInfo(Context ctx, int kind, int page, DataResponse dr) {
        ask(ctx, AskUrl.GetList(), "GetMyReturnProductInfo", MyReturnProductInfo.class, dr, "kind", kind,
                "page", page);
    }

    public static void GetUserRemarkList(Context ctx, int page, DataResponse dr) {
        // page goes as int text; the answer is bound into a List of RemarkData, the same type
        // GetRemarkList uses.
        ask(ctx, AskUrl.GetList(), "GetUserRemarkList", list(RemarkData.class), dr, "page", page);
    }
}
