/*
 * Shows the replies to one experience post and lets a signed-in user add a reply. onCreate reads
 * the ReviewData from the "data" extra, attaches ExpeAdapter to the shared list, fetches existing
 * replies through request, and registers a soft-keyboard watcher. Sending posts the reply through
 * DataControl.reviewExperience. On success it appends a locally built row instead of fetching
 * again. Keyboard show and hide callbacks become messages for KeyHandler: it shows the send button
 * on hide, and sends a user with no stored id to login when the keyboard opens.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.data.DiscussData;
import ch999.app.UI.app.data.ReviewData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.view.KeyBoradLayout;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.SoftKeyboard;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.MDProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 回复讨论
 */
public class DiscusActivity extends AppCompatActivity implements View.OnClickListener{
    @ViewInject(id = R.id.back, click = "onClick")
    ImageView back;
    @ViewInject(id = R.id.title)
    TextView title;
    @ViewInject(id = R.id.iv_menu)
    ImageView ivMenu;
    @ViewInject(id = R.id.top)
    RelativeLayout top;
    @ViewInject(id = R.id.listview)
    ListView listview;
    @ViewInject(id = R.id.bottom)
    LinearLayout bottom;
    @ViewInject(id = R.id.back_name)
    TextView backName;
    @ViewInject(id = R.id.tv_send, click = "onClick")
    TextView tvSend;
    @ViewInject(id = R.id.et_content)
    EditText et_content;
    Context context;
    InputMethodManager inputMethodManager;
    MDProgressDialog dialog;
    ExpeAdapter adapter;
    @ViewInject(id = R.id.keylayout)
    KeyBoradLayout keylayout;

    SoftKeyboard softKeyboard;
    /**
     * The handler is created during field initialisation on the thread that constructs the
     * activity, so its messages are handled on that thread's looper.
     */
    KeyHandler handler = new KeyHandler();
    ReviewData extrData;
    String content;
    int userid = 0;
    int reviewid = 0;
    int replyid = 0;

    /**
     * This is the single backing list for ExpeAdapter. Both fetched replies and locally added ones
     * go here, and each change is followed by notifyDataSetChanged.
     */
    List<DiscussData.DataBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discus);
        FinalActivity.initInjectedView(this);
        context = this;
        title.setText("回复");
        dialog = new MDProgressDialog(context);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        extrData = (ReviewData) getIntent().getExtras().getSerializable("data");
        adapter = new ExpeAdapter();
        listview.setAdapter(adapter);
        // Tapping a row only makes the input focusable and selected. It does not open the keyboard
        // or change the reply target.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                et_content.setFocusable(true);
                et_content.setFocusableInTouchMode(true);
                et_content.setSelected(true);
            }
        });
        request();
        initSoftKeyBord();
    }

    private void request() {
        DataControl.getExpeReply(context, extrData.getExpid(), new DataResponse() {
            @Override
            public void onSucc(Object o) {
                DiscussData data = (DiscussData) o;
                // Inserting at index i places the fetched replies, in server order, ahead of any
                // rows already in the list. For example, a local reply added before the response
                // arrives ends up last. A failed fetch leaves the list as it was.
                for (int i = 0; i < data.getData().size(); i++) {
                    list.add(i, data.getData().get(i));
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String s) {

            }
        });
    }


    public void hideKeyboard() {
        // Returns early when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN.
        // Otherwise it hides the keyboard only if some view holds focus, since the window token
        // comes from that view.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            return;
        }
        if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_send:
                // Text that is empty or only whitespace is ignored: nothing is sent and the field
                // is left as it is.
                if (!Tools.isEmpty(et_content.getText().toString().trim())) {
                    if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
                        askLogin();
                        break;
                    }
                    hideKeyboard();
                    dialog.show();
                    // The text is saved into a final local before the field is cleared, because
                    // the success callback needs it to build the new row.
                    final String reply = et_content.getText().toString().trim();
                    et_content.setText("");
                    // parseInt throws if the stored user id is not numeric; without an id the
                    // user was sent to log in above.
                    int uid = Integer.parseInt(PreferencesProcess.preGetUserid(context));
                    DataControl.reviewExperience(context, uid, extrData.getExpid(), 0, reply, new DataResponse() {
                        @Override
                        public void onSucc(Object o) {
                            dialog.dismiss();
                            // The new row is built from the stored face and user name. Its time is
                            // the current epoch milliseconds as a string, so that row shows the
                            // time as a raw number.
                            DiscussData.DataBean data = new DiscussData.DataBean();
                            data.setContent(reply);
                            data.setFace(PreferencesProcess.Pregetuserface(context));
                            data.setTime(new Date().getTime() + "");
                            data.setUsername(PreferencesProcess.preGetUserName(context));
                            list.add(data);
                            adapter.notifyDataSetChanged();
                            // Scrolls to the last index, where the appended reply now sits.
                            listview.smoothScrollToPosition(list.size() - 1);
                        }

                        @Override
                        public void onFail(String s) {
                            // On failure only the progress dialog closes. The typed text was
                            // already cleared and is not restored.
                            dialog.dismiss();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Maps keyboard changes to handler messages: 1 when the keyboard hides and 2 when it shows.
     */
    private void initSoftKeyBord() {
        softKeyboard = new SoftKeyboard(keylayout, inputMethodManager);
        softKeyboard.setSoftKeyboardCallback(new SoftKeyboard.SoftKeyboardChanged() {
            @Override
            public void onSoftKeyboardHide() {
                handler.obtainMessage(1).sendToTarget();
            }

            @Override
            public void onSoftKeyboardShow() {
                handler.obtainMessage(2).sendToTarget();
            }
        });
    }


    public class ExpeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            BaseAdapterHelper helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.listview_item_experience);
            helper.setText(R.id.tv_name, list.get(i).getUsername());
            helper.setText(R.id.tv_content, list.get(i).getContent());
            helper.setText(R.id.tv_time, list.get(i).getTime());
            ImageView ivHear = (ImageView) helper.getView(R.id.iv_head);
            AsynImageUtil.display(list.get(i).getFace(), ivHear);
            // The reply link on each row moves focus to the input and requests the keyboard. It
            // does not record which row was clicked.
            helper.setOnClickListener(R.id.tv_experience, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    et_content.requestFocus();
                    inputMethodManager.showSoftInput(et_content, 0);
                }
            });
            return helper.getView();
        }
    }

    /** Opens login with type 10017, for a user with no stored id. */
    private void askLogin() {
        Intent intent = new Intent(context, Userload.class);
        intent.putExtra("type", 10017);
        startActivity(intent);
    }

    private class KeyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Shows the send button each time the keyboard closes. Nothing in this class
                    // hides it again.
                    tvSend.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // Opening the keyboard without a stored user id sends the user to login right
                    // away, before any text is typed.
                    if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
                        askLogin();
                    }
                    break;
                case 3:
                    Logs.Debug("thist hsit ");
                    break;
            }
        }
    }
}
