/*
 * Shows a product looked up by the "ppid" extra and, on confirmation, opens PaymentActivity for
 * the order that lookup returned. loadData fills the name, price and image from the ScanOrder
 * response and keeps orderId and productPrice. PostOrder forwards them as sub_id and price, with
 * type fixed at 1.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.DataControl;

import com.alibaba.fastjson.JSONObject;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PromotionActivity extends Activity implements View.OnClickListener{
	Context context;
	
	@ViewInject(id = R.id.back)
	ImageView back;
	
	@ViewInject(click="onClick",id = R.id.btn_ok)
	Button  btn_ok;
	
	@ViewInject(id = R.id.iv_icon)
	ImageView iv_icon;
	
	@ViewInject(id = R.id.tv_name)
	TextView tv_name;
	
	@ViewInject(id = R.id.tv_price)
	TextView tv_price;
	
	
	String ppid;
	String order_id;
	/**
	 * Read with getDouble from the same field whose text is displayed, then forwarded as a double
	 * so PaymentActivity can read it with getDoubleExtra.
	 */
	double productPrice;
	JSONObject json;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion);

		FinalActivity.initInjectedView(this);
		
		ppid = getIntent().getExtras().getString("ppid");
		context = this;
		loadData();
	}
	
	private void loadData() {
		// A failed lookup does nothing, so order_id stays null and the confirm button has no
		// effect.
		DataControl.ScanOrder(context, ppid, new DataResponse() {
			
			@Override
			public void onSucc(Object object) {
				json = (JSONObject) object;
				tv_name.setText(json.getString("productName"));
				tv_price.setText("￥"+json.getString("productPrice"));
				AsynImageUtil.display(json.getString("productImg"), iv_icon);
				order_id = json.getString("orderId");
				productPrice = json.getDouble("productPrice");
			}
			
			@Override
			public void onFail(String text) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			PostOrder();
			break;

		default:
			break;
		}
	}
	
	private void PostOrder() {
		// order_id is only set once the lookup succeeds, so tapping before that does nothing.
		if (order_id == null) {
			return;
		}
		Intent intent = new Intent(context,PaymentActivity.class);
		intent.putExtra("sub_id", order_id);
		intent.putExtra("price", productPrice);
		// Type 1 is PaymentActivity's own default, so this matches launching it without a type.
		intent.putExtra("type", 1);
		startActivity(intent);	
	}
}
