package ch999.app.UI.app.UI.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.ProductTabActivity;
import ch999.app.UI.app.UI.WebViewAcivity;
import ch999.app.UI.app.data.FqiData;
import ch999.app.UI.app.data.GiftData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.view.MDCoustomDialog;
import com.scorpio.frame.view.MDProgressDialog;
import java.util.ArrayList;
import java.util.List;

import library.Util.Logs;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Product detail fragment: builds the installment (fenqi) dialog, the coupon rows and the gift
 * choice rows, and loads the favorite flag and cart count for a product id.
 */
public class ProductDetailFragment extends Fragment implements View.OnClickListener{

    public int currentPPID;
    Context context;
    private String key;
    public MDProgressDialog dialog;
    MDCoustomDialog bottomdialog;
    View view;


    @ViewInject(id = R.id.detail_icon_Collect)
    ImageView detail_icon_Collect;
    @ViewInject(id = R.id.ll_lingquan)
    LinearLayout ll_lingquan;
    @ViewInject(id = R.id.tv_desc)
    TextView tv_desc;
    @ViewInject(id = R.id.tv_fenqi)
    TextView tv_fenqi;


    List<View> pages = new ArrayList<>();
    int select_index;
    List<String> title = new ArrayList<>();
    FQAdapter adpter;
    FQAdapter adpter2;
    FQAdapter adpter3;


    private void initFengQi(final List<FqiData> sh_list, final List<FqiData> xs_list, final List<FqiData> zx_list) {//分期付款

        // pages is cleared but title is not, so a second call appends new titles after old ones
        // and getPageTitle returns stale names for each position.
        pages.clear();
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.view_fq,null,false);
        TabLayout tab = (TabLayout) inflate.findViewById(R.id.tab_fq) ;
        ViewPager viewpage_fq = (ViewPager) inflate.findViewById(R.id.viewpage_fq);
        // A limit of 4 is above the at most three pages, so every page stays attached and keeps
        // its list state while swiping.
        viewpage_fq.setOffscreenPageLimit(4);

        final Button btn = (Button) inflate.findViewById(R.id.btn_get);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen by the button's visible text, so it must match the string
                // set in onPageSelected exactly.
                if (btn.getText().toString().trim().equals("在线办理")){//办理分期
                    Intent intent = new Intent(getActivity(), WebViewAcivity.class);
                    intent.putExtra("showtype", 2);
                    intent.putExtra("targettype", 2);
                    intent.putExtra("activitytitle", "在线办理");
                    // select_index is shared by all three lists, so it holds the row last tapped
                    // on any page, not on the visible one.
                    intent.putExtra("url", "http://m.shop.example/goods/jiexin.aspx?ppid="+currentPPID+"&sel="+select_index);
                    startActivity(intent);
                    bottomdialog.dismiss();
                }else { //购买商品
                    PostEvent event = new PostEvent();
                    event.setAction(10046);
                    BusProvider.getInstance().post(event);
                    // Relies on ProductTabActivity._instats being set; if it is null when the buy
                    // button is clicked, this throws.
                    ProductTabActivity._instats.detail_bottom_text_BuyNow.performClick();
                    bottomdialog.dismiss();
                }
            }
        });

        // If all three lists are empty, no dialog is built, bottomdialog stays null and tv_fenqi
        // gets no click listener.
        if (sh_list.size()!=0||xs_list.size()!=0||zx_list.size()!=0) {
            if (sh_list.size()>0){
                // The tab label is the name of the first entry in each list, so every entry of one
                // list is expected to share one group name.
                tab.addTab(tab.newTab().setText(sh_list.get(0).getName()));
                View page1 =  getActivity().getLayoutInflater().inflate(R.layout.view_listview,null);
                ListView listView = (ListView) page1.findViewById(R.id.listview);
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                // The first argument selects which of the three lists this adapter shows: 0, 1 or
                // 2.
                adpter = new FQAdapter(0, sh_list,xs_list,zx_list);
                listView.setAdapter(adpter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        select_index = position;
                        adpter.notifyDataSetChanged();
                    }
                });
                title.add(sh_list.get(0).getName());
                pages.add(page1);
            }

            if (xs_list.size()>0){
                tab.addTab(tab.newTab().setText(xs_list.get(0).getName()));
                View page2  = getActivity().getLayoutInflater().inflate(R.layout.view_listview,null);
                ListView listView2 = (ListView) page2.findViewById(R.id.listview);
                listView2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                adpter2 = new FQAdapter(1, sh_list,xs_list,zx_list);
                listView2.setAdapter(adpter2);
                listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        select_index = position;
                        adpter2.notifyDataSetChanged();
                    }
                });
                title.add(xs_list.get(0).getName());
                pages.add(page2);
            }

            if (zx_list.size()>0){
                tab.addTab(tab.newTab().setText(zx_list.get(0).getName()));
                View page3   = getActivity().getLayoutInflater().inflate(R.layout.view_listview,null);
                ListView listView3 = (ListView) page3.findViewById(R.id.listview);
                listView3.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                adpter3 = new FQAdapter(2, sh_list,xs_list,zx_list);
                listView3.setAdapter(adpter3);
                listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        select_index = position;
                        adpter3.notifyDataSetChanged();
                    }
                });
                title.add(zx_list.get(0).getName());
                pages.add(page3);
            }

            viewpage_fq.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return pages.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    container.addView(pages.get(position));
                    return pages.get(position);
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView(pages.get(position));
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return title.get(position);
                }
            });

            // Wiring the tabs to the pager replaces the tabs added above with ones built from
            // getPageTitle, which reads title.
            tab.setupWithViewPager(viewpage_fq);

            bottomdialog = new MDCoustomDialog(getActivity());
            bottomdialog.setCustomView(inflate);
            bottomdialog.create();


            tv_fenqi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomdialog.show(new MDCoustomDialog.OnShowListener() {
                        @Override
                        public void onShow() {
                            ProductTabActivity._instats.ScaleContent();
                        }
                    });
                }
            });
            // This registers the listener that restores the content scale when the dialog closes;
            // it does not close the dialog here.
            bottomdialog.dismiss(new MDCoustomDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ProductTabActivity._instats.ScaleTContent();
                }
            });

            viewpage_fq.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Position 2 is the third page only when all three lists are non-empty, so the
                    // "在线办理" text follows page position, not which list backs the page.
                    if (position == 2){
                        btn.setText("在线办理");
                    }else {
                        btn.setText("到店办理分期");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Builds one row per coupon; tapping a row sends its LinkUrl and shows the server's reply or
     * failure message.
     */
    private void initLingQuan(JSONArray jsonArray) {
        // Rows are removed first so calling this again does not duplicate coupons.
        ll_lingquan.removeAllViews();
        for (int i =0;i<jsonArray.size();i++){
            View view = getActivity().getLayoutInflater().inflate(R.layout.view_for_lingquan,null);
            TextView tv_quan = (TextView) view.findViewById(R.id.tv_quan);
            TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);

            final JSONObject json = jsonArray.getJSONObject(i);
            tv_quan.setText(json.getString("Tag"));
            tv_desc.setText(json.getString("TagDescription"));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dialog must be created before any row is tapped; it is dismissed on both
                    // success and failure.
                    dialog.show();
                    DataControl.SendDIYCode(context, json.getString("LinkUrl"), new DataResponse() {
                        @Override
                        public void onSucc(Object obj) {
                            Tools.showMsg(context,obj.toString());
                            dialog.dismiss();
                        }

                        @Override
                        public void onFail(String message) {
                            Tools.showMsg(context,message);
                            dialog.dismiss();
                        }
                    });
                }
            });

            ll_lingquan.addView(view);
        }
    }

    List<String> gifts = new ArrayList<>();
    public String gift;
    public int current_count;
    public int  max;




    /**
     * Builds the gift rows and posts event 10036 with "max,current_count,gift", e.g. max 2, one
     * pick with id 15 gives "2,1,gift-15".
     */
    private void initGift(LinearLayout gift_content, final GiftData data) {
        // Resets the count, but gifts and gift keep values from an earlier call, so old ids can
        // remain in the posted string.
        current_count = 0;
        gift_content.removeAllViews();
        // getGiftClass() is both the mode switch and the pick limit: 0 shows fixed gifts, 1 allows
        // one package, larger values allow up to that many.
        max = data.getGiftClass();
        switch (data.getGiftClass()){
            case 0:


                // Class 0 gifts are preselected and cannot be chosen, so each row shows only its
                // first name entry.
                for (int i = 0;i<data.getList().size();i++){
                    View view = getActivity().getLayoutInflater().inflate(R.layout.view_for_gift_item,null);
                    TextView tv = (TextView) view.findViewById(R.id.tv_title);
                    tv.setText(data.getList().get(i).getNameList().get(0).getName());
                    final int finalI = i;
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ProductTabActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("ppid",data.getList().get(finalI).getNameList().get(0).getPpid());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                    // This posts once per row with current_count still 0; the post after the
                    // switch repeats the same content.
                    PostEvent event = new PostEvent();
                    event.setAction(10036);
                    event.setContent(max+","+current_count+","+gift);
                    BusProvider.getInstance().post(event);
                    CheckBox cb_box = (CheckBox) view.findViewById(R.id.cb_box);
                    cb_box.setEnabled(true);
                    cb_box.setChecked(true);

                    gift_content.addView(view);
                }

                break;
            case 1:
                // Collected so that checking one box in class 1 can uncheck the others, giving
                // radio-button behaviour.
                final List<CheckBox> checkBoxes = new ArrayList<CheckBox>();

                for (int i = 0;i<data.getList().size();i++){
                    View view = getActivity().getLayoutInflater().inflate(R.layout.view_for_gift_item_2,null);
                    LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
                    TextView tv_tc = (TextView) view.findViewById(R.id.tv_tc);
                    tv_tc.setText("套餐" + getTC(i));
                    for (int j = 0;j<data.getList().get(i).getNameList().size();j++){
                        final TextView tv = new TextView(getActivity());
                        tv.setText(data.getList().get(i).getNameList().get(j).getName());
                        tv.setPadding(Tools.dip2px(getActivity(),6),Tools.dip2px(getActivity(),2),Tools.dip2px(getActivity(),6),Tools.dip2px(getActivity(),2));
                        final int finalI = i;
                        final int finalJ = j;
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), ProductTabActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("ppid",data.getList().get(finalI).getNameList().get(finalJ).getPpid());
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        });
                        ll_content.addView(tv);
                    }
                    final CheckBox cb_box = (CheckBox) view.findViewById(R.id.cb_box);
                    checkBoxes.add(cb_box);
                    final String giftid = (data.getList().get(i).getId()+"");
                    final int finalI1 = i;
                    cb_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked){
                                for (int j = 0;j<checkBoxes.size();j++){
                                    if (finalI1 == j){
                                        // Calling setChecked on the box that is already checked
                                        // does not fire this listener again, so this step does not
                                        // recurse.
                                        checkBoxes.get(j).setChecked(true);
                                        current_count = 1;
                                        // Inserted at the front; the ids of boxes unchecked by the
                                        // loop are removed in their own callbacks.
                                        gifts.add(0,giftid);
                                    }else {
                                        checkBoxes.get(j).setChecked(false);
                                    }

                                }
                            }else {
                                current_count = 0;
                                if (gifts.contains(giftid)){
                                    gifts.remove(giftid);
                                }
                            }
                            // The gift string is rebuilt from scratch each time, e.g. gifts [15,
                            // 22] gives "gift-15-22", and "gift" alone when none is chosen.
                            gift = "gift";
                            for (String s : gifts) {
                                gift += "-" + s;
                            }
                            PostEvent event = new PostEvent();
                            event.setAction(10036);
                            event.setContent(max + "," + current_count + "," + gift);
                            BusProvider.getInstance().post(event);

                        }
                    });
                    gift_content.addView(view);
                }
                break;
            default:
                for (int i = 0;i<data.getList().size();i++){
                    View view = getActivity().getLayoutInflater().inflate(R.layout.view_for_gift_item_2,null);
                    LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
                    TextView tv_tc = (TextView) view.findViewById(R.id.tv_tc);
                    tv_tc.setText("套餐" + getTC(i));
                    for (int j = 0;j<data.getList().get(i).getNameList().size();j++){
                        final TextView tv = new TextView(getActivity());
                        tv.setText(data.getList().get(i).getNameList().get(j).getName());
                        tv.setPadding(Tools.dip2px(getActivity(),6),Tools.dip2px(getActivity(),2),Tools.dip2px(getActivity(),6),Tools.dip2px(getActivity(),2));
                        final int finalI = i;
                        final int finalJ = j;
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), ProductTabActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("ppid",data.getList().get(finalI).getNameList().get(finalJ).getPpid());
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        });
                        ll_content.addView(tv);
                    }
                    final CheckBox cb_box = (CheckBox) view.findViewById(R.id.cb_box);
                    final String giftid = (data.getList().get(i).getId()+"");
                    cb_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked){
                                // The box is counted first and then rolled back if this goes over
                                // max, so current_count never stays above max.
                                current_count++;
                                if (current_count>max){
                                    Tools.showMsg(getActivity(),"套餐已经达到上线");
                                    // Unchecking here fires this listener again with isChecked
                                    // false, which decrements the count once more and removes the
                                    // id.
                                    cb_box.setChecked(false);
                                    // The floor at zero keeps repeated unchecks from making the
                                    // count negative.
                                    if (current_count>0){
                                        current_count--;
                                    }else {
                                        current_count = 0;
                                    }
                                }else {
                                    // The id is added only when the pick is within the limit, and
                                    // never twice.
                                    if (!gifts.contains(giftid))
                                        gifts.add(giftid);
                                }

                            }else {
                                if (current_count>0){
                                    current_count--;
                                }else {
                                    current_count = 0;
                                }
                                gifts.remove(giftid);
                            }
                            gift = "gift";
                            for (String s : gifts) {
                                gift += "-" + s;
                            }
                            PostEvent event = new PostEvent();
                            event.setAction(10036);
                            event.setContent(max + "," + current_count + "," + gift);
                            BusProvider.getInstance().post(event);

                        }
                    });
                    gift_content.addView(view);
                }
                break;
        }
        // Posts the starting state once, so listeners get an event even when the list is empty.
        PostEvent event = new PostEvent();
        event.setAction(10036);
        event.setContent(max+","+current_count+","+gift);
        BusProvider.getInstance().post(event);




    }

    /**
     * Maps row index 0 to 9 to the Chinese numerals one to ten for package labels; any other
     * index, including 10 or more, falls back to "一".
     */
    private String getTC(int index) {
        String result = "一";
        switch (index){
            case 1:
                result = "二";
                break;
            case 2:
                result = "三";
                break;
            case 3:
                result = "四";
                break;
            case 4:
                result = "五";
                break;
            case 5:
                result = "六";
                break;
            case 6:
                result = "七";
                break;
            case 7:
                result = "八";
                break;
            case 8:
                result = "九";
                break;
            case 9:
                result = "十";
                break;
        }
        return result;
    }


    /**
     * Loads the favorite flag and cart count for reqPPID; a failure is ignored and leaves the icon
     * and count unchanged.
     */
    private void ProdetailAttach(int reqPPID) {
        DataControl.ProDetailAttach(getActivity(), reqPPID + "",key, new DataResponse() {//获取，是否收藏和购物车数量
            @Override
            public void onSucc(Object obj) {
                JSONObject json = JSON.parseObject(obj.toString());
                // Throws if isCollection is missing, because the Integer returned is unboxed for
                // the comparison.
                if (json.getInteger("isCollection")==1) {
                    detail_icon_Collect.setImageResource(R.drawable.fav_fill);
                    // The tag records the state shown (1 for favorite, 0 otherwise), so the click
                    // handler can read it without asking the server again.
                    detail_icon_Collect.setTag(1);
                } else {
                    detail_icon_Collect.setImageResource(R.drawable.setcollection);
                    detail_icon_Collect.setTag(0);
                }
                Logs.Debug("initCartNum===" + json.toString());
                ProductTabActivity._instats.initCartNum(json.getInteger("cartCount"));

            }

            @Override
            public void onFail(String message) {

            }
        });

    }
}
