/*
 * Loads one user's evaluations once when the screen opens, then shows a summary of evaluation tags
 * in a grid and each evaluation in a list, with a small tag grid nested in every list row.
 * onCreate reads the user id from the launching intent, shows a progress dialog and calls
 * initData, whose success callback drops entries without "other" data, then attaches both adapters
 * and dismisses the dialog. The list adapter passes each row's tags and position to the nested tag
 * adapter through the shared fields Tags and index. A type of 1 gets green "满意" styling
 * throughout, and any other value gets red "不满意" styling.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.AllEvaluateData;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.view.MDProgressDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class AllEvaluatesActivity extends baseActivity {
    private MDProgressDialog wait;
    private Context context;
    @ViewInject(id = R.id.gd_all_evaluates)
    GridView gd_all_evaluates;
    List<String> Tags;
    MyGridViewAdapter tagsAdapter;
    MyListViewAdapter myListViewAdapter;
    @ViewInject(id = R.id.text)
    TextView tvCenter;
    @ViewInject(id = R.id.back)
    ImageView ivBack;
    @ViewInject(id = R.id.lv_details)
    ListView lv_details;
    /**
     * Both lists stay null until the request succeeds, which is why the adapters that read them
     * are only created inside the success callback.
     */
    List<AllEvaluateData.EvaluateTagsEntity> EvaluateTags;
    List<AllEvaluateData.EvaluateDetailsEntity> EvaluateDetails;
    String userId;
    AllEvaluateData data;
    /**
     * Holds only the adapter made for the most recently bound row; each row's grid keeps its own
     * instance.
     */
    EvaluateAdapter evaluateAdapter;
    /**
     * Position of the list row most recently bound; each EvaluateAdapter copies it when created
     * to pick its colours.
     */
    private int index;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_evaluates);
        // Must run before any injected view is touched; tvCenter and ivBack are null until this
        // binds them.
        FinalActivity.initInjectedView(this);
        context=this;
        tvCenter.setText("全部评价");
        wait=new MDProgressDialog(context);
        // Shown before the request starts; both the success and failure callbacks dismiss it.
        wait.show();
        // Read from the "userId" extra; stays null if the caller did not supply it, and is passed
        // to the request as is.
        userId=getIntent().getStringExtra("userId");
        lv_details.setDividerHeight(0);
        initData();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        DataControl.GetUserEvaluates(context, userId, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                data= (AllEvaluateData) response;
                EvaluateTags=data.getEvaluateTags();
                EvaluateDetails=data.getEvaluateDetails();
                // Removes entries whose getOther() is null, because every list row reads its name,
                // remark, avatar, time and tags from that object. The i-- keeps the loop on the
                // element that shifted into the freed slot: for [A, B(no other), C], removing B at
                // i=1 moves C to index 1, i drops to 0, and the next pass checks C.
                for (int i = 0; i <EvaluateDetails.size() ; i++) {
                    AllEvaluateData.EvaluateDetailsEntity ee=EvaluateDetails.get(i);
                    if(ee.getOther()==null){
                        EvaluateDetails.remove(i);
                        i--;
                    }
                }

                // Created only after filtering, so getCount and getView see the cleaned list.
                tagsAdapter=new MyGridViewAdapter();
                gd_all_evaluates.setAdapter(tagsAdapter);

                myListViewAdapter=new MyListViewAdapter();
                lv_details.setAdapter(myListViewAdapter);

                wait.dismiss();
            }

            @Override
            public void onFail(String error) {
                wait.dismiss();
                Tools.toast(context,error);
            }
        });
    }

    private class MyGridViewAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return EvaluateTags.size();
        }

        @Override
        public Object getItem(int position) {
            return EvaluateTags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.gd_all_pingjia);
            View view = helper.getView();
            TextView tv= (TextView) view.findViewById(R.id.tv_type);
            // Type 1 gets the green background and text; every other type gets the red pair.
            if(EvaluateTags.get(position).getType()==1){
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_1));
                tv.setTextColor(getResources().getColor(R.color.kelly_green));
            }else{
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_2));
                tv.setTextColor(getResources().getColor(R.color.font_red));
            }

            // Label is the tag's evaluate text, a "+" and its count, so a count of 3 ends in "+3".
            helper.setText(R.id.tv_type, EvaluateTags.get(position).getEvaluate() + "+" + EvaluateTags.get(position).getCount());
            return view;
        }
    }

    private class MyListViewAdapter extends BaseAdapter{
        public MyListViewAdapter(){
            Logs.Debug(EvaluateDetails.toString());
        }

        @Override
        public int getCount() {
            return EvaluateDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return EvaluateDetails.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // BaseAdapterHelper.get reuses convertView when it is given one, so every property set
            // below has to be set again on each bind.
            BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.evaluate_list_item);
            View view = helper.getView();
            TextView tv_pinjia = (TextView) helper.getView(R.id.tv_pinjia);
            // Forced visible because a recycled row may come back in any state.
            view.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_name, EvaluateDetails.get(position).getOther().getUserName());

            // An empty remark hides the remark line completely rather than showing a blank line.
            // The else branch restores visibility for recycled rows.
            if (Tools.isEmpty(EvaluateDetails.get(position).getOther().getRemark())) {
                tv_pinjia.setVisibility(View.GONE);
            }else {
                tv_pinjia.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_pinjia, EvaluateDetails.get(position).getOther().getRemark());
            }
            CircleImageView iv = (CircleImageView) helper.getView(R.id.iv_header);
            AsynImageUtil.display(EvaluateDetails.get(position).getOther().getUserAvatarUri(), iv);
            // Shows "买家  " followed by Tools.getTimeMinuteDiffer applied to the entry's evaluate
            // time and the server time.
            helper.setText(R.id.tv_incom, "买家  " + Tools.getTimeMinuteDiffer(EvaluateDetails.get(position).getOther().getEvaluateTime(), EvaluateDetails.get(position).getOther().getServerTime()));
            GridView gdComment = (GridView) helper.getView(R.id.gd_details);
            // Shared fields: the nested tag grid built just below copies Tags and index when it
            // is created, so it keeps this row's values.
            Tags = EvaluateDetails.get(position).getOther().getTags();
            index=position;
            TextView manyi= (TextView) helper.getView(R.id.tv_manyi);
            // The satisfaction label and face icon follow the same type rule as the tag colours: 1
            // is satisfied and green, anything else is unsatisfied and red.
            if(data.getEvaluateDetails().get(index).getOther().getType()==1){
                manyi.setText("满意");
                manyi.setTextColor(getResources().getColor(R.color.kelly_green));
                helper.setBackgroundRes(R.id.iv_biaoqing,R.drawable.xiaoxiaoxiao);
            }else{
                manyi.setText("不满意");
                manyi.setTextColor(getResources().getColor(R.color.font_red));
                helper.setBackgroundRes(R.id.iv_biaoqing,R.drawable.kukuku);
            }
            // A fresh adapter per bind, so the nested grid always shows the Tags and index that
            // were set just above.
            evaluateAdapter=new EvaluateAdapter();
            gdComment.setAdapter(evaluateAdapter);
            return view;
        }
    }

    private class EvaluateAdapter extends BaseAdapter{
        /**
         * Copied at construction so later binds that overwrite the shared fields do not change
         * this grid's contents.
         */
        private final List<String> tags = Tags;
        private final int row = index;

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.gd_all_pingjia);
            View view = helper.getView();
            helper.setText(R.id.tv_type, tags.get(position));
            TextView tv= (TextView) helper.getView(R.id.tv_type);
            // Looks up the type of the row this grid belongs to, so its tag colours match that
            // row's 满意/不满意 label.
            if(data.getEvaluateDetails().get(row).getOther().getType()==1){
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_1));
                tv.setTextColor(getResources().getColor(R.color.kelly_green));
            }else{
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_2));
                tv.setTextColor(getResources().getColor(R.color.font_red));
            }
            return view;
        }
    }
}
