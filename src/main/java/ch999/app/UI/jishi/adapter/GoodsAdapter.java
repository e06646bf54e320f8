/*
 * Binds a list of Goods to RecyclerView rows, where a null entry in the list is drawn as a
 * progress footer instead of a goods card. When the RecyclerView uses a LinearLayoutManager, the
 * constructor adds a scroll listener that calls the registered LoadMoreDataListener once the last
 * visible row comes near the end of the list. It then sets isLoading, which blocks further calls
 * until the owner calls setLoaded. Each card's like button toggles interest through DataControl
 * and updates both the Goods object and the card's views in place.
 */
package ch999.app.UI.jishi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.isWantData;
import ch999.app.UI.jishi.model.Goods;
import ch999.app.UI.jishi.page.GoodsDetailActivity;

import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter {

    /**
     * View types returned by getItemViewType: VIEW_ITEM for a real Goods entry, VIEW_PROG for a
     * null entry, which gets the footer layout.
     */
    private static final int VIEW_ITEM = 0;
    private static final int VIEW_PROG = 1;
    private List<Goods> goodsList;
    private Context context;
    private boolean isFrist = true;
    private boolean mIsGridViewIdle = true;
    private RecyclerOnItemClickListener mOnitemClickListener;
    /**
     * Example: with 20 items, loading starts once the last visible position reaches 18, because 20
     * > 18 + 2 is false.
     */
    private int visibleThreshold = 2;//还剩下两项就加载更多
    private int lastVisibleItemPosition;//最后一项
    private int totalItemCount;//全部项数
    /**
     * Set to true when a load is triggered and cleared only by setLoaded; while it is true, scroll
     * events never call the listener again.
     */
    private boolean isLoading;// about load
    private LoadMoreDataListener mMoreDataListener;// about load
    private RecyclerView recyclerView;
    private LayoutInflater inflate;
    /**
     * Selects the location text on each card: 0 shows the district, 1 shows the formatted
     * distance, and any other value leaves the field empty.
     */
    private int type = 0;



    /**
     * setData must run before anything reads goodsList, because it turns a null list into an empty
     * one. The load-more listener is only installed for a LinearLayoutManager (GridLayoutManager
     * is a subclass, so it qualifies too); with any other manager the adapter never asks for more
     * data.
     */
    public GoodsAdapter(List<Goods> goodsList, Context context,final int type,RecyclerView recyclerView) {
        this.context = context;
        setData(goodsList);
        this.type=type;
        this.recyclerView=recyclerView;
        inflate=LayoutInflater.from(context);

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx,
                                               int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            totalItemCount = linearLayoutManager.getItemCount();

                            lastVisibleItemPosition = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            Log.d("test", "totalItemCount ="+totalItemCount +"-----lastVisibleItemPosition ="+lastVisibleItemPosition);
                            // Example: totalItemCount 20 with lastVisibleItemPosition 17 gives 20
                            // > 19, so it returns; at position 18 it is 20 > 20, false, so the
                            // else branch requests more data.
                            if (isLoading
                                    || totalItemCount > lastVisibleItemPosition
                                    + visibleThreshold) {
                                return;
                            }else{
                                if (mMoreDataListener != null) {
                                    mMoreDataListener.loadMoreData();
                                }
                                // The flag is set even when no listener is registered, so
                                // scrolling stays blocked until setLoaded is called.
                                isLoading = true;
                            }



                        }
                    });

        }

    }

    /**
     * Keeps the caller's list itself, not a copy, and does not notify the RecyclerView; whoever
     * changes the data must also trigger a refresh.
     */
    public void setData(List<Goods> data){
        if(data!=null){
            goodsList = data;
        }else{
            goodsList = new ArrayList<Goods>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType comes from getItemViewType, so a null list entry is the only way to get the
        // footer holder.
        if (viewType == VIEW_ITEM) {
            holder = new MyViewHolder(inflate.inflate(R.layout.item_jsgoods, parent, false));
        } else {
            holder = new MyProgressViewHolder(inflate.inflate(R.layout.item_footer,parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyViewHolder) {
            // Never null here, since MyViewHolder is only created for positions whose entry is
            // non-null.
            final Goods goods = goodsList.get(position);

            ((MyViewHolder) holder).tv_name.setText(goods.getUserName());
            ((MyViewHolder) holder).tv_time.setText(Tools.getTimeMinuteDiffer(goods.getTime(),goods.getServerTime()));
            ((MyViewHolder) holder).tv_District.setText((type==0?goods.getDistrict():"")+(type==1?" 距离您 "+Tools.getDistanceNorm(goods.getDistance()):""));
            ((MyViewHolder) holder).tv_item_jsgoodsTitle.setText(goods.getSellName());
            ((MyViewHolder) holder). tv_item_jsgoodsPrice.setText("¥"+Tools.valueFormat(goods.getPrice(),""));
            ((MyViewHolder) holder).tv_IndicativePrice.setText("新机价¥"+Tools.valueFormat(goods.getIndicativePrice(),""));

            // Passed inspection takes precedence over inspection support. Each branch sets
            // visibility explicitly because a recycled holder may still show the previous item's
            // badge.
            if(goods.isIsYanji()){
                ((MyViewHolder) holder).tv_Yanji.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).tv_Yanji.setText("已通过验机");
                ((MyViewHolder) holder).tv_Yanji.setTextColor(context.getResources().getColor(R.color.ufo_green));
                ((MyViewHolder) holder).tv_Yanji.setBackgroundResource(R.drawable.tongguoyanji_textview_bg);

            }else if(goods.isIsSupportYanji()){
                ((MyViewHolder) holder).tv_Yanji.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).tv_Yanji.setText("支持验机");
                ((MyViewHolder) holder).tv_Yanji.setTextColor(context.getResources().getColor(R.color.darker_blue));
                ((MyViewHolder) holder).tv_Yanji.setBackgroundResource(R.drawable.zhichiyanji_textview_bg);

            }else{
                ((MyViewHolder) holder). tv_Yanji.setVisibility(View.GONE);
            }

            ((MyViewHolder) holder).tv_like.setText(goods.getInterestCount()>0?goods.getInterestCount()+"":"喜欢");
            ((MyViewHolder) holder).tv_message.setText(goods.getMessageCount()>0?goods.getMessageCount()+"":"留言");
            ((MyViewHolder) holder).iv_like.setImageResource(goods.isIsInterested()? R.drawable.icon_like_click : R.drawable.icon_like_ulclick);
            AsynImageUtil.display(goods.getUserAvatarUri(),((MyViewHolder) holder).iv_user_icon);

            ((MyViewHolder) holder).llContent.removeAllViews();
            for(int j=0;j<goods.getPhotoUrls().size();j++){
                String url=goods.getPhotoUrls().get(j);
                ImageView iv=new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each photo is a 96dp square. Every photo except the first gets a 10dp left
                // margin, so the gaps fall only between images.
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(Tools.dip2px(context,96),Tools.dip2px(context,96));
                if(j!=0){
                    lp.setMargins(Tools.dip2px(context, 10), 0, 0, 0);
                }
                iv.setLayoutParams(lp);
                // Keeping the photos non-clickable lets taps fall through to llContent, which
                // opens the detail page.
                iv.setFocusable(false);
                iv.setClickable(false);
                AsynImageUtil.display(url,iv);
                ((MyViewHolder) holder).llContent.addView(iv);
            }
            // Listeners are rebound on every bind so that they capture this position's Goods
            // rather than the one the recycled holder last showed.
            setViewClickListener((MyViewHolder)holder,goods);
        } else if (holder instanceof MyProgressViewHolder) {
            ((MyProgressViewHolder) holder).pb
                    .setIndeterminate(true);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in goodsList marks the loading footer position.
        return goodsList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not identify a Goods entry across data changes.
        return  position;
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item_jsgoods;
        TextView tv_name; //用户名
        TextView tv_time; //时间
        TextView tv_District; //地区
        TextView tv_item_jsgoodsTitle;//宝贝标题
        TextView tv_item_jsgoodsPrice ;//宝贝价格
        TextView tv_IndicativePrice;//新机价格
        TextView tv_Yanji;//验机
        TextView tv_like;  //喜欢
        ImageView iv_like;
        TextView tv_message;//留言

        ImageView iv_user_icon;
        LinearLayout llContent;//包裹要显示的图片

        public MyViewHolder(View view) {
            super(view);
            tv_name=(TextView) view.findViewById(R.id.tv_name);
            tv_time=(TextView)view.findViewById(R.id.tv_time);
            tv_District=(TextView)view.findViewById(R.id.tv_District);
            tv_item_jsgoodsTitle=(TextView)view.findViewById(R.id.tv_item_jsgoodsTitle);
            tv_item_jsgoodsPrice=(TextView)view.findViewById(R.id.tv_item_jsgoodsPrice);
            tv_IndicativePrice=(TextView)view.findViewById(R.id.tv_IndicativePrice);
            tv_Yanji=(TextView)view.findViewById(R.id.tv_Yanji);
            tv_like=(TextView)view.findViewById(R.id.tv_like);
            iv_like=(ImageView)view.findViewById(R.id.iv_like);
            tv_message=(TextView)view.findViewById(R.id.tv_message);

            iv_user_icon=(ImageView)view.findViewById(R.id.iv_user_icon);
            llContent=(LinearLayout)view.findViewById(R.id.ll_photoContent);
            ll_item_jsgoods=(LinearLayout)view.findViewById(R.id.ll_item_jsgoods);
        }
    }



    /**
     * Tapping the card or its photo strip opens GoodsDetailActivity. Tapping the heart asks the
     * server to toggle interest and applies the server's resulting state, not simply the reverse
     * of the local one.
     */
    private void setViewClickListener(final MyViewHolder holder,final Goods goods){
        View.OnClickListener gotoDetailListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("goodsId", goods.getId());
                // UserId is sent as a String, while goodsId is sent in whatever type getId
                // returns.
                intent.putExtra("UserId",""+goods.getUserId());
                context.startActivity(intent);
            }
        };

        holder.ll_item_jsgoods.setOnClickListener(gotoDetailListener);
        holder.llContent.setOnClickListener(gotoDetailListener);


        holder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataControl.ToggleInterestSellProduct(context,goods.getId(), new DataResponse() {
                    @Override
                    public void onSucc(Object res) {
                        isWantData myData = (isWantData) res;
                        boolean isWant=myData.isIsIntersted();
                        goods.setIsInterested(isWant);
                        Tools.toast(context, isWant ? "喜欢该宝贝":"取消喜欢");
                        holder.iv_like.setImageResource(isWant ?  R.drawable.icon_like_click : R.drawable.icon_like_ulclick);
                        // The label is computed from the count before setInterestCount changes it.
                        // Example: count 1, now unliked, shows "喜欢" and then stores 0; count 5,
                        // now liked, shows "6" and stores 6.
                        holder.tv_like.setText(isWant ? (""+(goods.getInterestCount() + 1)): goods.getInterestCount()<=1?"喜欢": (""+(goods.getInterestCount() - 1)));
                        goods.setInterestCount(isWant ? goods.getInterestCount() + 1 : goods.getInterestCount() - 1);
                    }

                    @Override
                    public void onFail(String err) {
                        // On failure the Goods object and the views are left unchanged, so the
                        // heart keeps its previous state.
                        Tools.showMsg(context, err);
                    }
                });
            }
        });
    }

    /**
     * Must be called by the owner after appending loaded data; otherwise the scroll listener never
     * requests another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public interface LoadMoreDataListener {
        void loadMoreData();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null disables
     * load-more requests.
     */
    public void setOnMoreDataLoadListener(LoadMoreDataListener listener) {
        mMoreDataListener = listener;
    }

    /**
     * Holder for the footer row. Its bar is set indeterminate on each bind.
     */
    public class MyProgressViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar pb;

        public MyProgressViewHolder(View itemView) {
            super(itemView);
            pb = (ProgressBar) itemView.findViewById(R.id.pb);
        }
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        mOnitemClickListener = onItemClickListener;
    }

    public interface RecyclerOnItemClickListener {
        void onClick(View itemView );
    }





}
