/*
 * Shows one of four order or product lists in a pull-to-refresh list, chosen by the mode code that
 * newInstance stores in the arguments and onCreate reads into stytle. onCreateView shows a
 * progress dialog and calls the loader for that mode. Each loader requests page nowPage through
 * DataControl, appends the returned entities to that mode's list and records the reported count in
 * totalPage; on page 1 it installs a fresh adapter, and on later pages it notifies the existing
 * one. Scrolling to the bottom advances nowPage and calls the same loader again, while
 * pull-to-refresh goes through updata, which first resets to page 1 and clears the list. The
 * loading flag, nowPage and totalPage are shared by all modes, and each adapter reads its mode's
 * list directly.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.JChatActivity;
import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.DirectData;
import ch999.app.UI.jishi.data.MyReturnProductInfo;
import ch999.app.UI.jishi.data.MySellProductData;
import ch999.app.UI.jishi.data.MySuccessBuyData;
import ch999.app.UI.jishi.data.MySuccessSellData;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.view.MDProgressDialog;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;

/**
 * 个人中心
 */
public class PersonCenterRightFragment extends Fragment {

    /**
     * Set from getActivity() in onCreate and used for every request, toast, dialog and Intent,
     * including those built inside the adapters.
     */
    Context context;
    /**
     * Despite its name, it holds the count field of the last successful response
     * (getSellProductCount or getProductCount). onScroll treats the list as complete when the
     * mode's row count equals it: a count of 25 with 25 rows loaded shows the no-more toast. It
     * stays 0 until a load succeeds.
     */
    private int totalPage = 0;
    PullToRefreshListView pullToRefreshListView;
    /**
     * Page asked for by the next load, starting at 1. updata and the seller list actions reset it
     * to 1, onScroll increments it and pageFailed steps it back. Three of the four loaders
     * overwrite it with the page index the server returns.
     */
    private int nowPage = 1;
    /**
     * The inner ListView of pullToRefreshListView. Adapters, divider height and the scroll
     * listener are set on it rather than on the wrapper.
     */
    ListView listView;

    /**
     * Mode code compared with the ACTION constants in each switch. It picks which loader runs,
     * which list updata clears and which list onScroll pages. It stays 0 when the fragment has no
     * arguments.
     */
    int stytle ;
    /**
     * True while a list request is in flight. Each loader sets it, and its onSucc or pageFailed
     * clears it, so onScroll does not send a second page request meanwhile.
     */
    private boolean loading = false;
    /**
     * Adapter for the MY_SEND rows. It is created on a page-1 success and reused for later pages
     * and for the reshelf and delete reloads.
     */
    MyAdapter adapter;
    /**
     * Adapter for the MY_TUIKUAN rows, created the same way by initTuiKuanData.
     */
    MyReturnAdapter myReturnAdapter;

    /**
     * One progress dialog shared by the first load and by the row actions. It is shown by
     * onCreateView and by button handlers and dismissed by the request callbacks.
     */
    MDProgressDialog wait;
    /**
     * Last MY_SEND response; only its product list and count are read.
     */
    MySellProductData data ;

    /**
     * Last responses of the MY_SELL, MY_BUY and MY_TUIKUAN loaders; each onSucc replaces the
     * matching field.
     */
    MySuccessSellData successSellData;
    MySuccessBuyData successBuyData;
    MyReturnProductInfo myReturnProductInfo;

    /**
     * Rows per mode, grown by appending each page and emptied before a reload from page 1. The
     * adapters read these lists directly, so a change to a list must be followed by
     * notifyDataSetChanged on its adapter before the ListView next lays out.
     */
    List<MySellProductData.SellProductsEntity>  SellProducts = new ArrayList<MySellProductData.SellProductsEntity>();
    List<MySuccessSellData.ProductsEntity>  MySuccessSellProducts = new ArrayList<MySuccessSellData.ProductsEntity>();
    List<MySuccessBuyData.ProductsEntity> MySuccessBuyProducts = new ArrayList<MySuccessBuyData.ProductsEntity>();
    List<MyReturnProductInfo.ProductsEntity>  MyReturnproducts = new ArrayList<MyReturnProductInfo.ProductsEntity>();
    /**
     * The mode is read here, before any view exists, so onCreateView can pick the loader.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        // Built once per fragment instance and reused by every load and row action.
        wait = new MDProgressDialog(context);
        Bundle args = getArguments();
        // Without arguments stytle keeps its default of 0, which matches none of the mode cases
        // below.
        if (args != null) {
            stytle = args.getInt("stytle");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every mode inflates this same layout; only the adapters choose different row layouts.
        View view = inflater.inflate(R.layout.fragment_person_center_left, container,
                false);
        // Runs afinal's view injection for this fragment against the freshly inflated layout.
        FinalActivity.initInjectedView(this, view);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.top_listview);
        // The scroll listener and adapters are attached to this inner list, not to the
        // pull-to-refresh wrapper.
        listView = pullToRefreshListView.getRefreshableView();
        // The dialog is dismissed in each loader's onSucc and onFail callbacks below.
        wait.show();
        intPulltoRefresh();
        // Only these four mode codes load anything. Any other value leaves the list empty, and the
        // progress dialog shown above stays open because only a load's callbacks dismiss it.
        switch (stytle){
            case ACTION.MY_SEND:
                intSellProductData();
                break;
            case ACTION.MY_BUY:
                initSucessBuyData();
                break;
            case ACTION.MY_SELL:
                intSuccessSellData();
                break;
            case ACTION.MY_TUIKUAN:
                initTuiKuanData();
                break;
        }

        return view;
    }

    /**
     * Reloads the current mode from page 1; used by pull-to-refresh and by the return list after a
     * confirmed delivery. The list is emptied and its adapter notified before the request, so the
     * ListView drops the old rows while waiting. The null checks cover a refresh before any page
     * has loaded. The progress dialog is not shown here, so the pull indicator is the only
     * feedback.
     */
    private void updata(){
        // Reset first, so the loader below asks for page 1 and its onSucc installs a fresh
        // adapter.
        nowPage =1;
        switch (stytle){
            case ACTION.MY_SEND:
                SellProducts.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                intSellProductData();
                break;
            case ACTION.MY_BUY:
                MySuccessBuyProducts.clear();
                if (buySuccessAdapter != null) buySuccessAdapter.notifyDataSetChanged();
                initSucessBuyData();
                break;
            case ACTION.MY_SELL:
                MySuccessSellProducts.clear();
                if (sellSuccessAdapter != null) sellSuccessAdapter.notifyDataSetChanged();
                intSuccessSellData();
                break;
            case ACTION.MY_TUIKUAN:
                MyReturnproducts.clear();
                if (myReturnAdapter != null) myReturnAdapter.notifyDataSetChanged();
                initTuiKuanData();
                break;
        }
    }

    /**
     * Wires the pull gesture to updata and adds a scroll listener that loads the next page of the
     * current mode once the list reaches its bottom.
     */
    private void intPulltoRefresh() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updata();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Position just past the last visible row. For example, firstVisibleItem 5 and
                // visibleItemCount 6 give 11; with totalItemCount 12 this meets the test below (11
                // >= 11), so paging is considered once the last or second-to-last row is on
                // screen.
                int lastItemId = firstVisibleItem + visibleItemCount;
                switch (stytle) {
                    case ACTION.MY_SEND:
                        if (lastItemId >= totalItemCount - 1 && totalItemCount != 0) {
                            if (totalItemCount == listView.getFooterViewsCount()) {// 只有页尾，没有数据项
                                return;
                            }
                            System.out.println("Scroll to the listview last item");
                            View last = listView.getChildAt(listView
                                    .getChildCount() - 1);
                            // The position test also passes while the last row is only partly
                            // shown. Requiring the last child's bottom to equal the list's bottom
                            // waits until the list is scrolled fully down.
                            if (last != null
                                    && listView.getBottom() == last.getBottom()) {
                                // 已滚动到底部
                                if (SellProducts.size() == totalPage) {
                                    // Reached when the row count equals the reported count, so
                                    // nothing more is requested.
                                    Tools.toast(context,"没有更多了");
                                } else if (!loading) {
                                    // nowPage is advanced before the request is sent, and onScroll
                                    // can fire many times while the list stays at the bottom, so a
                                    // further page is requested only when no list request is in
                                    // flight.
                                    nowPage++;
                                    intSellProductData();
                                }
                            }
                        }
                        break;
                    // The MY_BUY, MY_SELL and MY_TUIKUAN branches repeat the MY_SEND steps against
                    // their own lists and loaders.
                    case ACTION.MY_BUY:
                        if (lastItemId >= totalItemCount - 1 && totalItemCount != 0) {
                            if (totalItemCount == listView.getFooterViewsCount()) {// 只有页尾，没有数据项
                                return;
                            }
                            System.out.println("Scroll to the listview last item");
                            View last = listView.getChildAt(listView
                                    .getChildCount() - 1);
                            if (last != null
                                    && listView.getBottom() == last.getBottom()) {
                                // 已滚动到底部
                                if (MySuccessBuyProducts.size() == totalPage) {
                                    Tools.toast(context,"没有更多了");
                                } else if (!loading) {
                                    // The page is advanced before the request. The loader's onSucc
                                    // then replaces nowPage with the index the server reports, and
                                    // pageFailed steps it back on error.
                                    nowPage++;
                                    initSucessBuyData();
                                }
                            }
                        }
                        break;
                    case ACTION.MY_SELL:
                        if (lastItemId >= totalItemCount - 1 && totalItemCount != 0) {
                            if (totalItemCount == listView.getFooterViewsCount()) {// 只有页尾，没有数据项
                                return;
                            }
                            View last = listView.getChildAt(listView
                                    .getChildCount() - 1);
                            if (last != null
                                    && listView.getBottom() == last.getBottom()) {
                                // 已滚动到底部
                                if (MySuccessSellProducts.size() == totalPage) {
                                    Tools.toast(context,"没有更多了");
                                } else if (!loading) {
                                    nowPage++;
                                    intSuccessSellData();
                                }
                            }
                        }
                        break;
                    case ACTION.MY_TUIKUAN:
                        if (lastItemId >= totalItemCount - 1 && totalItemCount != 0) {
                            if (totalItemCount == listView.getFooterViewsCount()) {// 只有页尾，没有数据项
                                return;
                            }
                            System.out.println("Scroll to the listview last item");
                            View last = listView.getChildAt(listView
                                    .getChildCount() - 1);
                            if (last != null
                                    && listView.getBottom() == last.getBottom()) {
                                // 已滚动到底部
                                if (MyReturnproducts.size() == totalPage) {
                                    Tools.toast(context,"没有更多了");
                                } else if (!loading) {
                                    nowPage++;
                                    initTuiKuanData();
                                }
                            }
                        }
                        break;
                }
            }
        });
        // Turns the pull gesture on so the onRefresh listener above can fire.
        pullToRefreshListView.setPullToRefreshEnabled(true);
    }

    /**
     * A failed page load: paging may ask again, a page asked for on scroll steps back so the next
     * scroll asks for it again, and the refresh and the dialog end with the error shown.
     */
    private void pageFailed(String error) {
        loading = false;
        // Page 1 is never stepped back, so a failed first load or refresh keeps asking for page 1.
        // For example, a failed scroll load of page 3 returns nowPage to 2, and the next bottom
        // scroll asks for 3 again.
        if (nowPage > 1) {
            nowPage--;
        }
        pullToRefreshListView.onRefreshComplete();
        wait.dismiss();
        Tools.toast(context, error);
    }

    /**
     * Loads page nowPage of the MY_SEND list. The loading flag is raised before the request so
     * onScroll does not add another page meanwhile.
     */
    private void intSellProductData() {
        loading = true;
        DataControl.GetMySellProductInfo(context, 3, nowPage, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                loading = false;
                data =(MySellProductData) response;
                // Rows are appended, so a reload from page 1 must clear SellProducts first, as
                // updata and the reshelf and delete handlers do.
                SellProducts.addAll(data.getSellProducts());
                pullToRefreshListView.onRefreshComplete();
                // This loader keeps the nowPage it sent, unlike the other three, which take a page
                // index from the response.
                totalPage = data.getSellProductCount();
                listView.setDividerHeight(0);
                // A page-1 success installs a new adapter. Later pages only notify, which relies
                // on the adapter made by an earlier page-1 success.
                if(nowPage==1){
                    adapter = new MyAdapter();
                    listView.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }
                wait.dismiss();
            }
            @Override
            public void onFail(String error) {
                pageFailed(error);
            }
        });
    }

    /**
     * Loads page nowPage of the sold list (MY_SELL) through the same steps as the MY_SEND loader,
     * except that the page index comes back from the server.
     */
    private void intSuccessSellData() {
        loading = true;
        DataControl.GetMySuccessSellProductInfo(context, 2, nowPage, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                successSellData =(MySuccessSellData) response;
                loading = false;
                // The server's index replaces nowPage before the adapter choice, so that index,
                // not the one requested, decides whether a new adapter is installed. Requesting
                // page 2 and getting index 2 back only notifies the existing adapter.
                nowPage = successSellData.getProductIndex();
                pullToRefreshListView.onRefreshComplete();
                listView.setDividerHeight(0);
                totalPage  =  successSellData.getProductCount();
                // Rows accumulate across pages until updata clears the list.
                MySuccessSellProducts.addAll(successSellData.getProducts());
                if(nowPage==1){
                    sellSuccessAdapter=new SellSuccessAdapter();
                    listView.setAdapter(sellSuccessAdapter);
                }else{
                    sellSuccessAdapter.notifyDataSetChanged();
                }
                wait.dismiss();

            }

            @Override
            public void onFail(String error) {
                pageFailed(error);
            }
        });
    }
    /**
     * Loads page nowPage of the bought list (MY_BUY), mirroring intSuccessSellData with the buy
     * data types and BuySuccessAdapter.
     */
    private void initSucessBuyData(){
        loading = true;
        DataControl.GetMySuccessBuyProductInfo(context, 2, nowPage, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                successBuyData =(MySuccessBuyData) response;
                loading = false;
                // As in the sold loader, the server's page index replaces nowPage and drives the
                // page-1 adapter choice below.
                nowPage = successBuyData.getProductIndex();
                MySuccessBuyProducts.addAll(successBuyData.getProducts());
                pullToRefreshListView.onRefreshComplete();
                listView.setDividerHeight(0);
                totalPage  =  successBuyData.getProductCount();
                if(nowPage==1){
                    buySuccessAdapter=new BuySuccessAdapter();
                    listView.setAdapter(buySuccessAdapter);
                }else{
                    buySuccessAdapter.notifyDataSetChanged();
                }
                wait.dismiss();

            }
            @Override
            public void onFail(String error) {
                pageFailed(error);
            }
        });
    }

    /**
     * Loads page nowPage of the return list (MY_TUIKUAN) the same way as the other loaders that
     * take their page index from the server.
     */
    private  void initTuiKuanData(){
        loading = true;
        DataControl.GetMyReturnProductInfo(context, 2, nowPage, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                myReturnProductInfo = (MyReturnProductInfo) response;
                loading = false;
                MyReturnproducts.addAll(myReturnProductInfo.getProducts());
                nowPage = myReturnProductInfo.getProductIndex();
                totalPage =myReturnProductInfo.getProductCount();
                // The refresh indicator is cleared here on success and in onFail on failure.
                pullToRefreshListView.onRefreshComplete();
                listView.setDividerHeight(0);
                // An index of 1 installs a new MyReturnAdapter, whose rows open refund screens and
                // confirm deliveries.
                if(nowPage==1){
                    myReturnAdapter=new MyReturnAdapter();
                    listView.setAdapter(myReturnAdapter);
                }else{
                    myReturnAdapter.notifyDataSetChanged();
                }
                wait.dismiss();
            }

            @Override
            public void onFail(String error) {
                pageFailed(error);
            }
        });
    }

    // newInstance constructor for creating fragment with arguments
    public static PersonCenterRightFragment newInstance(int action) {
        // The mode is stored in the arguments Bundle, so each instance keeps its own mode and it
        // is restored with the fragment. onCreate reads it back into stytle.
        Bundle args = new Bundle();
        args.putInt("stytle", action);
        PersonCenterRightFragment fragment = new PersonCenterRightFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends an off-shelf request with the given id converted to a string. On success it dismisses
     * the dialog and calls intSellProductData with nowPage and SellProducts left as they are, so
     * the returned page is appended to the rows already held. On failure it shows the error in a
     * message dialog.
     */
    private void OffShelfPro(int sellerId) {
        DataControl.OffShelfProduct(context, ""+sellerId, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                wait.dismiss();
                intSellProductData();
            }

            @Override
            public void onFail(String error) {
                wait.dismiss();
                Tools.showMsg(context, error);
            }
        });
    }



    /**
     * Binds the return rows (MY_TUIKUAN) into listview_person_center_left rows. Which action
     * buttons appear, and with what text, follows the row's obsoleted flag, its two button flags,
     * tuiState and subCheck. The click handlers then decide what to do by reading the button text
     * back.
     */
    private class MyReturnAdapter  extends BaseAdapter{

        @Override
        public int getCount() {
            return MyReturnproducts.size();
        }

        @Override
        public Object getItem(int position) {
            return MyReturnproducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            BaseAdapterHelper helper;
            // BaseAdapterHelper can hand back a recycled row, which is why visibility, text and
            // text size are set here for each row instead of relying on layout defaults.
            helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.listview_person_center_left);
            View view = helper.getView();
            TextView tv_sub_check_remark = (TextView)view.findViewById(R.id.tv_sub_check_remark);
            tv_sub_check_remark.setTextSize(10);
            // This placeholder text is replaced a few lines below by the row's own sub-check
            // remark.
            tv_sub_check_remark.setText("取消订单:退验机/退快递费");

            final Button btn_1 = (Button)view.findViewById(R.id.btn_dont_want);
            // Hidden first, so only the branches below that need the second button show it again.
            btn_1.setVisibility(View.GONE);

            // Shows name, colour and remark joined by commas: name "Phone", colour "Black" and
            // remark "Used" give "Phone,Black,Used".
            helper.setText(R.id.tv_remak, MyReturnproducts.get(position).getProductName()+","+ MyReturnproducts.get(position).getProductColor()+","+ MyReturnproducts.get(position).getRemark());
            helper.setText(R.id.tv_price,"¥"+ Tools.valueFormat(MyReturnproducts.get(position).getPrice(), ""));
            helper.setText(R.id.tv_sub_check_remark, MyReturnproducts.get(position).getSubCheckRemark());


            helper.setOnClickListener(R.id.ll_item_pc_left, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows that are obsoleted or in tuiState 2 or 3 open the refund application
                    // view with userType 0 and the order and return ids. All other rows open the
                    // order detail screen with just the order id.
                    if(MyReturnproducts.get(position).isObsoleted() || MyReturnproducts.get(position).getTuiState()==3 || MyReturnproducts.get(position).getTuiState()==2){
                        Intent intent = new Intent(context, ShowRefundApplyActivity.class);
                        intent.putExtra("userType", 0);
                        intent.putExtra("orderId", ""+ MyReturnproducts.get(position).getSubId());
                        intent.putExtra("returnId", ""+ MyReturnproducts.get(position).getReturnId());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, OrderDetailJSActivity.class);
                        intent.putExtra("orderId", ""+ MyReturnproducts.get(position).getSubId());
                        startActivity(intent);
                    }

                }
            });

            // Only the first photo is loaded, and an empty photo list skips the image call.
            if (MyReturnproducts.get(position).getPhotoUris() .size()!= 0) {
                helper.setImageUrl(R.id.iv_seller, MyReturnproducts.get(position).getPhotoUris().get(0));
            }
            TextView isYanji = helper.getView(R.id.tv_is_yanji);
            TextView tradeType = helper.getView(R.id.tv_trde_type);

            final Button fahuo = helper.getView(R.id.btn_sub_check);
            Button btnContact = helper.getView(R.id.btn_contack);

            // Trade type 1 shows the in-store inspection badge and face-to-face trade. Types 2 and
            // 3 show the mail-in or no-inspection badge, with payType 1 as online payment and any
            // other payType as cash on delivery. Other trade types leave both texts as they were.
            switch (MyReturnproducts.get(position).getTradeType()) {
                case 1:
                    isYanji.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_1));
                    isYanji.setText("门店验机");
                    isYanji.setTextColor(getResources().getColor(R.color.kelly_green));
                    tradeType.setText("当面交易");
                    break;
                case 2:
                    isYanji.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_1));
                    isYanji.setText("邮寄验机");
                    isYanji.setTextColor(getResources().getColor(R.color.kelly_green));
                    if(MyReturnproducts.get(position).getPayType()==1){
                        tradeType.setText("在线支付");
                    }else{
                        tradeType.setText("货到付款");
                    }
                    break;
                case 3:
                    isYanji.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_3));
                    isYanji.setText("不验机");
                    isYanji.setTextColor(getResources().getColor(R.color.gray));
                    if(MyReturnproducts.get(position).getPayType()==1){
                        tradeType.setText("在线支付");
                    }else{
                        tradeType.setText("货到付款");
                    }
                    break;
            }


            LinearLayout rl_title = (LinearLayout)helper.getView(R.id.ll_surpot);

            // The inspection support strip is shown only when the row reports inspection.
            if(MyReturnproducts.get(position).isIsYanji()) {
                rl_title.setVisibility(View.VISIBLE);
            }else{
                rl_title.setVisibility(View.GONE);
            }


            // In this adapter the contact button is labelled for the buyer. The chat opens with
            // the row's product id, its contact id and an empty dialog key.
            btnContact.setText("联系买家");
            btnContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DirectData directData = new DirectData();
                    directData.setProductid(MyReturnproducts.get(position).getSellProductId());
                    directData.setChatUserid(MyReturnproducts.get(position).getContactId());
                    directData.setDialogKey("");
                    JChatActivity.actionStart(context, directData);
                }
            });



            // Visibility is decided in priority order. An obsoleted row hides both actions and
            // shows the void stamp. Otherwise the no-return flag decides first, then the
            // submit-address flag, then tuiState.
            ImageView zuofei_1 = (ImageView)helper.getView(R.id.zuofei_1);
            if(MyReturnproducts.get(position).isObsoleted()){
                fahuo.setVisibility(View.GONE);
                btnContact.setVisibility(View.GONE);
                zuofei_1.setVisibility(View.VISIBLE);
                helper.setBackgroundRes(R.id.zuofei_1,R.drawable.yizuofei);
            }else {
                btnContact.setVisibility(View.VISIBLE);
                zuofei_1.setVisibility(View.GONE);
                // With the no-return flag set, both buttons appear: fahuo as confirm receipt and
                // btn_1 as not received.
                if (MyReturnproducts.get(position).isShowNoTuiButton()){
                    fahuo.setVisibility(View.VISIBLE);
                    fahuo.setText("确认收货");
                    btn_1.setVisibility(View.VISIBLE);
                    btn_1.setText("未收到货");
                }else if(MyReturnproducts.get(position).isShowSubmitAddressButton()){
                    btn_1.setVisibility(View.GONE);
                    fahuo.setVisibility(View.VISIBLE);
                    fahuo.setText("发送地址");
                } else{
                    // Defaults for the tuiState switch; each case then hides the buttons it does
                    // not use.
                    fahuo.setVisibility(View.VISIBLE);
                    btnContact.setVisibility(View.VISIBLE);
                    zuofei_1.setVisibility(View.GONE);
                    switch (MyReturnproducts.get(position).getTuiState()){
                        case 0:
                            // In tuiState 0, a subCheck of 15 hides both buttons; any other
                            // subCheck offers agree-to-return on fahuo.
                            if (MyReturnproducts.get(position).getSubCheck()==15){
                                fahuo.setVisibility(View.GONE);
                                btn_1.setVisibility(View.GONE);
                            }else {
                                fahuo.setVisibility(View.VISIBLE);
                                btn_1.setVisibility(View.GONE);
                                fahuo.setText("同意退单");
                            }

                            break;
                        case 1:
                            // In tuiState 1, subCheck 13 keeps fahuo as confirm receipt and adds
                            // the not-received button when the no-return flag allows; 11, 12 and
                            // 15 hide both buttons.
                            switch (MyReturnproducts.get(position).getSubCheck()){

                                case 11:
                                    fahuo.setVisibility(View.GONE);
                                    btn_1.setVisibility(View.GONE);
                                    break;
                                case 12:
                                    fahuo.setVisibility(View.GONE);
                                    btn_1.setVisibility(View.GONE);
                                    break;
                                case 13:
                                    fahuo.setVisibility(View.VISIBLE);
                                    fahuo.setText("确认收货");
                                    if (MyReturnproducts.get(position).isShowNoTuiButton()){
                                        btn_1.setVisibility(View.VISIBLE);
                                        btn_1.setText("未收到货");
                                    }else {
                                        btn_1.setVisibility(View.GONE);
                                    }
                                    break;
                                case 15:
                                    fahuo.setVisibility(View.GONE);
                                    btn_1.setVisibility(View.GONE);
                                    break;
                            }
                            break;
                        case 2:
                            fahuo.setVisibility(View.GONE);
                            btn_1.setVisibility(View.GONE);
                            break;
                        // tuiState 3 hides every action, including contact, and stamps the row
                        // with the cancelled image.
                        case 3:
                            btn_1.setVisibility(View.GONE);
                            fahuo.setVisibility(View.GONE);
                            btnContact.setVisibility(View.GONE);
                            zuofei_1.setVisibility(View.VISIBLE);
                            helper.setBackgroundRes(R.id.zuofei_1, R.drawable.icon_yiquxiao);
                            break;
                        case 4:
                            btn_1.setVisibility(View.GONE);
                            fahuo.setVisibility(View.GONE);
                            break;
                    }

                }
            }

            // The action is chosen from the button's current text, so the texts set above must
            // match these case labels exactly.
            fahuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (fahuo.getText().toString()){

                        // Agree-to-return and send-address both open SendAddressActivity with the
                        // order id and sell-product id; send-address also passes type 1.
                        case "同意退单":
                            Intent intent = new Intent(context, SendAddressActivity.class);
                            intent.putExtra("orderId", ""+MyReturnproducts.get(position).getSubId());
                            intent.putExtra("sellId", ""+MyReturnproducts.get(position).getSellProductId());
                            startActivity(intent);
                            break;

                        case "发送地址":
                            Intent i = new Intent(context, SendAddressActivity.class);
                            i.putExtra("orderId", ""+MyReturnproducts.get(position).getSubId());
                            i.putExtra("sellId", ""+MyReturnproducts.get(position).getSellProductId());
                            i.putExtra("type",1);
                            startActivity(i);
                            break;

                        case "申诉":
                            Intent i1 = new Intent(context, AppealRefundActivity.class);
                            i1.putExtra("orderId", ""+MyReturnproducts.get(position).getSubId());
                            i1.putExtra("returnId", ""+MyReturnproducts.get(position).getReturnId());
                            startActivity(i1);
                            break;
                        // Asks for confirmation, worded by whether tradeType is 2, then reports
                        // the seller's delivery for this order. On success the server's message is
                        // toasted and the whole list reloads from page 1 through updata; on
                        // failure the error is shown in a dialog.
                        case "确认收货":
                            Tools.showMsgAndClick(context, "小九提醒", (MyReturnproducts.get(position).getTradeType()==2?"确认收货后，小九将退款给买家，请您确认已收到退回的商品。":"确认收货后，退单完成，您的宝贝将重新上架，请您确认已收到退回商品。"), "确认", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    wait.show();
                                    DataControl.SellerTakeDelivery(context, new DataResponse() {
                                        @Override
                                        public void onSucc(Object response) {
                                            wait.dismiss();
                                            // The success response is cast to String, so this
                                            // request is expected to return a text message.
                                            Tools.toast(context, (String) response);
                                            updata();
                                        }

                                        @Override
                                        public void onFail(String error) {
                                            wait.dismiss();
                                            Tools.showMsg(context, error);
                                        }
                                    }, ""+MyReturnproducts.get(position).getSubId());
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            break;

                    }
                }
            });

            // The second button acts only while it reads not received: it opens the appeal screen
            // with the order and return ids and request code 2.
            btn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    switch (btn_1.getText().toString()){
                        case "未收到货":
                            Intent intent=new Intent(context,AppealRefundActivity.class);
                            intent.putExtra("orderId", ""+MyReturnproducts.get(position).getSubId());
                            intent.putExtra("returnId", ""+MyReturnproducts.get(position).getReturnId());
                            startActivityForResult(intent, 2);
                            break;

                    }
                }
            });
            return view;
        }

    }
 /*
卖家已经卖出的
 */
    SellSuccessAdapter sellSuccessAdapter;
    /**
     * Binds the seller's sold orders (MY_SELL). Each row shows photo, remark, price, inspection
     * badge and payment text, plus one evaluation button whose label and listener depend on
     * subCheck and whether the seller has already evaluated.
     */
    private class SellSuccessAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return MySuccessSellProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return MySuccessSellProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.listview_person_center_left);
            View view =helper.getView();
            // Only the first photo is loaded, and only when the list is not empty.
            if ( MySuccessSellProducts.get(position).getPhotoUris().size() > 0) {
                helper.setImageUrl(R.id.iv_seller, MySuccessSellProducts.get(position).getPhotoUris().get(0));
            }
            helper.setText(R.id.tv_sub_check_remark, MySuccessSellProducts.get(position).getSubCheckRemark());
            helper.setText(R.id.tv_remak,MySuccessSellProducts.get(position).getProductName()+","+ MySuccessSellProducts.get(position).getProductColor()+","+ MySuccessSellProducts.get(position).getRemark());
            helper.setText(R.id.tv_price,"¥"+Tools.valueFormat(MySuccessSellProducts.get(position).getPrice(), ""));

            helper.setOnClickListener(R.id.ll_item_pc_left, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,OrderDetailJSActivity.class);
                    intent.putExtra("orderId", ""+MySuccessSellProducts.get(position).getSubId());
                    startActivity(intent);
                }
            });

            // A view keeps only its last click listener, so this refund listener is replaced below
            // whenever the button is labelled evaluate or view evaluation.
            helper.setOnClickListener(R.id.btn_dont_want, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ApplyRefundActivity.class);
                    intent.putExtra("orderId", ""+MySuccessSellProducts.get(position).getSubId());
                    startActivity(intent);
                }
            });

            final TextView isYanji = helper.getView(R.id.tv_is_yanji);
            final TextView tradeType = helper.getView(R.id.tv_trde_type);
            TextView isSurportYanji = (TextView)view.findViewById(R.id.tv_surpot);
            // tv_surpot is shown only when the product supports inspection.
            if (MySuccessSellProducts.get(position).getisSupportYanji()) {
                isSurportYanji.setVisibility(View.VISIBLE);
            } else {
                isSurportYanji.setVisibility(View.GONE);
            }

            helper.setOnClickListener(R.id.btn_contack, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DirectData directData=new DirectData();
                    directData.setProductid(MySuccessSellProducts.get(position).getSellProductId());
                    directData.setChatUserid(MySuccessSellProducts.get(position).getContactId());
                    directData.setDialogKey("");
                    JChatActivity.actionStart(context, directData);
                }
            });

            // Unlike the return adapter, the badge here is chosen by yanjiType and the payment
            // text by tradeType: 1 means online payment and any other value cash on delivery.
            switch (MySuccessSellProducts.get(position).getYanjiType()) {
                case 1:
                    isYanji.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_1));
                    isYanji.setText("门店验机");
                    isYanji.setTextColor(getResources().getColor(R.color.kelly_green));
                    tradeType.setText("当面交易");
                    break;
                case 2:
                    isYanji.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_1));
                    isYanji.setText("邮寄验机");
                    isYanji.setTextColor(getResources().getColor(R.color.kelly_green));
                    if(MySuccessSellProducts.get(position).getTradeType()==1){
                        tradeType.setText("在线支付");
                    }else{
                        tradeType.setText("货到付款");
                    }
                    break;
                case 3:
                    isYanji.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_3));
                    isYanji.setText("不验机");
                    isYanji.setTextColor(getResources().getColor(R.color.gray));
                    if(MySuccessSellProducts.get(position).getTradeType()==1){
                        tradeType.setText("在线支付");
                    }else{
                        tradeType.setText("货到付款");
                    }
                    break;
            }


            Button btnStates = (Button)helper.getView(R.id.btn_sub_check);

            Button btndontWant = (Button)helper.getView(R.id.btn_dont_want);

            // subCheck 15 hides both buttons. Any other value hides btnStates and shows
            // btndontWant as evaluate or view evaluation, depending on getisSellerEvaluated.
            switch (MySuccessSellProducts.get(position).getSubCheck()) {

                case 15:
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setVisibility(View.GONE);
                    break;
                default:
                        if(!MySuccessSellProducts.get(position).getisSellerEvaluated()){
                            btnStates.setVisibility(View.GONE);
                            btndontWant.setVisibility(View.VISIBLE);
                            btndontWant.setText("评价");
                        }else{
                            btnStates.setVisibility(View.GONE);
                            btndontWant.setVisibility(View.VISIBLE);
                            btndontWant.setText("查看评价");
                        }

                    break;
            }

            // Clicking btnStates opens the waybill entry screen for this order.
            btnStates.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context,WaybillWriteActivity.class);
                    intent.putExtra("orderId",""+MySuccessSellProducts.get(position).getSubId());
                    startActivity(intent);
                }
            });


            // The listener is picked from the label just set: evaluate opens the evaluation form
            // with 1, and view evaluation opens the evaluation view with 3.
            switch (btndontWant.getText().toString()){
                case "评价":
                    btndontWant.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int orderId=MySuccessSellProducts.get(position).getSubId();
                            JumpStart.actionStart_EvaluationItemActivity(context,orderId,1);

                        }
                    });
                    break;
                case "查看评价":
                    btndontWant.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int orderId=MySuccessSellProducts.get(position).getSubId();
                            JumpStart.actionStart_EvaluationActivity(context,orderId,3);
                        }
                    });
                    break;

            }



            return view;
        }
    }
        /*
买家已经买进的
*/
    BuySuccessAdapter buySuccessAdapter;
    /**
     * Binds the buyer's bought orders (MY_BUY). It mirrors SellSuccessAdapter but uses the buyer's
     * evaluated flag, a contact-seller label and a different number for the evaluation form.
     */
    private class BuySuccessAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return MySuccessBuyProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return MySuccessBuyProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.listview_person_center_left);
            View view = helper.getView();
            // The support strip follows getIsSupportYanji for each row.
            LinearLayout llIsYanji = (LinearLayout)helper.getView(R.id.ll_surpot);
            if(MySuccessBuyProducts.get(position).getIsSupportYanji()){
                llIsYanji.setVisibility(View.VISIBLE);
            }else{
                llIsYanji.setVisibility(View.GONE);
            }

            TextView view1 = (TextView)view.findViewById(R.id.tv_surpot);
            if (MySuccessBuyProducts.get(position).getPhotoUris().size()!=0) {
                helper.setImageUrl(R.id.iv_seller,""+MySuccessBuyProducts.get(position).getPhotoUris().get(0));
            }

            TextView tv_sub_check_remark =(TextView)view.findViewById(R.id.tv_sub_check_remark);
            // Remark text size is set for each row because the shared layout is also used by the
            // return adapter, which sets it to 10.
            tv_sub_check_remark.setTextSize(12);
            helper.setText(R.id.tv_remak, MySuccessBuyProducts.get(position).getProductName()+","+ MySuccessBuyProducts.get(position).getProductColor()+","+ MySuccessBuyProducts.get(position).getRemark());
            helper.setText(R.id.tv_price,"¥"+Tools.valueFormat(MySuccessBuyProducts.get(position).getPrice(), ""));
            helper.setText(R.id.tv_sub_check_remark, MySuccessBuyProducts.get(position).getSubCheckRemark());

            helper.setOnClickListener(R.id.ll_item_pc_left, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,OrderDetailJSActivity.class);
                    intent.putExtra("orderId", "" + MySuccessBuyProducts.get(position).getSubId());
                    startActivity(intent);
                }
            });

            // Here the contact button is labelled for the seller. The chat gets the product id,
            // the contact id and an empty dialog key.
            helper.setText(R.id.btn_contack, "联系卖家");
            helper.setOnClickListener(R.id.btn_contack, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DirectData directData=new DirectData();
                    directData.setProductid(MySuccessBuyProducts.get(position).getSellProductId());
                    directData.setChatUserid(MySuccessBuyProducts.get(position).getContactId());
                    directData.setDialogKey("");
                    JChatActivity.actionStart(context, directData);
                }
            });

            final TextView isYanji = helper.getView(R.id.tv_is_yanji);
            final TextView tradeType = helper.getView(R.id.tv_trde_type);

            // The badge follows yanjiType and the payment text follows tradeType, as in
            // SellSuccessAdapter, though case 2 here uses the bg_seller_evaluate_3 background.
            switch (MySuccessBuyProducts.get(position).getYanjiType()) {
                case 1:
                    isYanji.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_1));
                    isYanji.setText("门店验机");
                    isYanji.setTextColor(getResources().getColor(R.color.kelly_green));
                    tradeType.setText("当面交易");
                    break;
                case 2:
                    isYanji.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_3));
                    isYanji.setText("邮寄验机");
                    isYanji.setTextColor(getResources().getColor(R.color.kelly_green));
                    if(MySuccessBuyProducts.get(position).getTradeType()==1){
                        tradeType.setText("在线支付");
                    }else{
                        tradeType.setText("货到付款");
                    }
                    break;
                case 3:
                    isYanji.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_3));
                    isYanji.setText("不验机");
                    isYanji.setTextColor(getResources().getColor(R.color.gray));
                    if(MySuccessBuyProducts.get(position).getTradeType()==1){
                        tradeType.setText("在线支付");
                    }else{
                        tradeType.setText("货到付款");
                    }
                    break;
            }



            Button btnStates = (Button)helper.getView(R.id.btn_sub_check);

            Button btndontWant = (Button)helper.getView(R.id.btn_dont_want);
            // When subCheck is not 15, the branch below relabels this button and the switch
            // assigns a new listener, replacing this label and the refund listener.
            btndontWant.setText("不想要了");
            helper.setOnClickListener(R.id.btn_dont_want, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ApplyRefundActivity.class);
                    intent.putExtra("userType", 0);
                    intent.putExtra("orderId", ""+MySuccessBuyProducts.get(position).getSubId());
                    startActivity(intent);
                }
            });

            // subCheck 15 hides both buttons; otherwise the evaluate or view evaluation label
            // follows isBuyerEvaluated.
            if (MySuccessBuyProducts.get(position).getSubCheck()==15){
                btnStates.setVisibility(View.GONE);
                btndontWant.setVisibility(View.GONE);
            }else {
                if (MySuccessBuyProducts.get(position).isBuyerEvaluated()) {
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setVisibility(View.VISIBLE);
                    btndontWant.setText("查看评价");
                } else {
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setVisibility(View.VISIBLE);
                    btndontWant.setText("评价");
                }
            }

            // Evaluate passes 2 to the evaluation form, where the sold list passes 1; view
            // evaluation passes 3 in both lists.
            switch (btndontWant.getText().toString()){
                case "评价":
                    btndontWant.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int orderId=MySuccessBuyProducts.get(position).getSubId();
                            JumpStart.actionStart_EvaluationItemActivity(context,orderId,2);
                        }
                    });
                    break;
                case "查看评价":
                    btndontWant.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int orderId=MySuccessBuyProducts.get(position).getSubId();
                            JumpStart.actionStart_EvaluationActivity(context,orderId,3);
                        }
                    });
                    break;
            }
            return view;
        }

    }

    /**
     * Binds the MY_SEND rows with listview_person_center_sent. Each product offers reshelf,
     * permanent delete and edit actions and shows its view, interest and message counts.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return SellProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return SellProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.listview_person_center_sent);

            View view = helper.getView();
            RelativeLayout rl_title = (RelativeLayout)helper.getView(R.id.rl_title);
            // The title bar of this row layout is hidden for each row.
            rl_title.setVisibility(View.GONE);

            if (SellProducts.get(position).getPhotoUris().size() != 0) {
                helper.setImageUrl(R.id.iv_seller, SellProducts.get(position).getPhotoUris().get(0));
            }
            helper.setOnClickListener(R.id.ll_item_pc_left, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row opens the goods detail screen with the product id as
                    // goodsId.
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("goodsId", SellProducts.get(position).getId());
                    startActivity(intent);
                }
            });

            helper.setText(R.id.tv_remak, SellProducts.get(position).getRemark());
            helper.setText(R.id.tv_price, "¥"+Tools.valueFormat(SellProducts.get(position).getPrice(), ""));
            // Joins the view, interested-buyer and message counts: 12, 3 and 1 give "12人浏览  3个想买
            // 1个留言".
            helper.setText(R.id.tv_produc_watch_message,SellProducts.get(position).getViewCount()+"人浏览  "+SellProducts.get(position).getInterestCount()+"个想买  "+SellProducts.get(position).getMessageCount()+"个留言");

            Button btnXiajia = (Button)helper.getView(R.id.btn_xiajia);

            Button btnBianji = (Button)helper.getView(R.id.btn_share);

            // btn_share is relabelled as permanent delete and btn_xiajia as reshelf; the listeners
            // below follow these labels, not the view ids.
            btnBianji.setText("彻底删除");
            btnXiajia.setText("重新上架");
            btnXiajia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        wait.show();
                       // The id is sent as a string. Both callbacks dismiss the dialog shown just
                       // above.
                       DataControl.ReshelfProduct(context, ""+SellProducts.get(position).getId(), new DataResponse() {
                           @Override
                           public void onSucc(Object response) {
                               // The list is cleared and nowPage reset before reloading, so the
                               // reload starts again from page 1.
                               nowPage = 1;
                               SellProducts.clear();
                               adapter.notifyDataSetChanged();
                               intSellProductData();
                               // Dismissed right after the reload is started; the reload's own
                               // callbacks dismiss it again when the page arrives.
                               wait.dismiss();
                           }

                           @Override
                           public void onFail(String error) {
                               wait.dismiss();
                               Tools.toast(context,error);
                           }
                       });
                }
            });

            // This is the same button as btnBianji, looked up again by id. It asks for
            // confirmation before deleting, because a deleted product cannot be put back on sale.
            view.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                           Tools.showMsgAndClick(context, "小九提醒","彻底删除后无法再上架,确定删除吗?" ,"确认", "取消", new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   dialog.dismiss();

                                   // Unlike reshelf, the id is passed as getId returns it. Success
                                   // reloads from page 1 and shows the server's message in a
                                   // dialog; failure only shows the error.
                                   DataControl.SellerRemoveProduct(context, SellProducts.get(position).getId(), new DataResponse() {
                                       @Override
                                       public void onSucc(Object response) {
                                           nowPage = 1;
                                           SellProducts.clear();
                                           adapter.notifyDataSetChanged();
                                           intSellProductData();
                                           wait.dismiss();
                                           Tools.showMsg(context, response.toString());
                                       }

                                       @Override
                                       public void onFail(String error) {
                                           Tools.showMsg(context, error);
                                       }
                                   });
                               }
                           }, new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   dialog.dismiss();
                               }
                           });
                }
            });

            // The edit button passes the product id to JumpStart.Publish_Bianji.
            helper.setOnClickListener(R.id.btn_bianji, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpStart.Publish_Bianji(context, SellProducts.get(position).getId());
                }
            });
            return view;
        }
    }
}
