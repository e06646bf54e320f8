/*
 * Lets the user pick a province, city and county from a three-level list loaded from the server,
 * from a grid of hot areas, from up to three recent choices, or from the GPS-located city. setUp
 * reads the history from the ACache key "his" and posts message 1, so DataHandler starts location
 * and the area list load. LoadTask parses the list off the main thread, and its onPostExecute
 * builds the three grids, restores the stored county and then requests the hot areas. The mode in
 * `first`, read from the arguments, decides what a choice does: 2 passes the county id to
 * OnLoadinListener.ClickItem. Other values save the ids and name to preferences, set the cityid
 * cookie, record history and finish the activity, and 1 also starts TabHostActivity. The indices
 * one, two and three hold the current selection shared by the grid listeners, the adapters and
 * setResult.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.data.City;
import ch999.app.UI.app.data.Citys;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Gps;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.LocateManage;
import ch999.app.UI.common.LocateManage.LocationBack;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.LocateResultModel;
import ch999.app.UI.view.MyGridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

import library.Util.Logs;

/**
 * The fragment is its own click listener for the current-city text and the three level tabs, which
 * onClick handles by view id.
 */
public class AllCityFragment extends Fragment implements OnClickListener {
    /**
     * The literal is replaced in setUp by the county name saved in preferences, and getCityIndex
     * compares this value with county names to restore the earlier selection.
     */
    String city = "昆明市区";
    /**
     * gridView_top shows hot areas; grids 1 to 3 show provinces, the cities of the chosen province
     * and the counties of the chosen city, and the tab handlers keep only one of the three
     * visible.
     */
    MyGridView gridView_top,gridView_1, gridView_2, gridView_3;
    List<City> hot_list = new ArrayList<City>();
    /**
     * Three-level tree read as Citys, then getItems(), then getItemss(). LoadTask replaces the
     * field with a new list, and initCityGridView's adapters hold the list passed to them at build
     * time.
     */
    List<Citys> all_list = new ArrayList<Citys>();
    LocateManage locate;
    public DataHandler dataHandler;
    View view;
    Ch999Application ch999Application;
    Context context;
    //定位
    boolean isGps = false;
    LinearLayout ll_his;
    /**
     * Recent choices, newest first, each holding countyname, countyid as a string, pidc, zidc and
     * ids; only the first three are drawn in ll_his.
     */
    JSONArray json_array_his ;
    /**
     * one, two and three are the selected indices at province, city and county level. first is the
     * mode from the arguments: 2 reports choices to the listener, 1 opens TabHostActivity after
     * saving, and any other value saves and finishes.
     */
    int one = 0, two = 0, three = 0, first = 0;
    TextView current_city;
    /**
     * Stays null until a location result arrives; onClick checks for null before applying it.
     */
    LocateResultModel locateResultModel;
    TextView title_1, title_2, title_3,tv_his_title;
    RelativeLayout loading;
    /**
     * Assigned in onActivityCreated only when arguments were passed.
     */
    public static AllCityFragment _stance;
    /**
     * Hot-area loading and every mode-2 choice call this listener without a null check, so
     * setLoadLintener must be called before them.
     */
    OnLoadinListener listener ;

    public void setLoadLintener(OnLoadinListener l){
        this.listener=l;
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params on the XML root are not applied; the view is
        // kept for initView's lookups.
        view = inflater.inflate(R.layout.framgment_allcity,null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() is null when none were passed; the exception is then swallowed, first
        // stays 0 and _stance stays unassigned.
        try {
            first = getArguments().getInt("first");
            _stance=this;
        } catch (Exception e) {
        }
        setUp();
    }

    protected void setUp() {
        // context must be set before the preference read, which gives city the last saved county
        // name.
        context = getActivity();
        city = PreferencesProcess.preGetCountyname(context);
        // initView must run before the history block, which uses ll_his and tv_his_title.
        initView();
        // Created here on the main thread, so its messages are handled on the UI thread.
        dataHandler = new DataHandler();
        ch999Application = (Ch999Application) getActivity().getApplication();
        final String json_array_his_str = ACache.get(context).getAsString("his");
        if (ToolsUtil.isEmpty(json_array_his_str)) {
            ll_his.setVisibility(View.GONE);
            tv_his_title.setVisibility(View.GONE);
            json_array_his = new JSONArray();
        } else {
            // A cached value without a "countyname" key is removed, and the screen continues
            // with an empty history.
            if (json_array_his_str.contains("countyname")) {
                json_array_his = JSON.parseArray(json_array_his_str);
                ll_his.setVisibility(View.VISIBLE);
                tv_his_title.setVisibility(View.VISIBLE);
                // At most three entries are drawn, e.g. five stored give three views and two
                // stored give two.
                int count = 3;
                if (json_array_his.size() < 3) {
                    count = json_array_his.size();
                }
                ll_his.removeAllViews();
                for (int i = 0; i < count; i++) {
                    final int finalI = i;
                    getActivity().getLayoutInflater().inflate(R.layout.gridview_item_stlye,null);
                    TextView tv = new TextView(context);
                    tv.setBackgroundResource(R.drawable.location_btn_bg);
                    tv.setText(json_array_his.getJSONObject(i).getString("countyname"));
                    // Each entry gets a third of the screen width minus 16dp, and the 8dp side
                    // margins add that back. Example: 1080px wide at density 3 gives 360 - 48 =
                    // 312px plus 24 + 24, so three entries fill 1080px.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getWidth()/3 - ToolsUtil.dip2px(context,16),ViewGroup.LayoutParams.MATCH_PARENT);

                    lp.setMargins(ToolsUtil.dip2px(context,8),0,ToolsUtil.dip2px(context,8),0);
                    tv.setLayoutParams(lp);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextColor(getResources().getColor(R.color.font_dark));
                    int padding = ToolsUtil.dip2px(context,6);
                    tv.setPadding(padding,padding,padding,padding);
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // In mode 2 only the county id goes to the listener; nothing is saved
                            // and the activity stays open.
                            if (first==2){
                                listener.ClickItem(Integer.parseInt(json_array_his.getJSONObject(finalI)
                                        .getString("countyid")));
                            }else{
                                // The other fields are read as strings and parsed, because
                                // setHisCity stores countyid as a string, while pidc and zidc are
                                // read back through getString.
                                CommonFun.setCookie(ch999Application, CommonFun.getCookieUrl(),
                                        "cityid=" + json_array_his.getJSONObject(finalI).getString("countyid"));
                                PreferencesProcess.prePutCountyid(context, Integer.parseInt(json_array_his.getJSONObject(finalI)
                                        .getString("countyid")));
                                PreferencesProcess.prePutCountyname(context, json_array_his.getJSONObject(finalI)
                                        .getString("countyname"));
                                PreferencesProcess.prePutProvinceid(context, Integer.parseInt(json_array_his.getJSONObject(finalI)
                                        .getString("pidc")));
                                PreferencesProcess.prePutCityid(context, Integer.parseInt(json_array_his.getJSONObject(finalI)
                                        .getString("zidc")));
                                PreferencesProcess.prePutids(context, json_array_his.getJSONObject(finalI).getString("ids"));

                                // In mode 1 this path also starts TabHostActivity, as the grid
                                // and GPS paths do.
                                getActivity().setResult(Activity.RESULT_OK);
                                if (first == 1) {
                                    startActivity(new Intent(context, TabHostActivity.class));
                                }
                                getActivity().finish();

                            }


                        }
                    });
                    ll_his.addView(tv);
                }
            } else {
                ACache.get(context).remove("his");
                ll_his.setVisibility(View.GONE);
                tv_his_title.setVisibility(View.GONE);
                json_array_his = new JSONArray();
                dataHandler.obtainMessage(1).sendToTarget();
                return;
            }
        }
        // Posting message 1 instead of calling Locate and loadData directly runs them on a later
        // pass of the main loop, after setUp has returned.
        dataHandler.obtainMessage(1).sendToTarget();
    }

    /**
     * Full display width in pixels, not the width of the fragment's own view.
     */
    private int getWidth(){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /**
     * Binds views and tab listeners. Only the hot grid gets its item listener here, passing the
     * clicked City to setResult; the three level grids get theirs in initCityGridView once data
     * exists.
     */
    private void initView() {
        loading = (RelativeLayout) view.findViewById(R.id.loading);
        ll_his = (LinearLayout) view.findViewById(R.id.ll_his);
        tv_his_title = (TextView) view.findViewById(R.id.tv_his_title);
        current_city = (TextView) view.findViewById(R.id.current_city);
        current_city.setOnClickListener(this);
        title_1 = (TextView) view.findViewById(R.id.title_1);
        title_2 = (TextView) view.findViewById(R.id.title_2);
        title_3 = (TextView) view.findViewById(R.id.title_3);
        title_1.setOnClickListener(this);
        title_2.setOnClickListener(this);
        title_3.setOnClickListener(this);
        gridView_top = (MyGridView) view.findViewById(R.id.top_area);
        gridView_1 = (MyGridView) view.findViewById(R.id.grid_1);
        gridView_2 = (MyGridView) view.findViewById(R.id.grid_2);
        gridView_3 = (MyGridView) view.findViewById(R.id.grid_3);
        gridView_top.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = (City) parent.getItemAtPosition(position);
                setResult(city);
            }
        });
    }

    /**
     * Clears all_list, then requests the area tree; parsing runs in LoadTask off the main thread.
     * onFail does nothing, so the loading view stays shown.
     */
    private void loadData() {
        all_list.clear();
        DataControl.shopAreaList(context, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                new LoadTask(response).execute();
            }

            @Override
            public void onFail(String message) {
            }
        });

    }

    /**
     * Walks every province, city and county looking for the county named in city and replays the
     * clicks that lead to it. If several counties share the name, the last match wins, because
     * later iterations overwrite the earlier selection.
     */
    private void getCityIndex() {
        for (int i = 0; i < all_list.size(); i++) {
            for (int j = 0; j < all_list.get(i).getItems().size(); j++) {
                for (int k = 0; k < all_list.get(i).getItems().get(j).getItemss().size(); k++) {
                    if (city.equals(all_list.get(i).getItems().get(j).getItemss().get(k).getName())) {
                        gridView_1.setSelection(i);
                        // performItemClick runs gridView_1's listener, which sets one and builds
                        // grid 2 for province i; the null view is accepted because that listener
                        // never uses it.
                        gridView_1.performItemClick(null, i, 0);
                        gridView_2.setSelection(j);
                        // Likewise sets two and builds grid 3 for city j, which three_adapter
                        // reads through one.
                        gridView_2.performItemClick(null, j, 0);
                        gridView_3.setSelection(k);
                        // Grid 3 is not clicked, so three keeps its value and nothing is saved.
                        // Example: a match at (1, 0, 2) leaves one = 1, two = 0, grid 3 visible
                        // with city 0's counties, and title_3 set to the stored name.
                        title_3.setText(all_list.get(i).getItems().get(j).getItemss().get(k).getName());
                    }
                }
            }
        }
    }

    private void Locate() {
        // The LocateManage is kept in locate because message 2 later calls GetAddrByIp on it.
        locate = new LocateManage(context, true, new LocationBack() {

            @SuppressWarnings("unused")
            @Override
            public void callBackFunction(Gps gps, int res, String json) {
                // Only res == 1 counts as a fix; other results leave isGps false and the
                // current-city text unchanged.
                if(res==1){
                    isGps = true;
                    Double Latitude=gps.getWgLat();
                    Double Longitude=gps.getWgLon();
                    setLocation(json, Latitude, Longitude);
                }
            }
        });
        locate.GetLocation();
    }


    /**
     * Stores the coordinates and the parsed LocateResultModel on the application object and sets
     * the latitude, longitude and cityid cookies. It then shows the located city name.
     */
    public void setLocation(String json, Double Latitude, Double Longitude) {
        // The location callback can arrive after the fragment has left its activity; then nothing
        // is stored.
        if (getActivity() == null) {
            return;
        }
        Logs.Debug("json====" + json.toString());
        Ch999Application ch999Application = (Ch999Application) getActivity().getApplication();
        ch999Application.setLocatelat(Latitude);
        ch999Application.setLocatelng(Longitude);
        locateResultModel = LocateResultModel.getLocateResult(json);
        ch999Application.setLocateResultModel(locateResultModel);
        // The coordinate and cityid cookies are set even when the located city name is empty.
        CommonFun.setCookie(context, CommonFun.getCookieUrl(), "latitude=" + Latitude);
        CommonFun.setCookie(context, CommonFun.getCookieUrl(), "longitude=" + Longitude);

        CommonFun.setCookie(ch999Application, CommonFun.getCookieUrl(), "cityid="
                + locateResultModel.getCityid());
        // Only a non-empty name is shown, in orange with a GPS suffix. In mode 1 it is applied at
        // once; in other modes the user must tap current_city.
        if (!locateResultModel.getCityname().equals("")) {
            current_city.setText(Html.fromHtml("<font color = \"#ff6801\">"
                    + locateResultModel.getCityname() + "</font> GPS定位"));
            if (first == 1) {
                SetLocatCity(locateResultModel);
            }

        }
    }

    /**
     * Applies a located city: mode 2 sends its id to the listener, other modes save the five
     * preference values, move it to the front of the history and finish, and mode 1 also starts
     * TabHostActivity.
     */
    public void SetLocatCity(LocateResultModel locateResultModel) {
        if (first==2){
            listener.ClickItem(locateResultModel.getCityid());
        }else{
            PreferencesProcess.prePutProvinceid(context, locateResultModel.getPidc());
            PreferencesProcess.prePutCityid(context, locateResultModel.getZidc());
            PreferencesProcess.prePutCountyid(context, locateResultModel.getCityid());
            PreferencesProcess.prePutCountyname(context, locateResultModel.getCityname());
            PreferencesProcess.prePutids(context, locateResultModel.getIds());
            setHisCity(locateResultModel.getCityname(),
                    locateResultModel.getCityid()+"",
                    locateResultModel.getPidc(),
                    locateResultModel.getZidc(), locateResultModel.getIds());

            if (first == 1) {
                getActivity().setResult(Activity.RESULT_OK);
                startActivity(new Intent(context,TabHostActivity.class));
                getActivity().finish();
            } else {
                getActivity().finish();
            }
        }

    }

    /**
     * Moves an entry to the front of the history, or inserts it there if new. Example: [A, B] with
     * B chosen gives [B, A], and a new C then gives [C, B, A]. A match needs all five fields
     * equal. The whole array is written back to "his", and only the top three are drawn.
     */
    private void setHisCity(String countyname,String countyid,int pidc,int zidc,String ids){
        JSONObject json_his = new JSONObject();
        json_his.put("countyname",countyname);
        json_his.put("countyid",countyid);
        json_his.put("pidc",pidc);
        json_his.put("zidc",zidc);
        json_his.put("ids",ids);
        if (!json_array_his.contains(json_his)) {
            json_array_his.add(0,json_his);
        }else{
            json_array_his.remove(json_his);
            json_array_his.add(0, json_his);
        }
        ACache.get(context).put("his",json_array_his.toString());
    }

    /**
     * Parses the server response off the main thread into all_list; onPostExecute then builds the
     * grids and starts the hot-area request on the main thread.
     */
    private class LoadTask extends AsyncTask<Void, Void, Boolean> {
        Object response;

        public LoadTask(Object response) {
            this.response = response;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = JSON.parseObject(response.toString());
                // Only a non-empty "data" array replaces all_list. An empty array or any parse
                // exception returns false, which leaves the grids unbuilt and the loading view shown.
                if (jsonObject.getJSONArray("data").size() > 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    all_list = new ArrayList<Citys>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        Citys citys = new Gson().fromJson(item.toString(), Citys.class);
                        all_list.add(citys);
                    }
                }
                return !all_list.isEmpty();
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The parse runs asynchronously, so the fragment may already be detached; then no
            // views are touched.
            if (getActivity() == null) {
                return;
            }
            if (aBoolean) {
                initCityGridView(all_list);
                // In mode 2 no saved county is restored, and the grids open at the first province.
                if (first!=2)
                {
                    getCityIndex();
                }
                // Hot areas are requested only after the grids exist. LoadingFinish fires after
                // the hot grid is filled, so an onFail here never signals it.
                DataControl.GetTopArea(context,new DataResponse() {
                    @Override
                    public void onSucc(Object response) {
                            hot_list = (List<City>) response;
                            initHotArea(hot_list);
                            listener.LoadingFinish();
                    }
                    @Override
                    public void onFail(String message) {
                    }
                });
            }
        }
    }


    /**
     * Fills grid 1 with provinces and preloads grids 2 and 3 with the first city and county lists.
     * This assumes the first province has at least one city, and that city at least one county,
     * since index 0 is read at each level.
     */
    private void initCityGridView(final List<Citys> all_list) {
        title_1.setText(all_list.get(0).getName());
        // Loading is hidden once the province adapter is about to be set, not after hot areas
        // arrive.
        loading.setVisibility(View.GONE);
        gridView_1.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return all_list.size();
            }

            @Override
            public Object getItem(int position) {
                return all_list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.gridview_item_stlye_for_city);
                helper.setText(R.id.city_title, all_list.get(position).getName());
                // At province level getIsshop is used directly as a boolean to show or hide the
                // shop marker.
                if (all_list.get(position).getIsshop() ) {
                    helper.setVisible(R.id.shop, true);
                } else {
                    helper.setVisible(R.id.shop, false);
                }
                return helper.getView();
            }
        });


        title_2.setText(all_list.get(0).getItems().get(0).getName());
        // Preloads grid 2 with province 0's cities so the second tab has content before any click.
        two_adapter(0, all_list);
        gridView_1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                title_1.setText(all_list.get(position).getName());
                title_2.setText("请选择");
                one = position;
                two_adapter(position, all_list);
                // Grid 3 still holds counties of the previous province, so it is emptied until a
                // city is picked, while title_2 shows the prompt text.
                gridView_3.setAdapter(null);
                gridView_2.setVisibility(View.VISIBLE);
                gridView_1.setVisibility(View.GONE);
                gridView_3.setVisibility(View.GONE);

                title_2.setBackgroundColor(getResources().getColor(R.color.white));
                title_2.setTextColor(getResources().getColor(R.color.font_red));
                title_1.setBackgroundColor(getResources().getColor(R.color.activity_PullToRefresh_background));
                title_1.setTextColor(getResources().getColor(R.color.font_dark));

            }
        });
        title_3.setText(all_list.get(0).getItems().get(0).getItemss().get(0).getName());
        // three_adapter reads the province from the field one, which is 0 here unless a province
        // was clicked earlier.
        three_adapter(0, all_list);
        gridView_2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                title_2.setText(all_list.get(one).getItems().get(position).getName());
                title_3.setText("请选择");
                two = position;
                three_adapter(position, all_list);
                gridView_3.setVisibility(View.VISIBLE);
                gridView_1.setVisibility(View.GONE);
                gridView_2.setVisibility(View.GONE);

                title_3.setBackgroundColor(getResources().getColor(R.color.white));
                title_3.setTextColor(getResources().getColor(R.color.font_red));
                title_2.setBackgroundColor(getResources().getColor(R.color.activity_PullToRefresh_background));
                title_2.setTextColor(getResources().getColor(R.color.font_dark));
            }
        });

        gridView_3.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                three = position;
                title_3.setText(all_list.get(one).getItems().get(two).getItemss().get(three).getName());
                // Passing null makes setResult read the choice from one, two and three, all set by
                // the three grid listeners.
                setResult(null);
            }
        });


    }

    /**
     * index picks the city, but the province is read from the field one on every getCount, getItem
     * and getView call. one must therefore already point at the intended province, as gridView_1's
     * listener ensures before calling here.
     */
    private void three_adapter(final int index, final List<Citys> all_list) {
        gridView_3.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {

                return all_list.get(one).getItems().get(index).getItemss().size();
            }

            @Override
            public Object getItem(int position) {
                return all_list.get(one).getItems().get(index).getItemss().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.gridview_item_stlye_for_city);
                helper.setText(R.id.city_title, all_list.get(one).getItems().get(index).getItemss().get(position).getName());
                // At county level the marker follows getIskc rather than getIsshop.
                if (all_list.get(one).getItems().get(index).getItemss().get(position).getIskc() ) {
                    helper.setVisible(R.id.shop, true);
                } else {
                    helper.setVisible(R.id.shop, false);
                }
                return helper.getView();
            }
        });
    }

    /**
     * Binds grid 2 to the cities of province index, captured at the call, so later changes to one
     * do not affect this adapter.
     */
    private void two_adapter(final int index, final List<Citys> all_list) {
        gridView_2.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return all_list.get(index).getItems().size();
            }

            @Override
            public Object getItem(int position) {
                return all_list.get(index).getItems().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.gridview_item_stlye_for_city);
                helper.setText(R.id.city_title, all_list.get(index).getItems().get(position).getName());
                // At city level getIsshop is compared with the string "True", and equals is
                // case-sensitive, so any other text hides the marker.
                if (all_list.get(index).getItems().get(position).getIsshop().equals("True") ) {
                    helper.setVisible(R.id.shop, true);
                } else {
                    helper.setVisible(R.id.shop, false);
                }
                return helper.getView();
            }
        });
    }

    /**
     * Each hot City is drawn with the name of its first item. setResult uses that same first item,
     * so each hot entry needs at least one item.
     */
    private void initHotArea(final List<City> hot_list) {
        gridView_top.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return hot_list.size();
            }

            @Override
            public Object getItem(int position) {
                return hot_list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                City city = hot_list.get(position);
                BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.gridview_item_stlye);
                helper.setText(R.id.title, city.getItems().get(0).getName());
                return helper.getView();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.current_city:
                // Taps before a location result, or when the located name is empty, do nothing.
                if (locateResultModel != null) {
                    if (!Tools.isEmpty(locateResultModel.getCityname())) {
                        SetLocatCity(locateResultModel);
                    }
                }
                break;
            // Each tab shows its own grid and hides the other two. The chosen tab gets a white
            // background with red text, and the others get the list background with dark text.
            case R.id.title_1:
                gridView_1.setVisibility(View.VISIBLE);
                gridView_2.setVisibility(View.GONE);
                gridView_3.setVisibility(View.GONE);
                title_1.setBackgroundColor(getResources().getColor(R.color.white));
                title_1.setTextColor(getResources().getColor(R.color.font_red));
                title_2.setBackgroundColor(getResources().getColor(R.color.activity_PullToRefresh_background));
                title_2.setTextColor(getResources().getColor(R.color.font_dark));

                title_3.setBackgroundColor(getResources().getColor(R.color.activity_PullToRefresh_background));
                title_3.setTextColor(getResources().getColor(R.color.font_dark));
                break;
            case R.id.title_2:
                gridView_2.setVisibility(View.VISIBLE);
                gridView_3.setVisibility(View.GONE);
                gridView_1.setVisibility(View.GONE);
                title_2.setBackgroundColor(getResources().getColor(R.color.white));
                title_2.setTextColor(getResources().getColor(R.color.font_red));
                title_1.setBackgroundColor(getResources().getColor(R.color.activity_PullToRefresh_background));
                title_1.setTextColor(getResources().getColor(R.color.font_dark));

                title_3.setBackgroundColor(getResources().getColor(R.color.activity_PullToRefresh_background));
                title_3.setTextColor(getResources().getColor(R.color.font_dark));
                break;
            case R.id.title_3:
                gridView_3.setVisibility(View.VISIBLE);
                gridView_2.setVisibility(View.GONE);
                gridView_1.setVisibility(View.GONE);
                title_3.setBackgroundColor(getResources().getColor(R.color.white));
                title_3.setTextColor(getResources().getColor(R.color.font_red));
                title_1.setBackgroundColor(getResources().getColor(R.color.activity_PullToRefresh_background));
                title_1.setTextColor(getResources().getColor(R.color.font_dark));

                title_2.setBackgroundColor(getResources().getColor(R.color.activity_PullToRefresh_background));
                title_2.setTextColor(getResources().getColor(R.color.font_dark));
                break;
        }
    }


    /**
     * 保存选中的城市，null 时取三级列表当前选中项
     *
     * @param type 热门城市，或 null
     */
    private void setResult(City type) {
        // For a hot area, getPid is saved as the province, getId as the city, and the first item
        // as the county whose id goes into the cookie.
        if (type != null) {
            if (first==2){
                listener.ClickItem(type.getItems().get(0).getId());
            }else{
                // getPid and getId are parsed from strings, and a non-numeric value throws
                // NumberFormatException, which this branch does not catch.
                PreferencesProcess.prePutProvinceid(context, Integer.parseInt(type.getPid()));
                PreferencesProcess.prePutCityid(context, Integer.parseInt(type.getId()));
                CommonFun.setCookie(ch999Application, CommonFun.getCookieUrl(), "cityid=" + type.getItems().get(0).getId());
                PreferencesProcess.prePutCountyid(context, type.getItems().get(0).getId());
                PreferencesProcess.prePutCountyname(context, type.getItems().get(0).getName());
                PreferencesProcess.prePutids(context, type.getItems().get(0).getIds());
                getActivity().setResult(Activity.RESULT_OK);
                setHisCity(type.getItems().get(0).getName(),
                        type.getItems().get(0).getId()+"",
                        Integer.parseInt(type.getPid()),Integer.parseInt(type.getId()),type.getItems().get(0).getIds());
                if (first == 1) {
                    getActivity().startActivity(new Intent(context, TabHostActivity.class));
                }
                getActivity().finish();
            }

        } else {
            // Any exception here, e.g. an index past the end of a list, is caught and the screen
            // stays open. Preferences written before the throw stay written.
            try {
                if (first==2){
                    listener.ClickItem(all_list.get(one).getItems().get(two).getItemss().get(three).getId());
                }else{
                    PreferencesProcess.prePutProvinceid(context, all_list.get(one).getId());
                    PreferencesProcess.prePutCityid(context, all_list.get(one).getItems().get(two).getId());
                    PreferencesProcess.prePutCountyid(context, all_list.get(one).getItems().get(two).getItemss().get(three).getId());
                    CommonFun.setCookie(ch999Application, CommonFun.getCookieUrl(), "cityid=" + all_list.get(one).getItems().get(two).getItemss().get(three).getId());
                    PreferencesProcess.prePutCountyname(context, all_list.get(one).getItems().get(two).getItemss().get(three).getName());
                    PreferencesProcess.prePutids(context, all_list.get(one).getItems().get(two).getItemss().get(three).getIds());
                    setHisCity(all_list.get(one).getItems().get(two).getItemss().get(three).getName(),
                            all_list.get(one).getItems().get(two).getItemss().get(three).getId()+"",
                            all_list.get(one).getId(),all_list.get(one).getItems().get(two).getId(),all_list.get(one).getItems().get(two).getItemss().get(three).getIds());
                    getActivity().setResult(Activity.RESULT_OK);
                    if (first == 1) {
                        startActivity(new Intent(context, TabHostActivity.class));
                    }
                    getActivity().finish();
                }

            } catch (Exception e) {
            }
        }
    }



    /**
     * LoadingFinish runs after the hot grid is filled. ClickItem receives the chosen county id in
     * mode 2, whether it came from history, GPS, a hot area or the grids.
     */
    public static interface OnLoadinListener{
        public void LoadingFinish();
        public void ClickItem(int id);
    }


    /**
     * Message 1 starts location and the area list load together. Message 2 asks for an IP-based
     * location unless a GPS fix has already arrived.
     */
    class DataHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Locate();
                    loadData();
                    break;

                case 2:
                    // locate is created by Locate() during message 1, so message 2 needs message 1
                    // to have run first.
                    if (!isGps)
                        locate.GetAddrByIp();
                    break;
            }
        }
    }

}
