/*
 * Shows a seller's profile for the int "sellerId" extra, which defaults to 0 when absent: avatar,
 * name, sale counts, a grid of products and a grid of evaluation tags. A single GetSellerInfo
 * request fills everything. Its success callback stores the products and evaluates lists and only
 * then creates the two adapters, which read those fields directly. Tapping a product opens its
 * detail page, and the header's right-hand text works as a report button that needs a logged-in
 * user. The progress dialog shown in onCreate is closed by either callback.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.jishi.data.SellerInfoData;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.MDProgressDialog;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 卖家信息
 *
 */
public class SellerInfoActivity extends baseActivity implements View.OnClickListener{

	/**
	 * Bound to the header's close view, but onCreate relabels it as the report action, and onClick
	 * handles R.id.close as report.
	 */
	@ViewInject(id=R.id.close,click="onClick")
	TextView tvReport;
	@ViewInject(id=R.id.back,click="onClick")
	ImageView ivBack;
	@ViewInject(id=R.id.title)
	TextView title;
	@ViewInject(id=R.id.iv_header)
	ImageView ivHeader;
	@ViewInject(id=R.id.tv_name)
	TextView tvName;
	@ViewInject(id=R.id.tv_sell_count)
	TextView sellCount;
	@ViewInject(id=R.id.tv_sucess_count)
	TextView sellSucessCount;
	
	@ViewInject(id=R.id.gd_products)
	GridView gdProducts;
	@ViewInject(id=R.id.gd_evaluates)
	GridView gdEvaluate;
	@ViewInject(id=R.id.tv_fabu_count)
	TextView tvFabu;
	@ViewInject(id=R.id.tv_shoudao)
	TextView tvShoudao;
	@ViewInject(id=R.id.tl_comment_detail)
	RelativeLayout tl_comment_detail;
	
	/**
	 * Both adapters read evaluates and products, which stay null until the response arrives, so
	 * the adapters are only created after those fields are set.
	 */
	private MyGridAdpter eAdpter;
	ProductsAdpter pAdpter;
	private List<SellerInfoData.EvaluatesEntity> evaluates;
	private List<SellerInfoData.ProductsEntity> products;
	private MDProgressDialog wait;
	
	private int sellerId;
	
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_detail);
		FinalActivity.initInjectedView(this);
		context = this;
		wait = new MDProgressDialog(context);
		title.setText("个人信息");
		tvReport.setText("举报");
		// Shown before the request starts; only GetSellerInfo's success or failure callback
		// dismisses it.
		wait.show();
		sellerId = getIntent().getIntExtra("sellerId", 0);
		initData();
		setUp();
	}

	private void setUp() {
		// Installed before any data exists. Rows come from the adapter's getItem, so taps can only
		// happen once pAdpter is set.
		gdProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				SellerInfoData.ProductsEntity entity = (SellerInfoData.ProductsEntity) adapterView.getItemAtPosition(i);
				GoodsDetailActivity.actionStart(context,entity.getSellProductId());
			}
		});
	}

	private void initData() {
		DataControl.GetSellerInfo(context, sellerId, new DataResponse() {
			
			@Override
			public void onSucc(Object response) {
				final SellerInfoData data = (SellerInfoData)response;
				AsynImageUtil.display(data.getUserAvatarUri(), ivHeader);
				tvName.setText(data.getUserName());
				sellCount.setText(data.getSellProductCount()+"");
				sellSucessCount.setText(data.getSuccessSellProductCount()+"");
				// The count in brackets is the size of the returned product list, which can differ
				// from getSellProductCount shown above.
				tvFabu.setText("卖家宝贝("+data.getProducts().size()+")");
				
				int pingjiaCount = 0;
				for (int i = 0; i < data.getEvaluates().size(); i++) {
					pingjiaCount += data.getEvaluates().get(i).getCount();
				}
				
				tvShoudao.setText("收到的评价");
				evaluates = data.getEvaluates();
				// Captures this response, so the evaluations screen receives its id as a string in
				// the "userId" extra.
				tl_comment_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i=new Intent(context,AllEvaluatesActivity.class);
                        i.putExtra("userId",""+data.getId());
                        startActivity(i);
                    }
                });
				eAdpter = new MyGridAdpter();
				gdEvaluate.setAdapter(eAdpter);
				
				products = data.getProducts();
				pAdpter = new ProductsAdpter();
				gdProducts.setAdapter(pAdpter);
				wait.dismiss();
			}
			
			@Override
			public void onFail(String error) {
				wait.dismiss();
				Tools.toast(context, error);
			}
		});
		
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.back:
				finish();
				break;
			case R.id.close:
				// An empty stored user id means nobody is logged in. Login opens with type 10017;
				// otherwise the report screen opens for sellerId.
				if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
					Intent intent = new Intent(context, Userload.class);
					intent.putExtra("type", 10017);
					startActivity(intent);
				} else {
					JumpStart.actionStart(context, null, 0, 1, sellerId);
				}
				break;
		}
	}

	/**
	 * Product grid rows. Status 2 or 4 shows the sold badge, 3 shows the other badge, and any
	 * other status hides it. The explicit hide keeps a recycled row from keeping an earlier badge.
	 */
	private class ProductsAdpter extends BaseAdapter {

		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public Object getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// BaseAdapterHelper reuses convertView when one is given, so every field below must be
			// set on each call.
			BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView,
					parent, R.layout.gd_products_item);
			View view = helper.getView();
			ImageView iv = (ImageView) helper.getView(R.id.iv_photouri);
			ImageView haSold = (ImageView) helper.getView(R.id.iv_has_sold);
			AsynImageUtil.display(products.get(position).getPhotoUri(), iv);
			// Name and colour are joined with no separator, so "Phone" and "Black" show as
			// "PhoneBlack".
			helper.setText(R.id.tv_detail, products.get(position).getProductName()+products.get(position).getProductColor());
			helper.setText(R.id.tv_price, "¥"+products.get(position).getPrice());
			helper.setText(R.id.tv_location, products.get(position).getDistrict());
			if (products.get(position).getStatus() == (2)
					|| products.get(position).getStatus() == (4)) {
				haSold.setVisibility(View.VISIBLE);
				haSold.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.has_sold));
			} else if (products.get(position).getStatus() == (3)) {
				haSold.setVisibility(View.VISIBLE);
				haSold.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.yixiajia));
			} else
				haSold.setVisibility(View.GONE);
			return view;
		}

	}
	
	/**
	 * Evaluation tag grid, one cell per entry in evaluates.
	 */
	private class MyGridAdpter extends BaseAdapter {

		@Override
		public int getCount() {
			return evaluates.size();
		}

		@Override
		public Object getItem(int position) {
			return evaluates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView,
					parent, R.layout.gd_all_pingjia);
			View view = helper.getView();
			// A zero count shows the label alone; otherwise label, "+", and count, so "Fast" with
			// 5 shows "Fast+5".
			if (evaluates.get(position).getCount() != 0)
				helper.setText(R.id.tv_type, evaluates.get(position).getEvaluate()
						+ "+" + evaluates.get(position).getCount());
			else
				helper.setText(R.id.tv_type, evaluates.get(position).getEvaluate());
			TextView tv = (TextView) view.findViewById(R.id.tv_type);
			// Type 1 gets the green style, and every other type, including unknown ones, gets the
			// red style.
			if (evaluates.get(position).getType() == 1) {
				tv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_seller_evaluate_1));
				tv.setTextColor(getResources().getColor(R.color.kelly_green));
			} else {
				tv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_seller_evaluate_2));
				tv.setTextColor(getResources().getColor(R.color.font_red));
			}
			return view;
		}

	}


}
