/*
 * A ScrollView that, on each scroll change, checks whether the bottom of its last child lines up
 * with the bottom of the visible area. At that point it logs and, when the value passed to setSize
 * equals the length of the list passed to setRemarkDatas, shows a toast using the context passed
 * to setContext. Any other scroll change is passed on to ScrollView.
 */
package ch999.app.UI.jishi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import ch999.app.UI.app.data.RemarkData;
import ch999.app.UI.app.utils.Tools;

import java.util.List;

import library.Util.Logs;

public class MyScrollView extends ScrollView {

    private int goodsId;
    private Context context;
    int nowPage = 1;
    private int size;
    boolean flag = true;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        View contentView = getChildAt(getChildCount() - 1);

        // Gap between the child's bottom and the visible bottom edge. For example, child bottom
        // 2000, height 800 and scrollY 1200 give 0, so the view sits at the very end.
        int distance = contentView.getBottom()
                - (getHeight() + getScrollY());

        if (distance == 0) {
            Logs.Debug("========不能更深了");
            if (size == remarkDatas.size()) {
                Tools.toast(context, "到底了");
            }
        } else {

            // Runs only when the view is not at the bottom, so ScrollView's own handling is
            // skipped there.
            super.onScrollChanged(l, t, oldl, oldt);
        }

    }


    public void setSize(int size) {
        this.size = size;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<RemarkData> getRemarkDatas() {
        return remarkDatas;
    }

    public void setRemarkDatas(List<RemarkData> remarkDatas) {
        this.remarkDatas = remarkDatas;
    }

    List<RemarkData> remarkDatas;
}
