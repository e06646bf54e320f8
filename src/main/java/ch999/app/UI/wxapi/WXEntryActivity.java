/*
 * Receives WeChat callbacks and hands them back to the app. onCreate passes the launching intent
 * to the wxApi of four screens in turn. onResp puts a login code into the static WX_CODE of
 * whichever screen has its static isWXLogin flag set. With no flag set, it shows a toast and posts
 * an event on the shared bus. It finishes after every response, and a later intent only replaces
 * the current one and closes it.
 */
package ch999.app.UI.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import ch999.app.UI.app.UI.HongBaoActivity;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.UI.WebViewAcivity;
import ch999.app.UI.jishi.page.weixinActivity;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import library.Util.Logs;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
	
    @Override
    	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	        // Builds the app's own launch intent, so a message request from WeChat brings the app
	        // to the front instead of staying in this activity.
	        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
	        startActivity(iLaunchMyself);
        
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Only app-extend payloads show their extInfo text; a null message, a null media object or
        // any other media type is ignored.
        if (msg != null && msg.mediaObject != null
              && (msg.mediaObject instanceof WXAppExtendObject)) {
          WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
          Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		try {
				// Each handler gets its own try, so an exception from one screen's wxApi does not
				// stop the later screens from seeing the intent.
				weixinActivity.wxApi.handleIntent(getIntent(), this);
			
		} catch (Exception e) {
		}
		
		try {
			Userload.wxApi.handleIntent(getIntent(), this);
		
	} catch (Exception e) {
	}
		try {
			HongBaoActivity.wxApi.handleIntent(getIntent(), this);
		
		} catch (Exception e) {
		}
		
		
		try {
				WebViewAcivity.wxApi.handleIntent(getIntent(), this);
			
			} catch (Exception e) {
			}
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the current one so getIntent returns it, but it is not passed to
        // any handler before the activity closes.
        setIntent(intent);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
    	Logs.Debug("baseResp=="+resp.errStr);
    	
    		switch (resp.errCode) {
    		case BaseResp. ErrCode. ERR_OK:
    			// The flags are checked in the fixed order Userload, HongBaoActivity,
    			// weixinActivity, and the first one set wins. The cast assumes that a successful
    			// response seen while a flag is set is a SendAuth.Resp.
    			if (Userload.isWXLogin) {
    				SendAuth.Resp re = (SendAuth.Resp)resp;
    				Userload.WX_CODE  = re.code;
    				finish();
    				break;
    				
				} else if (HongBaoActivity.isWXLogin) {
					SendAuth.Resp re = (SendAuth.Resp)resp;
					HongBaoActivity.WX_CODE  = re.code;
					finish();
					break;
				} else if (weixinActivity.isWXLogin) {
					SendAuth.Resp re = (SendAuth.Resp)resp;
					weixinActivity.WX_CODE  = re.code;
					finish();
					break;
				}
    				else {
    					// No login flag is set, so success is reported as a toast plus bus action
    					// 10041 for any subscriber.
    					Toast.makeText(WXEntryActivity.this, "成功",Toast.LENGTH_LONG ).show();
    					
    					PostEvent postEvent = new PostEvent();
    					postEvent.setAction(10041);
    					BusProvider.getInstance().post(postEvent);
					}
    			
    			break;
    		case BaseResp.ErrCode.ERR_USER_CANCEL:
    			Toast.makeText(WXEntryActivity.this, "取消",Toast.LENGTH_LONG ).show();
    			break;

    		case BaseResp.ErrCode.ERR_AUTH_DENIED:
    			Toast.makeText(WXEntryActivity.this, "拒绝",Toast.LENGTH_LONG ).show();
    			break;
    		default:
    			// This covers any code other than OK, cancel and denied, and it also posts bus
    			// action 10042.
    			Toast.makeText(WXEntryActivity.this, "失败",Toast.LENGTH_LONG ).show();
    			
    			PostEvent postEvent = new PostEvent();
    			postEvent.setAction(10042);
    			BusProvider.getInstance().post(postEvent);
    			
    			break;
    		}
    	// This runs after every branch, so the activity never outlives a response.
    	finish();
      }
}
