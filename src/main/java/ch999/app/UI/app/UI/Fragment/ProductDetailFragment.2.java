package ch999.app.UI.app.UI.Fragment;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.ProductTabActivity;
import ch999.app.UI.app.UI.WebViewAcivity;
import ch999.app.UI.app.data.FqiData;
import ch999.app.UI.app.data.GiftData;
import ch999.app.UI.app.data.KVData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.DetailProductInfoModel;
import ch999.app.UI.common.model.Key_value_Model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.MDProgressDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import library.Util.Logs;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Fragment showing the details of a product: prices, gifts, installment plans, coupons,
 * advertisements and comments loaded from the server.
 */
public class ProductDetailFragment extends Fragment implements View.OnClickListener {
    int ppid_temp;
    JSONObject basejson;
    @ViewInject(click = "onClick", id = R.id.tv_3d)
    TextView tv_3d;
    private DetailProductInfoModel detailProductInfoModel = null;
    boolean isShowSpe = false;
    ACache aCache;
    @ViewInject(id = R.id.iv_adUp)
    ImageView iv_adUp;
    @ViewInject(id = R.id.iv_adDown)
    ImageView iv_adDown;
    private String familys;
    Context context;
    public int currentPPID;
    public MDProgressDialog dialog;
    @ViewInject(id = R.id.tv_config)
    TextView tv_config;
    @ViewInject(id = R.id.gift_area)
    LinearLayout gift_area;
    @ViewInject(id = R.id.lingquan_area)
    LinearLayout lingquan_area;
    @ViewInject(id = R.id.ll_yp)
    LinearLayout ll_yp;
    @ViewInject(id = R.id.tv_ys)
    TextView tv_ys;
    @ViewInject(id = R.id.tv_es)
    TextView tv_es;
    @ViewInject(id = R.id.tv_fenqi)
    TextView tv_fenqi;
    @ViewInject(id = R.id.tv_type_zp)
    TextView tv_type_zp;
    @ViewInject(id = R.id.tv_desc_zp)
    TextView tv_desc_zp;
    @ViewInject(id = R.id.rl_gift)
    RelativeLayout rl_gift;
    @ViewInject(id = R.id.iv_tag)
    ImageView iv_tag;
    GiftData giftData;
    List<Key_value_Model> province;
    @ViewInject(id = R.id.tv_desc)
    TextView tv_desc;

    String priceIcon;
    List<Integer> provinceIDs = new ArrayList<>();

    List<KVData> pro_more = new ArrayList<>(); // 推荐商品的数据集合

    boolean hasPartsInfo = false;//是否有配件维修选项

    Ch999Application ch999Application;

    /**
     * Requests the detail of one product and, on success, fills every section of the page from the
     * "data" object of the reply. The ppid is stored in ppid_temp at once, but currentPPID only
     * changes after a successful reply, so during the request the two can differ.
     */
    private void AskData(final int reqPPID){
        this.ppid_temp = reqPPID;
        // dialog.show() can throw, for example when the window is no longer attached; the failure
        // is swallowed so the request is still sent.
        try {
            dialog.show();
        }catch (Exception e){}
        isShowSpe = false;
        aCache.getAsString("" + reqPPID);
        DataControl.GetDetail(context, "" + reqPPID, new DataResponse() {
            @Override
            public void onSucc(Object object) {
                // The reply can arrive after the fragment has left its activity; getActivity() is
                // needed below for the application object, so the handler stops here instead.
                if (getActivity() == null) {
                    return;
                }
                // Stock is requested with currentPPID, which at this point still holds the
                // previously shown product; reqPPID is only copied into currentPPID further down.
                askNewKuncun(""+ PreferencesProcess.preGetCountyid(context),currentPPID);
                dialog.dismiss();
                // The raw reply is cached under the ppid as a string key, the same key read before
                // the request.
                aCache.put("" + reqPPID, object.toString());
                detailProductInfoModel = DetailProductInfoModel.json2DetailProductInfoModel(object.toString());
                ProductTabActivity.productid=  detailProductInfoModel.getProductid();
                final JSONObject json_temp = JSON.parseObject(object.toString());
                final JSONObject json = json_temp.getJSONObject("data");
                basejson = json;
                refreshProStats(json);
                if (json.containsKey("cidfamily")) {
                    familys = json.getString("cidfamily");
                }

                Ch999Application ch999Application = (Ch999Application) getActivity().getApplication();

                //显示附近门店
                if (ch999Application.getLocatelat() == 0 || ch999Application.getLocatelng() == 0) {
                    Location(1);
                }else {
                    showNearbyStore(ch999Application.getLocatelng(), ch999Application.getLocatelat());
                }

                if (json.containsKey("Img")) {
                    AsynImageUtil.display(json.getString("Img"), iv_tag);
                }

                //设置是否有配件维修
                if (json.containsKey("hasMarkinfo")) {
                    if (json.getInteger("hasMarkinfo") == 1) {
                        hasPartsInfo = true;
                    }
                }


                if (json.containsKey("config")) {
                    String config = json.getString("config");
                    if (ToolsUtil.isEmpty(config)) {
                        tv_config.setVisibility(View.GONE);
                    } else {
                        tv_config.setVisibility(View.VISIBLE);
                        tv_config.setText(json.getString("config"));
                    }
                }

                //猜你喜欢
                if (json.containsKey("LikeList")) {
                    JSONArray jsonArray = json.getJSONArray("LikeList");
                    if (jsonArray.size() > 0) {
                        KVData kvData = new KVData();
                        kvData.setTitle("猜你喜欢");
                        kvData.setJsonArray(jsonArray);
                        pro_more.add(kvData);
                    }
                }

                //排行榜
                if (json.containsKey("TopList")) {
                    JSONArray jsonArray = json.getJSONArray("TopList");
                    if (jsonArray.size() > 0) {
                        KVData kvData = new KVData();
                        kvData.setTitle("排行榜");
                        kvData.setJsonArray(jsonArray);
                        pro_more.add(kvData);
                    }
                }

                //推荐配件
                if (json.containsKey("pjdata")) {
                    JSONArray jsonArray = json.getJSONArray("pjdata");
                    if (jsonArray.size() > 0) {
                        KVData kvData = new KVData();
                        kvData.setTitle("推荐配件");
                        kvData.setJsonArray(jsonArray);
                        pro_more.add(kvData);
                    }
                }

                //优惠券
                if (json.containsKey("lingQuan")) {
                    JSONArray jsonArray = json.getJSONArray("lingQuan");
                    if (jsonArray.size() > 0) {
                        lingquan_area.setVisibility(View.VISIBLE);
                        initLingQuan(jsonArray);
                    } else {
                        lingquan_area.setVisibility(View.GONE);
                    }

                }

                //3d
                if (json.containsKey("have3Dimg")) {
                    if (json.getBoolean("have3Dimg")) {
                        tv_3d.setVisibility(View.VISIBLE);
                    } else {
                        tv_3d.setVisibility(View.INVISIBLE);
                    }
                }

                //评论信息
                if (json.containsKey("Comment")){
                    initAdvice(json.getJSONObject("Comment"));
                }

                //参数信息
                if (json.containsKey("param")){
                    JSONObject json_params = json.getJSONObject("param");
                    initParams(json_params,8);
                }

                //提示信息
                if (json.containsKey("reminder")){
                    String reminder = json.getString("reminder");
                    if (!ToolsUtil.isEmpty(reminder)){
                        tv_desc.setVisibility(View.VISIBLE);
                        tv_desc.setText(Html.fromHtml("<font color=\"#ff3333\">温馨提示: </font>"+ reminder));
                    }
                } else {
                    tv_desc.setVisibility(View.GONE);
                }


                //赠品
                if (json.containsKey("giftlist")){
                    if (!ToolsUtil.isEmpty(json.getJSONObject("giftlist").getString("giftLable"))){
                        rl_gift.setVisibility(View.VISIBLE);
                        giftData = new Gson().fromJson(json.getJSONObject("giftlist").toString(), GiftData.class);
                        tv_type_zp.setText(giftData.getGiftLable());
                        tv_desc_zp.setText(giftData.getGiftMsg());
                        initGift(gift_area, giftData);
                    } else {
                        rl_gift.setVisibility(View.GONE);
                    }
                }

                //分期
                if (json.containsKey("fenqi")){
                    JSONObject json_fq = json.getJSONObject("fenqi");
                    // Only when "tag" is present are the three plan groups read, and each of
                    // "shehui", "xueshen" and "zaixian" must then exist as an object, otherwise
                    // getJSONObject returns null and the containsKey call throws. Every plan row
                    // is tagged with its group's name before being passed on.
                    if (json_fq.containsKey("tag")) {
                        tv_fenqi.setVisibility(View.VISIBLE);
                        tv_fenqi.setText(Html.fromHtml (json_fq.getString("tag") + "<font color = \"#ff6801\">" + json_fq.getString("describe") + "</font>"));

                        List<FqiData> sh_list = new ArrayList<FqiData>();
                        List<FqiData> xs_list = new ArrayList<FqiData>();
                        List<FqiData> zx_list = new ArrayList<FqiData>();
                        Logs.Debug("shehui===" + json_fq.getJSONObject("shehui").containsKey("detail"));
                        if (json_fq.getJSONObject("shehui").containsKey("detail")) {
                            JSONArray jsonArray = json_fq.getJSONObject("shehui").getJSONArray("detail");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                FqiData fqiData = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), FqiData.class);
                                fqiData.setName(json_fq.getJSONObject("shehui").getString("name"));
                                sh_list.add(fqiData);
                            }
                        }

                        //学生
                        if (json_fq.getJSONObject("xueshen").containsKey("detail")) {
                            JSONArray jsonArray = json_fq.getJSONObject("xueshen").getJSONArray("detail");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                FqiData fqiData = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), FqiData.class);
                                fqiData.setName(json_fq.getJSONObject("xueshen").getString("name"));
                                xs_list.add(fqiData);
                            }
                        }

                        //在线
                        if (json_fq.getJSONObject("zaixian").containsKey("detail")) {
                            JSONArray jsonArray = json_fq.getJSONObject("zaixian").getJSONArray("detail");
                            for (int i = 0; i < jsonArray.size(); i++) {
                                FqiData fqiData = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), FqiData.class);
                                fqiData.setName(json_fq.getJSONObject("zaixian").getString("name"));
                                zx_list.add(fqiData);
                            }
                        }


                        initFengQi(sh_list,xs_list,zx_list);
                    } else {
                        tv_fenqi.setVisibility(View.GONE);
                    }
                }

                //一手优品
                if (json.getJSONObject("bargain").containsKey("price")) {
                    tv_ys.setText(Html.fromHtml("一手优品:<font color =\"#ff6600\">" + priceIcon + json.getJSONObject("bargain").getString("price") + "</font>"));
                    if ((detailProductInfoModel.getProductprice() < Double.parseDouble(json.getJSONObject("bargain").getString("price")))) {
                        tv_ys.setVisibility(View.GONE);
                    }
                    tv_ys.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, WebViewAcivity.class);
                            i.putExtra("showtype", 2);
                            i.putExtra("url", json.getJSONObject("bargain").getString("url"));
                            startActivity(i);
                        }
                    });
                } else {
                    tv_ys.setVisibility(View.GONE);
                }

                //二手

                if (json.getJSONObject("Ershou").containsKey("price")) {
                    tv_es.setText(Html.fromHtml("二手良品:<font color =\"#ff6600\">" + priceIcon + json.getJSONObject("Ershou").getString("price") + "</font>"));
                    if (detailProductInfoModel.getProductprice() < Double.parseDouble(json.getJSONObject("Ershou").getString("price"))) {
                        tv_es.setVisibility(View.GONE);
                    }
                    tv_es.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, WebViewAcivity.class);
                            i.putExtra("showtype", 2);
                            i.putExtra("url", json.getJSONObject("Ershou").getString("url"));
                            startActivity(i);
                        }
                    });
                } else {
                    tv_es.setVisibility(View.GONE);
                }

                // The shared container is shown when at least one of the two offers has a price,
                // even if that row itself was hidden by the price comparison above.
                if (!json.getJSONObject("bargain").containsKey("price") && !json.getJSONObject("Ershou").containsKey("price")) {
                    ll_yp.setVisibility(View.GONE);
                } else {
                    ll_yp.setVisibility(View.VISIBLE);
                }

                // Ad banners are full width with a 10:1 ratio, e.g. a width of 1080 gives a height
                // of 108.
                final int height = getWidth() / 10;
                if (json.containsKey("adup")) {
                    JSONArray adups = json.getJSONArray("adup");
                    if (adups != null && adups.size() > 0) {
                        iv_adUp.setVisibility(View.VISIBLE);
                        Random random = new Random();
                        // One ad is chosen at random from the list on each load; nextInt needs a
                        // positive bound, which the size check above guarantees.
                        final JSONObject adup = adups.getJSONObject(random.nextInt(adups.size()));
                        AsynImageUtil.display(adup.getString("img"), iv_adUp);
                        iv_adUp.setLayoutParams(new LinearLayout.LayoutParams(getWidth(), height));
                        iv_adUp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(context, WebViewAcivity.class);
                                i.putExtra("showtype", 2);
                                i.putExtra("targettype", 2);
                                i.putExtra("url", adup.getString("link"));
                                startActivity(i);
                            }
                        });
                    }
                }

                if (json.containsKey("addown")) {
                    JSONArray addowns = json.getJSONArray("addown");
                    if (addowns != null && addowns.size() > 0) {
                        iv_adDown.setVisibility(View.VISIBLE);
                        Random random = new Random();
                        final JSONObject addown = addowns.getJSONObject(random.nextInt(addowns.size()));
                        AsynImageUtil.display(addown.getString("img"), iv_adDown);
                        iv_adDown.setLayoutParams(new LinearLayout.LayoutParams(getWidth(), height));
                        iv_adDown.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(context, WebViewAcivity.class);
                                i.putExtra("showtype", 2);
                                i.putExtra("targettype", 2);
                                i.putExtra("url", addown.getString("link"));
                                startActivity(i);
                            }
                        });
                    }
                }

                ProdetailAttach(reqPPID);

                // currentPPID is only updated after the page has been filled, right before the
                // event 10021 carrying the parsed model is posted on the bus.
                currentPPID = reqPPID;
                PostEvent pe = new PostEvent();
                pe.setAction(10021);
                pe.setObject(detailProductInfoModel);
                BusProvider.getInstance().post(pe);

                province = detailProductInfoModel.getProvince();
                // provinceIDs is a field that is appended to on every load and never cleared, so
                // ids of earlier products stay in it. Integer.valueOf throws if an id is not
                // numeric.
                for (Key_value_Model i : province) {
                    provinceIDs.add(Integer.valueOf(i.getId()));
                }
                initProductInfo(detailProductInfoModel,json, true);
                initProMore(pro_more);//设置推荐商品
            }

            @Override
            public void onFail(String reason) {

            }
        });

    }

}
