/*
 * Screen for picking filter values in groups, returning the choice to whatever screen opened it;
 * the mode depends on whether the launching intent has an action. With an action, it shows groups
 * already held in the static lstSerachFilter, and on confirm stores one picked value per group
 * name in the static mapPar and hands that map to SerachListActivity. Without one, it splits the
 * "coll" extra on "-" into indexed segments, fetches the groups for the first segment through
 * DataControl, and on confirm rewrites the segments from the picks and returns them rejoined as
 * the "url" extra. In both modes each value's click flag in the model is the selection state: grid
 * cells toggle it, reset clears it, and confirm reads it. isClick holds per-row collapsed state
 * shared by the list adapters and the expand handlers.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.data.FilterData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.model.ListFilterModel;
import ch999.app.UI.common.model.SerachListFilterModel;
import ch999.app.UI.common.model.Value_Value_Model;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.MDProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.Util.Logs;

public class FilterSerachActivity extends baseActivity{

	private Context context;
	private ListView lvFilter;
	boolean flag = true ;
	List<FilterData> list;
	String[] colls;
	private MDProgressDialog wait;
	MyAdpter adapter;
	GridAdpter griAdpter;
	/**
	 * True means the row at that index is collapsed to one grid row, false means expanded to all
	 * of its rows. The adapters unbox get(position), so every shown row index needs an entry.
	 */
	Map<Integer,Boolean> isClick; // 点击控制展开收起
	ColorStateList colors666;
	ColorStateList colorsf60;
	Intent i;
	Map<String,String> mapOldUrlPars = null;
	Map<String,ListFilterModel> curListFilterModels = null;
	/**
	 * Segment index to text of the coll string. Index 0 is the id sent to requestFilterInfo, and
	 * intUrl writes group i at i + 1 and the price group at the last index.
	 */
	Map<Integer,String> parmarsString = new HashMap<Integer, String>();
	/**
	 * Id sent to requestFilterInfo; initData replaces this default with the first coll segment.
	 */
	String shaixuan = "2";
	String colls_params = "";//拼接的url

	private static List<SerachListFilterModel> lstSerachFilter; //entry数据
	/**
	 * Selected value per group name in search mode; kept across launches, and a group with nothing
	 * picked is left out at the next confirm.
	 */
	private static Map<String,String> mapPar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter_search);
		context = this;
		this.overridePendingTransition(0, R.anim.abc_popup_enter);
		initView();
		i = getIntent();
		if(i.getAction() != null){
			intSearchFilter();
		}else{
			initData();
		}
	}

	SearchListAdpter sAdapter;
	/**
	 * Search mode: setLstSerachFilter must have run before launch. Every group starts collapsed,
	 * and the dialog closes at once because no request is made.
	 */
	private void intSearchFilter(){
		// mapPar outlives this screen, so earlier picks stay until intSearchUrl rewrites their
		// groups.
		if(mapPar == null){
			mapPar = new HashMap<>();
		}
		isClick = new HashMap<>();
		for (int i = 0; i < lstSerachFilter.size(); i++) {
			isClick.put(i , true);
		}
		sAdapter = new SearchListAdpter();
		lvFilter.setAdapter(sAdapter);
		wait.dismiss();
	}

	/**
	 * Example: coll "5-12-0-0_0" gives segments "5", "12", "0", "0_0", request id "5", and value
	 * 12 preselected in the first group. onSucc reads colls[1], so coll needs at least two
	 * segments.
	 */
	private void initData() {
		String coll = getIntent().getExtras().getString("coll");
		Logs.Debug("coll==" + coll);
		colls = coll.split("-");
		for (int i = 0; i < colls.length; i++) {
			Logs.Debug("entry===1=="+colls[i]);
			parmarsString.put(i,colls[i]);
		}
		// Builds colls_params straight away so it matches the segments as received.
		getParams_2();
		shaixuan = colls[0];

		LoadProductFilter();
	}

	/**
	 * Joins parmarsString values for keys 0 to size-1 with "-", e.g. {0:"5",1:"12_15",2:"0_0"}
	 * gives "5-12_15-0_0". Keys are read as a dense range, so segments must sit at 0 to size-1.
	 */
	private void getParams_2() {
		colls_params = "";
		for (int i = 0; i < parmarsString.size(); i++) {
			Logs.Debug("cools=== search"+ i +"===" + parmarsString.get(i));
			if(Tools.isEmpty(colls_params)){
				colls_params = parmarsString.get(i);
			}else{
				colls_params += "-" + parmarsString.get(i);
			}
		}
		Logs.Debug("colls_params===" + colls_params);
	}

	private void initView() {
		wait = new MDProgressDialog(context);
		wait.show();
		lvFilter = (ListView) findViewById(R.id.lv_filter);
	}

	/**
	 * On failure only the dialog is closed, and no adapter is set.
	 */
	private void LoadProductFilter() {
		DataControl.requestFilterInfo(context,  ""+shaixuan, new DataResponse() {
			@Override
			public void onFail(String message) {
				wait.dismiss();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSucc(Object obj) {
				list = (List<FilterData>) obj;
				Logs.Debug("list==" + list.size());
				// Preselects the value in the first group whose id, compared as a string, equals
				// the second coll segment.
				for (int i = 0; i < list.get(0).getValue().size(); i++) {
					if((list.get(0).getValue().get(i).getId() + "").equals(colls[1])){
						list.get(0).getValue().get(i).setClick(true);
					}
				}
				adapter = new MyAdpter();
				lvFilter.setAdapter(adapter);
				// Filled in this same callback, so every row has an entry by the time getView
				// reads it during layout.
				isClick = new HashMap<>();

				for (int i = 0; i < list.size(); i++) {
					isClick.put(i , true);
				}

				wait.dismiss();
			}
		}) ;
	}

	/**
	 * Handles the reset and confirm buttons by view id; confirm uses the same mode test as
	 * onCreate.
	 */
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_reset:
			resetChoose();
			break;
		case R.id.btn_certurn:
			if(i.getAction() != null){
				intSearchUrl();
			}else{
				// Any exception while building the segments is swallowed, leaving the screen open
				// with no result set.
				try {
					intUrl();
				} catch (Exception e) {
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each group's old entry is removed first, then the value of each clicked item is put under
	 * the group name, so with several picks the last one in list order wins.
	 */
	private void intSearchUrl() {
		for (int i = 0; i < lstSerachFilter.size(); i++) {
			mapPar.remove(lstSerachFilter.get(i).getName());
			for (int a = 0; a < lstSerachFilter.get(i).getLstFilter().size(); a++) {
				if(lstSerachFilter.get(i).getLstFilter().get(a).getClick() != null ){
					if(lstSerachFilter.get(i).getLstFilter().get(a).getClick()){
						mapPar.put(lstSerachFilter.get(i).getName(), lstSerachFilter.get(i).getLstFilter().get(a).getValue());
					}
				}
			}
		}
		// The result intent is null; the caller reads the picks through the shared map instead.
		SerachListActivity.setMapPar(mapPar);
		setResult(RESULT_OK, null);
		finish();
	}

	/**
	 * The first i is the Intent field; the loop counters shadow it only inside the loops. Category
	 * mode resets only once the request has filled list.
	 */
	private void resetChoose() {
		if(i.getAction() != null){
			for (int i = 0; i < lstSerachFilter.size(); i++) {
				for (int a = 0; a < lstSerachFilter.get(i).getLstFilter().size(); a++) {
					lstSerachFilter.get(i).getLstFilter().get(a).setClick(false);
				}
			}
			sAdapter.notifyDataSetChanged();
		}else if(list != null){
			for (int i = 0; i < list.size(); i++) {
				for (int a = 0; a < list.get(i).getValue().size(); a++) {
					list.get(i).getValue().get(a).setClick(false);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rewrites one segment per group from the click flags, then joins and returns them. Price
	 * picks go to the last segment, so the last clicked price in list order wins. Other groups
	 * join the ids of every clicked value with "_", e.g. 12 and 15 give "12_15", at index i + 1.
	 */
	private void intUrl(){
		for (int i = 0; i < list.size(); i++) {
			String params = "";
			// A group with nothing picked asks for all of it: "0", or "0_0" for the price.
			if(list.get(i).getName().contains("价格")){
				parmarsString.put(parmarsString.size() - 1, "0_0");
			}else{
				parmarsString.put(i + 1, "0");
			}
			// Counts ids appended so far, so only the second and later ids get a "_" separator.
			int chooseNumber = 1;
			for (int a = 0; a < list.get(i).getValue().size(); a++) {
				if(list.get(i).getValue().get(a).getClick() != null){
					if(list.get(i).getValue().get(a).getClick()){
						if(list.get(i).getName().contains("价格")){
							if(list.get(i).getValue().get(a).getName().contains("以上")){
								// "5000以上" keeps the text before "以" as the lower bound, with 0 as
								// the open upper bound: "1-5000_0".
								String number = list.get(i).getValue().get(a).getName().substring(0, list.get(i).getValue().get(a).getName().indexOf("以"));
								params = "1-" + number + "_0" ;
								Logs.Debug("params" + params);
								parmarsString.put(parmarsString.size() - 1, params);
							}else{
								// A range label such as "1000-2000" splits into its bounds:
								// "1-1000_2000".
								String[] number = list.get(i).getValue().get(a).getName().split("-");
								params = "1-" + number[0] + "_" + number[1] ;
								parmarsString.put(parmarsString.size() - 1, params);
							}
						}else{
							if(chooseNumber > 1){
								params  =params + "_" + list.get(i).getValue().get(a).getId();
							}else{
								params  =params + list.get(i).getValue().get(a).getId();
							}
							chooseNumber ++;
							parmarsString.put(i + 1, params);
						}

					}
				}
			}
		}
		getParams_2();
		Intent intent = new Intent();
		intent.putExtra("url", colls_params);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Turns a price label into a bound pair: "全部" to "0_0", "5000以上" to "5000_0", "1000-2000" to
	 * "1000_2000".
	 */
	private String priceFormat(String price) {
		return price.replace("全部", "0_0").replace("以上", "_0").replace("-", "_");
	}

	/**
	 * One row per fetched group: its title and a grid of its values, sized by isClick.
	 */
	private class MyAdpter extends BaseAdapter{
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BaseAdapterHelper helper = BaseAdapterHelper.get(context,
					convertView, parent, R.layout.listview_filter_item);

			final View view = helper.getView();
			helper.setText(R.id.tv_title, list.get(position).getName());
			final GridView gridView = (GridView) view
					.findViewById(R.id.gd_filter_item);
			// Builds a new GridAdpter for this row. The field keeps only the most recently built
			// one, while downClick gets this row's own instance.
			griAdpter = new GridAdpter(position);

			LinearLayout llDown = (LinearLayout) view.findViewById(R.id.ll_show_all);
			ImageView ivDown = (ImageView)view.findViewById(R.id.iv_array);

			llDown.setOnClickListener(new downClick(position,ivDown,gridView,griAdpter));
			int count = 0;
			// Rows needed when expanded: more than three values give size/3 + size%3, e.g. 7
			// values gives 2 + 1 = 3; one to three values give 1; none gives 0.
			if(list.get(position).getValue().size() > 3){
				count = list.get(position).getValue().size()/3 + list.get(position).getValue().size()%3;
			}else if(list.get(position).getValue().size() > 0){
				count = 1;
			}
			// A collapsed row shows a single 45dp grid row; an expanded row shows count rows.
			if(isClick.get(position)){
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ToolsUtil.dip2px(context, 45));
				gridView.setLayoutParams(lp);
			}else{
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ToolsUtil.dip2px(context, 45) * count);
				gridView.setLayoutParams(lp);
			}
			gridView.setAdapter(griAdpter);
			return view;
		}
	}

	/**
	 * Same row layout over the stored search groups. Titles come from getFilterName, while
	 * intSearchUrl keys mapPar by getName.
	 */
	private class SearchListAdpter extends BaseAdapter{
		@Override
		public int getCount() {
			return lstSerachFilter.size();
		}

		@Override
		public Object getItem(int position) {
			return lstSerachFilter.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BaseAdapterHelper helper = BaseAdapterHelper.get(context,
					convertView, parent, R.layout.listview_filter_item);

			final View view = helper.getView();
			helper.setText(R.id.tv_title, lstSerachFilter.get(position).getFilterName());
			final GridView gridView = (GridView) view
					.findViewById(R.id.gd_filter_item);

			final SearchGridAdpter griAdpter = new SearchGridAdpter(position);
			Logs.Debug("cacacacacaca"+lstSerachFilter.get(position).getLstFilter().size());

			LinearLayout llDown = (LinearLayout) view.findViewById(R.id.ll_show_all);
			ImageView ivDown = (ImageView)view.findViewById(R.id.iv_array);
			llDown.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {
					// Toggles between one 40dp row and count rows, using the same count rule as
					// the category list, then flips the flag.
					if(isClick.get(position)){
						int count = 0;
						if(lstSerachFilter.get(position).getLstFilter().size() > 3){
							count= lstSerachFilter.get(position).getLstFilter().size()/3 + lstSerachFilter.get(position).getLstFilter().size()%3 ;
						}else if(lstSerachFilter.get(position).getLstFilter().size() > 0){
							count = 1;
						}
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ToolsUtil.dip2px(context, 40) *count);
						gridView.setLayoutParams(lp);
						griAdpter.notifyDataSetChanged();
						isClick.put(position, false);
					}else{
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ToolsUtil.dip2px(context, 40));
						gridView.setLayoutParams(lp);
						griAdpter.notifyDataSetChanged();
						isClick.put(position, true);
					}
				}
			});
			int count = 0;
			if(lstSerachFilter.get(position).getLstFilter().size() > 3){
				count = lstSerachFilter.get(position).getLstFilter().size()/3 + lstSerachFilter.get(position).getLstFilter().size()%3;
			}else if(lstSerachFilter.get(position).getLstFilter().size() > 0){
				count = 1;
			}
			if(isClick.get(position)){
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ToolsUtil.dip2px(context, 40));
				gridView.setLayoutParams(lp);
			}else{
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ToolsUtil.dip2px(context, 40) * count);
				gridView.setLayoutParams(lp);
			}
			gridView.setAdapter(griAdpter);
			return view;
		}

	}

	/**
	 * Cells for the values of group i in list. The value model's click flag is the selection that
	 * intUrl reads at confirm.
	 */
	private class GridAdpter extends BaseAdapter{
		int i;

		public GridAdpter(int i) {
			this.i = i;
		}

		@Override
		public int getCount() {
			return list.get(i).getValue().size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(i).getValue().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			BaseAdapterHelper helper = BaseAdapterHelper.get(context,
					convertView, parent, R.layout.gridview_filter_item);

			final View view = helper.getView();
			helper.setText(R.id.tv_type, list.get(i).getValue().get(position).getName());
			final TextView tvType = (TextView) view.findViewById(R.id.tv_type);

			// A null flag applies no styling here, so the cell keeps the look the view already
			// has.
			if(list.get(i).getValue().get(position).getClick() != null){
				Boolean tvTypeIsClick = list.get(i).getValue().get(position).getClick();
				if(tvTypeIsClick){
					tvType.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray_edtext_2));
					tvType.setTextColor(getResources().getColor(R.color.white));
				}else{
					tvType.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray_edtext));
					tvType.setTextColor(getResources().getColor(R.color.gray));
				}
			}

			// Toggle: null or false becomes true, true becomes false. The cell and the model
			// change together, so a redraw keeps the state. Several values in one group can be on
			// at once.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(list.get(i).getValue().get(position).getClick() != null){
						Boolean tvTypeIsClick = list.get(i).getValue().get(position).getClick();
						if(tvTypeIsClick){
							tvType.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray_edtext));
							tvType.setTextColor(getResources().getColor(R.color.gray));
							list.get(i).getValue().get(position).setClick(false);
						}else{
							tvType.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray_edtext_2));
							tvType.setTextColor(getResources().getColor(R.color.white));
							list.get(i).getValue().get(position).setClick(true);
						}
					}else{
						tvType.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray_edtext_2));
						tvType.setTextColor(getResources().getColor(R.color.white));
						list.get(i).getValue().get(position).setClick(true);
					}
				}
			});
			return view;
		}

	}

	/**
	 * Same cell behaviour over the values of stored search group i, read later by intSearchUrl.
	 */
	private class SearchGridAdpter extends BaseAdapter{
		int i;

		public SearchGridAdpter(int i) {
			this.i = i;
		}

		@Override
		public int getCount() {
			return lstSerachFilter.get(i).getLstFilter().size();
		}

		@Override
		public Object getItem(int position) {
			return lstSerachFilter.get(i).getLstFilter().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			BaseAdapterHelper helper = BaseAdapterHelper.get(context,
					convertView, parent, R.layout.gridview_filter_item);

			final View view = helper.getView();
			helper.setText(R.id.tv_type,lstSerachFilter.get(i).getLstFilter().get(position).getName());
			final TextView tvType = (TextView) view.findViewById(R.id.tv_type);

			if(lstSerachFilter.get(i).getLstFilter().get(position).getClick() != null){
				Boolean tvTypeIsClick = lstSerachFilter.get(i).getLstFilter().get(position).getClick();
				if(tvTypeIsClick){
					tvType.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray_edtext_2));
					tvType.setTextColor(getResources().getColor(R.color.white));
				}else{
					tvType.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray_edtext));
					tvType.setTextColor(getResources().getColor(R.color.gray));
				}
			}

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(lstSerachFilter.get(i).getLstFilter().get(position).getClick() != null){
						Boolean tvTypeIsClick = lstSerachFilter.get(i).getLstFilter().get(position).getClick();
						if(tvTypeIsClick){
							tvType.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray_edtext));
							tvType.setTextColor(getResources().getColor(R.color.gray));
							lstSerachFilter.get(i).getLstFilter().get(position).setClick(false);
						}else{
							tvType.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray_edtext_2));
							tvType.setTextColor(getResources().getColor(R.color.white));
							lstSerachFilter.get(i).getLstFilter().get(position).setClick(true);
						}
					}else{
						tvType.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray_edtext_2));
						tvType.setTextColor(getResources().getColor(R.color.white));
						lstSerachFilter.get(i).getLstFilter().get(position).setClick(true);
					}
				}
			});
			return view;
		}

	}

	/**
	 * Expand/collapse handler for one category row, bound to that row's grid and adapter when
	 * getView builds the row. A collapsed row opens to count rows of 40dp, and an open one shrinks
	 * back to one row.
	 */
	private class downClick implements View.OnClickListener{
		int position;
		ImageView ivDown ;
		GridView gridView;
		GridAdpter griAdpter;

		public downClick(int position, ImageView ivDown,GridView gridView,GridAdpter griAdpter) {
			this.position = position;
			this.ivDown = ivDown;
			this.gridView = gridView;
			this.griAdpter = griAdpter;
		}

		@Override
		public void onClick(View v) {
			if(isClick.get(position)){
				int count = 0;
				if(list.get(position).getValue().size() > 3){
					count= list.get(position).getValue().size()/3 + list.get(position).getValue().size()%3 ;
					Logs.Debug("count===" + count + "==" + list.get(position).getValue().size());
				}else if(list.get(position).getValue().size() > 0){
					count = 1;
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ToolsUtil.dip2px(context, 40) *count);
				gridView.setLayoutParams(lp);
				griAdpter.notifyDataSetChanged();
				isClick.put(position, false);
			}else{
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ToolsUtil.dip2px(context, 40));
				gridView.setLayoutParams(lp);
				griAdpter.notifyDataSetChanged();
				isClick.put(position, true);
			}

		}

	}

	/**
	 * Static hand-off of the search groups. The setter must run before launching in search mode,
	 * since intSearchFilter reads the list with no null check.
	 */
	public static List<SerachListFilterModel> getLstSerachFilter() {
		return lstSerachFilter;
	}

	public static void setLstSerachFilter(List<SerachListFilterModel> lstSerachFilter) {
		FilterSerachActivity.lstSerachFilter = lstSerachFilter;
	}

	/**
	 * Accessors for the shared selection map that intSearchUrl fills and passes to
	 * SerachListActivity; setMapPar replaces it outright.
	 */
	public static Map<String,String> getMapPar() {
		return mapPar;
	}

	public static void setMapPar(Map<String,String> mapPar) {
		FilterSerachActivity.mapPar = mapPar;
	}

}
