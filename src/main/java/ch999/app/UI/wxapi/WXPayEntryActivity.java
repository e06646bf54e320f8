/*
 * Receives WeChat payment results for the app. onCreate builds an IWXAPI and feeds it the
 * launching intent, and onNewIntent feeds it each later one. onResp acts only on pay-type
 * responses, showing a dialog of raw fields and a toast chosen by error code. On success it also
 * broadcasts ACTION_PAY_WX_SUCCESSED to this package. It finishes after any response.
 */
package ch999.app.UI.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import library.Util.Logs;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The api field is set only here, and onNewIntent uses it as well.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        
		try {
			api.handleIntent(getIntent(), this);
		} catch (Exception e) {
		}
	}
    
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Unlike onCreate, this call has no try, so an exception from the handler propagates.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Logs.Debug("微信支付回调req："+req.toString());
	}

	@Override
	public void onResp(BaseResp resp) {

		Logs.Debug("微信支付回调resp："+resp.toString());
		// 5 is the pay response type
		if(resp.getType()==5){
			
			   // Responses of any other type skip the dialog and toasts but still reach finish.
			   AlertDialog.Builder builder = new AlertDialog.Builder(this);
			   // The fields are joined with no separators.
			   builder.setMessage( resp.errCode +resp.errStr+ resp.openId+ resp.getType() );
			   builder.show();


			   switch (resp.errCode) {
		        case BaseResp.ErrCode.ERR_OK:
		            
		            	Toast.makeText(WXPayEntryActivity.this, "支付成功!",Toast.LENGTH_LONG).show();
		            	Intent intent = new Intent("ACTION_PAY_WX_SUCCESSED");
		            	// Restricting the package means only receivers inside this app get the
		            	// success broadcast.
		            	intent.setPackage(getPackageName());
		            	sendBroadcast(intent);
		            	
		            break;
		        case BaseResp.ErrCode.ERR_USER_CANCEL:
		            Toast.makeText(WXPayEntryActivity.this, "支付取消!",Toast.LENGTH_LONG).show();
		            break;
		        case BaseResp.ErrCode.ERR_AUTH_DENIED:
		            Toast.makeText(WXPayEntryActivity.this, "被拒绝",Toast.LENGTH_LONG).show();
		            break;
		        default:
		        	Toast.makeText(WXPayEntryActivity.this, "支付失败!",Toast.LENGTH_LONG).show();
		            break;
		    }
		
		}
		// This runs for every response type, whatever the error code.
		finish();
	}

}
