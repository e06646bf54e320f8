/*
 * Search screen that loads hot and history keywords into two tag groups and sends every search
 * request through one PublishSubject. Tag clicks, the Enter key in the input field and the
 * tv_cancel button each push a string into the subject. Its single subscriber opens
 * JishiExploreActivity for any non-empty string. The subject is created in initData, which
 * onCreate calls, so it exists before any click or key handler can run on the main thread.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.ExploreSearchKeyData;

import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.view.MDProgressDialog;

import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class JishiHomeSearchActivity extends AppCompatActivity implements TagGroup.OnTagClickListener, View.OnKeyListener, View.OnClickListener {

    @ViewInject(id = R.id.tg_hot)
    TagGroup tgHot;
    @ViewInject(id = R.id.tg_history)
    TagGroup tgHistory;
    @ViewInject(click = "onClick", id = R.id.back)
    ImageView back;
    @ViewInject(click = "onClick", id = R.id.tv_cancel)
    TextView tvCancel;
    @ViewInject(id = R.id.et_search_input)
    EditText etSearchInput;
    @ViewInject(id = R.id.back_fahui)
    ImageView back_fahui;

    Context context;
    MDProgressDialog dialog;
    ExploreSearchKeyData keyData;
    PublishSubject subject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jishi_home_search);
        context = this;
        FinalActivity.initInjectedView(this);
        dialog = new MDProgressDialog(context);
        ImageView imageView = (ImageView) findViewById(R.id.back_fahui);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initData();
    }

    private void initData() {
        // The progress dialog is dismissed in both callbacks, so it does not stay up after the
        // request ends, whether it succeeds or fails.
        dialog.show();
        DataControl.getSearchHistory(context, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                dialog.dismiss();
                keyData = (ExploreSearchKeyData) response;
                setTag(tgHot, keyData.getHotKeys());
                setTag(tgHistory, keyData.getHistoryKeys());
            }

            @Override
            public void onFail(String error) {
                dialog.dismiss();
            }
        });
        // With one subject, empty text is filtered in one place for all three input paths before
        // the explore screen is opened.
        subject = PublishSubject.create();
        subject.asObservable().subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if (!Tools.isEmpty(s)) {
                    JishiExploreActivity.start(context, s);
                }

            }
        });
        etSearchInput.setOnKeyListener(this);
    }

    private void setTag(TagGroup tagGroup, List<String> hosStrings) {
        // An empty list hides the whole group instead of showing an empty tag area, and only
        // groups that have tags get the click listener.
        if (hosStrings.size() != 0) {
            tagGroup.setTags(hosStrings);
            tagGroup.setOnTagClickListener(this);
        } else {
            tagGroup.setVisibility(View.GONE);
        }

    }

    @Override
    public void onTagClick(String tag) {
        subject.onNext(tag);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isEnter = false;
        // Only the key-down of Enter starts a search. Its key-up and every other key return false,
        // so the EditText still handles them.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // The soft keyboard is hidden through the focused view's window token before the
            // search screen opens.
            imm.hideSoftInputFromWindow(JishiHomeSearchActivity.this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            subject.onNext(etSearchInput.getText().toString());
            isEnter = true;
        }
        return isEnter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_cancel:
                // tv_cancel submits the current input just like Enter does. The back and
                // back_fahui views are the ones that finish the screen.
                subject.onNext(etSearchInput.getText().toString());
                break;
        }
    }
}
