/*
 * Binds a list of Goods to ListView rows using the same card layout as the RecyclerView adapter,
 * always showing the district followed by the distance. Text, the badge and the like state are
 * refreshed on every getView call. The avatar and photos are only loaded when the item's display
 * flag is set or the adapter-wide isFrist flag is true, and loading sets the item's flag so that
 * later binds reload it. setFrist and setItemDisplay let the owner decide when image loading is
 * allowed. The like button works as in the RecyclerView adapter.
 */
package ch999.app.UI.jishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ch999.app.UI.R;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.isWantData;
import ch999.app.UI.jishi.model.Goods;
import ch999.app.UI.jishi.page.GoodsDetailActivity;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

import library.Util.Logs;

public class NearbyGoodsAdapter extends BaseAdapter {
    private List<Goods> goodsList;
    private Context context;
    /**
     * While true, every bound row loads its images and marks itself displayed; once set to false,
     * only rows already flagged through setDisplay load them.
     */
    private boolean isFrist = true;
    public NearbyGoodsAdapter(List<Goods> goodsList, Context context) {
        this.context = context;
        setData(goodsList);
    }

    /**
     * Stores the caller's list reference directly and replaces null with an empty list, so the
     * count is 0 instead of a crash.
     */
    public void setData(List<Goods> data){
        if(data!=null){
            goodsList = data;
        }else{
            goodsList = new ArrayList<Goods>();
        }
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Goods getItem(int i) {
        return goodsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final Goods goods = goodsList.get(i);

        BaseAdapterHelper baseAdapterHelper=BaseAdapterHelper.get(context,view,viewGroup,R.layout.item_jsgoods);
        baseAdapterHelper.setText(R.id.tv_name, goods.getUserName());
        baseAdapterHelper.setText(R.id.tv_time, Tools.getTimeMinuteDiffer(goods.getTime(),goods.getServerTime()));
        // Unlike the RecyclerView adapter's type switch, this always combines the district and the
        // distance.
        baseAdapterHelper.setText(R.id.tv_District, goods.getDistrict()+" 距离您"+
                        Tools.getDistanceNorm(goods.getDistance()));
        baseAdapterHelper.setText(R.id.tv_item_jsgoodsTitle, goods.getSellName());
        baseAdapterHelper.setText(R.id.tv_item_jsgoodsPrice, "￥" + Tools.valueFormat(goods.getPrice(), ""));
        baseAdapterHelper.setText(R.id.tv_IndicativePrice, "新机价￥" + Tools.valueFormat(goods.getIndicativePrice(), ""));

        if(goods.isIsYanji()){
            baseAdapterHelper.setVisible(R.id.tv_Yanji, true);
            baseAdapterHelper.setText(R.id.tv_Yanji, "已通过验机");
            baseAdapterHelper.setTextColorRes(R.id.tv_Yanji, R.color.ufo_green);
            baseAdapterHelper.setBackgroundRes(R.id.tv_Yanji, R.drawable.tongguoyanji_textview_bg);

        }else if(goods.isIsSupportYanji()){
            baseAdapterHelper.setVisible(R.id.tv_Yanji, true);
            baseAdapterHelper.setText(R.id.tv_Yanji, "支持验机");
            baseAdapterHelper.setTextColorRes(R.id.tv_Yanji,R.color.darker_blue);
            baseAdapterHelper.setBackgroundRes(R.id.tv_Yanji, R.drawable.zhichiyanji_textview_bg);

        }else{
            baseAdapterHelper.setVisible(R.id.tv_Yanji, false);
        }
        baseAdapterHelper.setText(R.id.tv_like, goods.getInterestCount()>0?goods.getInterestCount()+"":"喜欢");
        baseAdapterHelper.setText(R.id.tv_message, goods.getMessageCount()>0?goods.getMessageCount()+"":"留言");
        baseAdapterHelper.setImageResource(R.id.iv_like,goods.isIsInterested()? R.drawable.icon_like_click : R.drawable.icon_like_ulclick);


        // Images are handled separately so they can be skipped, while the text above is always
        // refreshed.
        Loadimg(i, baseAdapterHelper);

        // Listeners are reattached on each getView so that they capture this row's Goods, not the
        // one the recycled view held before.
        setViewClickListener(baseAdapterHelper,goods);
        return baseAdapterHelper.getView();
    }

    private void setViewClickListener(final BaseAdapterHelper helper,final Goods goods){

        View.OnClickListener gotoDetailListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("goodsId", goods.getId());
                intent.putExtra("UserId",""+goods.getUserId());
                context.startActivity(intent);
            }
        };

        helper.setOnClickListener(R.id.ll_item_jsgoods, gotoDetailListener);
        helper.setOnClickListener(R.id.ll_photoContent,gotoDetailListener);

        helper.setOnClickListener(R.id.iv_like, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataControl.ToggleInterestSellProduct(context,goods.getId(), new DataResponse() {
                    @Override
                    public void onSucc(Object res) {
                        isWantData myData = (isWantData) res;
                        boolean isWant=myData.isIsIntersted();
                        goods.setIsInterested(isWant);
                        Tools.toast(context, isWant ? "喜欢该宝贝":"取消喜欢");
                        helper.setImageResource(R.id.iv_like,isWant ?  R.drawable.icon_like_click : R.drawable.icon_like_ulclick);
                        // Label and count update the same way as in GoodsAdapter: the label is
                        // read from the old count, then the count is stored.
                        helper.setText(R.id.tv_like, isWant ? (""+(goods.getInterestCount() + 1)): goods.getInterestCount()<=1?"喜欢": (""+(goods.getInterestCount() - 1)));
                        goods.setInterestCount(isWant ? goods.getInterestCount() + 1 : goods.getInterestCount() - 1);
                    }

                    @Override
                    public void onFail(String err) {
                        Tools.showMsg(context, err);
                    }
                });
            }
        });
    }

    /**
     * Loads the avatar and the photo strip for row i only when that is allowed.
     */
    private void Loadimg(int i, BaseAdapterHelper baseAdapterHelper) {
            Logs.Debug("i:"+i+"display:"+goodsList.get(i).isDisplay()+"isFirst:"+isFrist);
        // Example: if isFrist is false and item 7 has never been flagged, nothing here runs, and
        // the row's avatar and photo strip stay as they were in the reused view.
        if(goodsList.get(i).isDisplay()||isFrist){
            Logs.Debug("执行了加载图片");
            // Flagging the item means that rebinding it later loads its images even after isFrist
            // is turned off.
            goodsList.get(i).setDisplay(true);
            // The view's tag is set to the URL being displayed, just before the load is started.
            baseAdapterHelper.getView(R.id.iv_user_icon).setTag(goodsList.get(i).getUserAvatarUri());
            AsynImageUtil.display(goodsList.get(i).getUserAvatarUri(), (ImageView) baseAdapterHelper.getView(R.id.iv_user_icon));
            List<String> photoUrls = goodsList.get(i).getPhotoUrls();
            LinearLayout photoContent = ((LinearLayout) baseAdapterHelper.getView(R.id.ll_photoContent));
            // Cleared first because a reused row view still holds the previous item's photos.
            photoContent.removeAllViews();
            for (int j = 0; j < photoUrls.size(); j++) {
                ImageView iv = new ImageView(context);

                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Tools.dip2px(context, 96), Tools.dip2px(context, 96));
                if (j != 0) {
                    lp.setMargins(Tools.dip2px(context, 10), 0, 0, 0);
                }
                iv.setLayoutParams(lp);
                iv.setFocusable(false);
                iv.setClickable(false);
                iv.setTag(photoUrls.get(j));
                // Unlike the RecyclerView adapter, photos here are shown with a default
                // placeholder image.
                AsynImageUtil.display(photoUrls.get(j), iv, R.drawable.defaultimg);
                photoContent.addView(iv);
            }
        }

    }

    public boolean isFrist() {
        return isFrist;
    }

    public void setFrist(boolean frist) {
        isFrist = frist;
    }

    /**
     * Marks an item so that its images load on its next bind; an id at or beyond the list size is
     * ignored. It does not refresh the list by itself.
     */
    public void setItemDisplay(int id){
        if(id<goodsList.size()){
            goodsList.get(id).setDisplay(true);
        }
    }
}
