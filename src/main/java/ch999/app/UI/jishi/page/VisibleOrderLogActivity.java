/*
 * Shows the express log of one order as a timeline list. onCreate binds the views, reads orderId
 * and calls QuerySellerExpress while a progress dialog is shown. When the response reports
 * success, each log entry's content and time become an OrderLogs item, and setData hides the hint
 * and attaches an OrderLogsTimeLineAdapter. A response reporting failure, or a failed request,
 * shows the message and leaves the hint visible.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.adapter.OrderLogsTimeLineAdapter;
import ch999.app.UI.jishi.model.ExpressLogs;
import ch999.app.UI.jishi.model.OrderLogs;

import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.view.BaseActivity;
import com.scorpio.frame.view.MDProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class VisibleOrderLogActivity extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(id = R.id.activity_head_leftview, click = "onClick")
	ImageView activity_head_leftview;
	
	@ViewInject(id = R.id.vol_listview)
	ListView listView;
	@ViewInject(id = R.id.tv_volHint)
	TextView tv_volHint;
	
	private List<OrderLogs> ols;
	private OrderLogsTimeLineAdapter adapter;
	private Context context;
	private String orderId;
	private MDProgressDialog waitDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visibleorderlog);
		init();
		initData();
	}
	
	private void init(){
		FinalActivity.initInjectedView(this);
		context = this;
		orderId = getIntent().getStringExtra("orderId");
		waitDialog = new MDProgressDialog(context);
	}
	
	private void initData(){
		waitDialog.show();
		DataControl.QuerySellerExpress(context, orderId, new DataResponse() {
			
			@Override
			public void onSucc(Object response) {
				waitDialog.dismiss();
				ExpressLogs eLogs = (ExpressLogs) response;
				// A request can succeed and still carry a failed query. isIsQuerySuccess decides
				// between listing the logs and showing the returned message.
				if(eLogs.isIsQuerySuccess()){
					ols = new ArrayList<OrderLogs>();
					for (ExpressLogs.LogsBean logs : eLogs.getLogs()) {
						ols.add(new OrderLogs(logs.getContent(), logs.getTime()));	
					}
					setData();
				}else{
					Tools.showMsg(context, eLogs.getMessage());
				}
			}
			
			@Override
			public void onFail(String error) {
				waitDialog.dismiss();
				Tools.showMsg(context, error);
			}
		});
		
	}
	
	/**
	 * Runs only after ols is built. The hint is hidden even when ols has zero entries, which
	 * leaves an empty list.
	 */
	private void setData(){
		tv_volHint.setVisibility(View.GONE);
		adapter = new OrderLogsTimeLineAdapter(context, ols);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_head_leftview:
			finish();
			break;
		}
	}

}
