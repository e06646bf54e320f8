package ch999.app.UI.app.UI.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.ProductTabActivity;
import ch999.app.UI.app.UI.controls.LineBreakLayout;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.DisplayUtil;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.model.DetailProductInfoModel;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.StoreStatsModel_newjiekou;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.view.MDCoustomDialog;
import java.util.HashMap;
import java.util.Map;

import library.Util.Logs;
import net.tsz.afinal.annotation.view.ViewInject;

public class ProductDetailFragment extends Fragment implements View.OnClickListener {
    private DetailProductInfoModel detailProductInfoModel = null;
    @ViewInject(id = R.id.tv_config)
    TextView tv_config;
    @ViewInject(id = R.id.content)
    FrameLayout content;
    @ViewInject(id = R.id.tv_shop)
    TextView tv_shop;
    @ViewInject(id = R.id.tv_baozhuagn)
    TextView tv_baozhuagn;
    @ViewInject(id = R.id.detail_icon_Collect)
    ImageView detail_icon_Collect;

    JSONObject basejson;
    public Button btn_addcart;
    public TextView item_cart_count;
    public int currentPPID ;// 当前显示的商品
    public int reqPPID;// 请求的商品  颜色 ，尺寸 ，版本
    public Map<Integer, Integer> selectCh999Server = new HashMap<Integer, Integer>();
    View parasmView;
    boolean isShowSpe = false;
    public int pro_num;
    int max_num;
    Context context;
    String priceIcon;
    private StoreStatsModel_newjiekou model_newjiekou;

    /**
     * Builds and shows the option dialog from basejson and detailProductInfoModel. It fills in the
     * variants, quantity stepper, price, stock, services and the buy button. Both objects must
     * already be loaded.
     */
    private void ShowParamsDialog() {

        parasmView = getActivity().getLayoutInflater().inflate(R.layout.popuwindw_product_choosen, null);
        FrameLayout content = (FrameLayout) parasmView.findViewById(R.id.content);
        content.setBackgroundColor(Color.argb(0, 0, 0, 0));

        // This must run after parasmView is inflated, because refreshProStats does nothing while
        // parasmView is null.
        refreshProStats(basejson);

        max_num = basejson.getInteger("buylimit");
        final MDCoustomDialog config_dialog = new MDCoustomDialog(getActivity());

        config_dialog.setCustomView(parasmView);
        LinearLayout layout = (LinearLayout) parasmView.findViewById(R.id.llayout_num);
        TextView item_cart_add = (TextView) parasmView.findViewById(R.id.tv_2);
        TextView item_cart_less = (TextView) parasmView.findViewById(R.id.tv_1);
        item_cart_count = (TextView) parasmView.findViewById(R.id.tv_count);
        TextView tv_product_shop = (TextView) parasmView.findViewById(R.id.tv_product_shop);
        parasmView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                config_dialog.dismiss();
            }
        });
        tv_product_shop.setTextColor(Color.DKGRAY);
        String str1 = tv_shop.getText().toString();

        // The part of the shop text inside parentheses is shown in orange. For "Store(2 left)",
        // tips is "2 left" and is rendered as "Store" followed by an orange "(2 left)". Text
        // without "(" leaves tv_product_shop unchanged.
        if (str1.contains("(")) {

            String tips = str1.substring(str1.indexOf("(") + 1, str1.indexOf(")"));

            tv_product_shop.setText(Html.fromHtml(str1.substring(0, str1.indexOf("(")) + "<font color =\"#ff6600\">(" + tips + ")</font>"));

        }

        item_cart_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty count is read as 1, so the first press on an empty field shows 2.
                pro_num = Integer.parseInt(TextUtils.isEmpty(item_cart_count.getText().toString()) ? "1" : item_cart_count.getText().toString());
                // The count only grows while it is below the buy limit. For example, with buylimit
                // 3 and a count of 3, the press shows the limit toast and the count stays at 3.
                if (pro_num < max_num) {
                    item_cart_count.setText(String.valueOf(pro_num + 1));
                }
                else {
                    Toast.makeText(getContext(), "已达到商品可购买量最大值", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
        });
        item_cart_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pro_num = Integer.parseInt(TextUtils.isEmpty(item_cart_count.getText().toString()) ? "1" : item_cart_count.getText().toString());

                // The count never goes below 1. Pressing minus at 1 only shows the toast.
                int minus = pro_num - 1;
                if (minus < 1) {
                    Toast.makeText(getContext(), "不能再少啦!", Toast.LENGTH_SHORT).show();
                } else {
                    item_cart_count.setText(String.valueOf(minus));
                }

            }
        });
        item_cart_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable et) {
            }
        });

        TextView product_price = (TextView) parasmView.findViewById(R.id.price);
        product_price.setText(priceIcon + " " + CommonFun.valueFormat(detailProductInfoModel
              .getProductprice()));
        TextView pro_id = (TextView) parasmView.findViewById(R.id.pro_id);
        String.valueOf(detailProductInfoModel.getPpid());
        pro_id.setText("商品编号： " + currentPPID);
        TextView tv_product_bao = (TextView) parasmView.findViewById(R.id.tv_baozhuagn);
        // The packaging row in the dialog mirrors whether tv_config is currently shown on the
        // page.
        if (tv_config.isShown()) {
            parasmView.findViewById(R.id.llayout_product_bao).setVisibility(View.VISIBLE);
            tv_product_bao.setText(tv_config.getText().toString());

        } else {
            parasmView.findViewById(R.id.llayout_product_bao).setVisibility(View.GONE);

        }
        TextView tv_capa = (TextView) parasmView.findViewById(R.id.tv_product_kucun);
        tv_capa.setTextColor(Color.DKGRAY);
        // Store status from model_newjiekou is preferred once it has loaded. Otherwise the
        // delivery and stock values from the product model are used.
        if (model_newjiekou != null) {
            CapacityInfo(tv_capa, detailProductInfoModel.isBuyEnabled(), model_newjiekou.getWebStoreDes(), CommonFun.Getstoredata(model_newjiekou.getShopStoreState()), null);
        }
        else {
            CapacityInfo(tv_capa, detailProductInfoModel.isBuyEnabled(), detailProductInfoModel.getDeliveryinfo(), detailProductInfoModel.getStock(), null);
        }
        LinearLayout product_ch999server = (LinearLayout) parasmView.findViewById(R.id.llayout_9service);
        Logs.Debug("size== " + detailProductInfoModel.getCh999server().size());
        if (detailProductInfoModel.getCh999server() != null && detailProductInfoModel.getCh999server().size() > 0) {
            isShowSpe = true;
            //有可选服务时显示服务列表
            product_ch999server.setVisibility(View.VISIBLE);
            LineBreakLayout procudt_context_9service = (LineBreakLayout) parasmView
                  .findViewById(R.id.llayout_tv_9service);
            procudt_context_9service.removeAllViews();
            procudt_context_9service.setX(20);
            //TextView margin 12dp
            int topMargin = (int) GetResource.getDimension2resid(getActivity(), R.dimen.half_margin);
            int leftMargin = (int) GetResource.getDimension2resid(getActivity(), R.dimen.detail_product_baseinfo_pars_padding_left);
            GetResource.getDimension2resid(getActivity(), R.dimen.detail_text_baseinfo);
            int topCh999ServerMargin = DisplayUtil.dip2px(getActivity(), 12);
            // Selections are cleared because the service views are rebuilt on every open, so old
            // selections would have no matching view.
            selectCh999Server.clear();


            for (int i = 0; i < detailProductInfoModel.getCh999server().size(); i++) {
                TextView tempTextView = new TextView(getActivity());
                LinearLayout.LayoutParams tempLayoutPars = new LinearLayout.LayoutParams(
                      LinearLayout.LayoutParams.WRAP_CONTENT,
                      LinearLayout.LayoutParams.WRAP_CONTENT);
                tempLayoutPars.setMargins(0, 0, 0, topCh999ServerMargin);
                tempTextView.setLayoutParams(tempLayoutPars);
                tempTextView.setPadding(leftMargin, topMargin, leftMargin, topMargin);
                tempTextView.setBackgroundResource(R.drawable.selector_border_ddd);
                tempTextView.setTextSize(14);
                tempTextView.setTextColor(Color.DKGRAY);
                tempTextView.setText(detailProductInfoModel.getCh999server().get(i).getValue());
                // The tag holds the service id and is the key for selectCh999Server. obj2int falls
                // back to -1 when the tag cannot be read.
                tempTextView.setTag(Integer.valueOf(detailProductInfoModel.getCh999server().get(i).getId()));
                tempTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View obj) {
                        TextView objview = (TextView) obj;

                        // A click toggles the service. Selected services are stored with their id
                        // as both key and value, and a second click removes the id and restores
                        // the plain style.
                        if (selectCh999Server.containsKey(CommonFun.obj2int(objview.getTag(), -1))) {
                            objview.setBackgroundResource(R.drawable.selector_border_ddd);
                            objview.setTextColor(Color.DKGRAY);
                            //含有时
                            selectCh999Server.remove(CommonFun.obj2int(objview.getTag(),-1));
                        }
                        else
                        {

                            //不含有时
                            objview.setBackgroundResource(R.drawable.pars_select_border);
                            objview.setTextColor(getResources().getColor(R.color.colorPrimary));
                            selectCh999Server.put(CommonFun.obj2int(objview.getTag(),-1), CommonFun.obj2int(objview.getTag(), -1));
                        }
                    }
                });
                procudt_context_9service.addView(tempTextView);
            }
        } else {
            product_ch999server.setVisibility(View.GONE);
        }
        btn_addcart = (Button) parasmView.findViewById(R.id.btn_addcart);
        if (model_newjiekou != null) {
            // Web store state 6 allows reservation, and 4 and 5 disable the button. Any other
            // value enables add-to-cart. When model_newjiekou is null, the button keeps the text
            // and state it has in the layout.
            switch (model_newjiekou.getWebStoreState()) {

                case 6:
                    btn_addcart.setText("预约购买");
                    btn_addcart.setEnabled(true);

                    break;
                case 4:

                    btn_addcart.setText("已下市");
                    btn_addcart.setEnabled(false);
                    break;
                case 5:
                    btn_addcart.setText("缺货");
                    btn_addcart.setEnabled(false);
                    break;

                default:
                    btn_addcart.setText("加入购物车");

                    btn_addcart.setEnabled(true);
                    break;
            }
        }
        btn_addcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加入购物车
                if (btn_addcart.getText().toString().equals("预约购买")) {
                    // The dialog does not buy or add to the cart itself. It clicks the activity's
                    // bottom buttons and then dismisses itself.
                    ProductTabActivity._instats.detail_bottom_text_BuyNow.performClick();
                }
               else if (btn_addcart.getText().toString().equals("缺货")) {
                    btn_addcart.setBackgroundColor(Color.GRAY);
                }
                else if (btn_addcart.getText().toString().equals("已下市")) {
                    btn_addcart.setBackgroundColor(Color.GRAY);
                }

                else {
                    ProductTabActivity._instats.detail_bottom_text_addcart.performClick();
                }
                config_dialog.dismiss();
            }
        });
        // The dialog is 5/6 of getHeight(). For example, 1200 gives 1000. It takes the full
        // getWidth().
        config_dialog.setDialog_height(getHeight()*5/6);
        config_dialog.setDialog_width(getWidth() / 1);
        config_dialog.setBackgroundColor(android.R.color.transparent);
        config_dialog.create();
        config_dialog.show();
        // On dismiss the activity content is scaled back through ScaleTContent.
        config_dialog.dismiss(new MDCoustomDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                config_dialog.dismiss();
                ProductTabActivity._instats.ScaleTContent();
            }
        });

    }
    /**
     * Redraws the variant rows for colour, capacity and version from json inside the open dialog.
     * The rows are removed first, so repeated calls after each variant request do not stack
     * duplicate rows.
     */
    private void refreshProStats(JSONObject json) {
        if (parasmView != null) {
            int padding = Tools.dip2px(context, 16);

            ImageView iv = (ImageView) parasmView.findViewById(R.id.pro_current_iamge);
            // Only the first product image is shown, so the image list must not be empty.
            AsynImageUtil.display(detailProductInfoModel.getProductimgurl().get(0), iv);

            TextView product_price = (TextView) parasmView.findViewById(R.id.price);
            product_price.setText(priceIcon + " " + CommonFun.valueFormat(detailProductInfoModel.getProductprice()));
            TextView pro_id = (TextView) parasmView.findViewById(R.id.pro_id);
            pro_id.setText("商品编号： " + currentPPID);
            LinearLayout llayout_product_infom = (LinearLayout) parasmView.findViewById(R.id.llayout_product_info);
            llayout_product_infom.removeAllViews();

            JSONArray jsonCo = json.getJSONArray("productcolor");
            // Each group is drawn only when its array has entries. An empty group gets neither a
            // title nor a row.
            if (jsonCo.size() > 0) {
                LineBreakLayout contentn = new LineBreakLayout(context);
                int detail_product_baseinfo_pars_marginn = (int) GetResource.getDimension2resid(getActivity(), R.dimen.half_margin);
                contentn.SetMargin(5, detail_product_baseinfo_pars_marginn, detail_product_baseinfo_pars_marginn);
                TextView title_Color = new TextView(context);
                title_Color.setPadding(0, padding / 2, 0, padding / 2);

                // The colour title uses the first entry's name with spaces removed. The capacity
                // title uses the first name as is, and the version title is fixed text.
                title_Color.setText(jsonCo.getJSONObject(0).getString("name").replace(" ", ""));
                title_Color.setTextSize(16);
                llayout_product_infom.addView(title_Color);
                for (int j = 0; j < jsonCo.size(); j++) {

                    final TextView textView = new TextView(context);
                    textView.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
                    textView.setText(jsonCo.getJSONObject(j).getString("value"));

                    int ppid = jsonCo.getJSONObject(j).getInteger("ppid");
                    textView.setTag(ppid);
                    // hasProduct is compared as a string, so only the exact text "false" counts as
                    // out of stock. Out-of-stock colours are styled but never added to contentn,
                    // so they are not shown and cannot be clicked.
                    if (jsonCo.getJSONObject(j).getString("hasProduct").equals("false")) {
                        //没货
                        textView.setBackgroundColor(Color.BLACK);

                    } else {
                        // An entry is highlighted only when its ppid equals reqPPID, the requested
                        // variant, not currentPPID.
                        if (reqPPID == ppid) {
                            textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                            textView.setBackgroundResource(R.drawable.pars_select_border);
                        }
                        else {
                            textView.setTextColor(Color.DKGRAY);
                            textView.setBackgroundResource(R.drawable.selector_border_ddd);
                        }
                        contentn.addView(textView);
                        textView
                              .setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      Logs.Debug("reqPPID1===" + reqPPID);
                                      // reqPPID is set before AskData so that, when the option
                                      // rows are rebuilt, the chosen entry is the one drawn as
                                      // selected.
                                      reqPPID = (int) textView.getTag();

                                      AskData((int) textView.getTag());
                                  }
                              });
                    }

                }
                llayout_product_infom.addView(contentn);
            }

            JSONArray jsonCapacity = json.getJSONArray("productcapacity");
            if (jsonCapacity.size() > 0) {

                LineBreakLayout content1 = new LineBreakLayout(context);
                int detail_product_baseinfo_pars_margin1 = (int) GetResource.getDimension2resid(getActivity(), R.dimen.detail_product_baseinfo_title_marginTopAndBottom);
                content1.SetMargin(5, detail_product_baseinfo_pars_margin1, detail_product_baseinfo_pars_margin1);
                TextView title_capacity = new TextView(context);
                title_capacity.setPadding(0, padding / 2, 0, padding / 2);
                title_capacity.setTextSize(16);
                title_capacity.setText(jsonCapacity.getJSONObject(0).
                      getString("name"));
                llayout_product_infom.addView(title_capacity);
                for (int j = 0; j < jsonCapacity.size(); j++) {

                    final TextView textView = new TextView(context);
                    textView.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
                    textView.setText(jsonCapacity.getJSONObject(j).getString("value"));

                    int ppid = jsonCapacity.getJSONObject(j).getInteger("ppid");
                    textView.setTag(ppid);
                    Logs.Debug("reqPPID===" + reqPPID);

                    // As with colours, out-of-stock capacities are never added to content1, so
                    // only in-stock capacities appear and take clicks.
                    if (jsonCapacity.getJSONObject(j).getString("hasProduct").equals("false")) {
                        //没货
                        textView.setBackgroundColor(Color.WHITE);
                    } else {
                        if (reqPPID == ppid) {
                            textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                            textView.setBackgroundResource(R.drawable.pars_select_border);
                        } else {
                            textView.setTextColor(Color.DKGRAY);

                            textView.setBackgroundResource(R.drawable.selector_border_ddd);
                        }
                        content1.addView(textView);
                        textView
                              .setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      Logs.Debug("reqPPID1===" + reqPPID);
                                      reqPPID = (int) textView.getTag();
                                      AskData((int) textView.getTag());
                                  }
                              });
                    }

                }
                llayout_product_infom.addView(content1);
            }

            JSONArray jsonVersion = json.getJSONArray("version");
            if (jsonVersion.size() > 0) {
                LineBreakLayout content2 = new LineBreakLayout(context);
                int detail_product_baseinfo_pars_margin2 = (int) GetResource.getDimension2resid(getActivity(), R.dimen.detail_product_baseinfo_title_marginTopAndBottom);
                content2.SetMargin(5, detail_product_baseinfo_pars_margin2, detail_product_baseinfo_pars_margin2);
                TextView title_version = new TextView(context);
                title_version.setPadding(0, padding / 2, 0, padding / 2);
                title_version.setTextSize(16);
                title_version.setText("版本");
                llayout_product_infom.addView(title_version);
                // Version entries have no stock check. Every version is added and clickable.
                for (int j = 0; j < jsonVersion.size(); j++) {

                    final TextView textView = new TextView(context);
                    textView.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
                    textView.setText(jsonVersion.getJSONObject(j).getString("value"));

                    int ppid = jsonVersion.getJSONObject(j).getInteger("ppid");
                    textView.setTag(ppid);

                    Logs.Debug("reqPPID===" + reqPPID);
                    if (reqPPID == ppid) {
                        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                        textView.setBackgroundResource(R.drawable.pars_select_border);
                    } else {
                        textView.setTextColor(Color.DKGRAY);
                        textView.setBackgroundResource(R.drawable.selector_border_ddd);
                    }
                    content2.addView(textView);
                    textView
                          .setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  Logs.Debug("reqPPID1===" + reqPPID);
                                  reqPPID = (int) textView.getTag();
                                  AskData((int) textView.getTag());
                              }
                          });

                }
                llayout_product_infom.addView(content2);
            }
        }

    }
    /**
     * Sends the collect request for currentPPID. On success the icon flips between filled and
     * empty, using the tag as the state, where 0 or unreadable means not collected and 1 means
     * collected. The server message is shown whether or not the request succeeded.
     */
    public void isCollect() {

        DataControl.addCollect(context, currentPPID + "", new DataResponse() {
            @Override
            public void onSucc(Object o) {
                IsSuccess isSuccess = IsSuccess.getIsSuccess(o.toString());
                if (isSuccess.isResult()) {
                    // A missing tag reads as 0, so the first successful call always shows the
                    // filled icon.
                    if (CommonFun.obj2int(detail_icon_Collect.getTag(), 0) == 0) {
                        detail_icon_Collect.setImageResource(R.drawable.fav_fill);
                        detail_icon_Collect.setTag(1);
                    } else {
                        detail_icon_Collect.setImageResource(R.drawable.setcollection);
                        detail_icon_Collect.setTag(0);
                    }
                }

                CommonFun.ToastShowLong(getActivity(), isSuccess.getMes());
            }

            @Override
            public void onFail(String s) {

            }
        });
    }
}
