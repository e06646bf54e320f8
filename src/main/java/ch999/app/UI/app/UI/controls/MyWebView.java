/*
 * A LinearLayout that inflates a layout holding a progress bar and a NewWebView, links the two,
 * and passes URL loading and back navigation through to the web view. Callers can register a title
 * callback on the inner web view.
 */
package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.Callback_gettitle;

//此控件是直接加载了网络视图,非本地视图
public class MyWebView extends LinearLayout {
    public NewWebView newWebView;
    Context thisContext;
    private static boolean isfrist = true;
    private ProgressBar progressbar;
    /**
     * Unlike the attribute constructor, this one leaves thisContext unset.
     */
    public MyWebView(Context context) {
        super(context);
        initControl(context,null);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.thisContext = context;
        initControl(context, attrs);
    }
    /**
     * newWebView is set during construction, so this can be called any time after the view exists.
     */
    public void setNewWebViewCall(Callback_gettitle callback){
        newWebView.setCallback(callback);
    }


    //初始化控件
    public void initControl(Context context,AttributeSet attrs){
        // Inflated with no parent, so explicit match-parent params are set before adding it to
        // this layout.
        View view = View.inflate(context, R.layout.mywebview, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ProgressBar pro = (ProgressBar)view.findViewById(R.id.progressbar);
        newWebView = ((NewWebView)view.findViewById(R.id.loadWeb));
        // The inner web view receives the progress bar through SetProgressbar.
        newWebView.SetProgressbar(pro);
        addView(view);
    }

    //加载网页
    public void loadWebUrl(String url){
        newWebView.loadUrl(url);
    }
    //判断webview是否能够后退
    public boolean canGoBack(){
      return newWebView.canGoBack();
    }
    //执行后退
    public void goBack(){
       newWebView.goBack();
    }
}
