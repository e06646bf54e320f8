/*
 * Runs the search screen around one list that switches between search history and server prompts.
 * words backs an ArrayAdapter: showHistory fills it from the HistoryRecordManage records of
 * HISTORY_TYPE, requested with a count of 10, and loadPrompt fills it with the names of prompts
 * for the current text. A TextWatcher decides on every edit: blank text shows history, and
 * anything else requests prompts. The search button, the keyboard's search action and a row tap
 * all end in serach, which records the word, opens SerachListActivity and closes this screen.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataProcess;
import ch999.app.UI.app.BLL.HistoryRecordManage;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.model.AskDataTypeEnum;
import ch999.app.UI.common.model.HistoryRecord;
import ch999.app.UI.common.model.SerachPrompt;
import ch999.app.UI.common.model.promptInfo;

import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ACache;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen: a keyword box, the server's prompts for what is typed and, while the box is
 * empty, the search history (newest first). Searching a keyword, a prompt or a history entry keeps
 * it in the history and opens SerachListActivity with it as "m".
 */
public class SerachActivity extends Activity {
    /** HistoryRecord type of the search words. */
    public static final String HISTORY_TYPE = "serach";

    EditText serach_edit;
    TextView serach_title;
    TextView serach_clear;
    ListView serach_list;
    HistoryRecordManage historyRecordManage;
    /**
     * words is changed in place and followed by notifyDataSetChanged. Because of that,
     * words.get(i) in the row click is always the row that was tapped, in either mode.
     */
    List<String> words = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach);
        historyRecordManage = new HistoryRecordManage(this);
        serach_edit = (EditText) findViewById(R.id.serach_edit);
        serach_title = (TextView) findViewById(R.id.serach_title);
        serach_clear = (TextView) findViewById(R.id.serach_clear);
        serach_list = (ListView) findViewById(R.id.serach_list);
        // The cached "searchKey" only becomes the box's hint, not its text, so pressing search on
        // an empty box still does nothing.
        String searchKey = ACache.get(this).getAsString("searchKey");
        if (searchKey != null) {
            serach_edit.setHint(searchKey.trim());
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, words);
        serach_list.setAdapter(adapter);
        serach_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                serach(words.get(i));
            }
        });
        findViewById(R.id.serach_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.serach_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serach(serach_edit.getText().toString());
            }
        });
        serach_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the delete, showHistory reads the history again. It finds it empty, shows
                // 暂无搜索历史 and hides the clear button.
                historyRecordManage.deleteHistoryRecord(HISTORY_TYPE);
                showHistory();
            }
        });
        serach_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    serach(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        serach_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so a box holding only spaces shows history instead of
                // requesting prompts.
                if (s.toString().trim().length() == 0) {
                    showHistory();
                } else {
                    loadPrompt(s.toString().trim());
                }
            }
        });
        showHistory();
    }

    private void showHistory() {
        words.clear();
        // The records are shown in the order GetHistoryRecord returns them.
        for (HistoryRecord record : historyRecordManage.GetHistoryRecord(HISTORY_TYPE, 10)) {
            words.add(record.getValue());
        }
        // With no history, the title says so and the clear button is hidden, because there is
        // nothing to clear.
        serach_title.setText(words.isEmpty() ? "暂无搜索历史" : "搜索历史");
        serach_clear.setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private void loadPrompt(final String w) {
        DataControl.requestSerachPrompt(this, w, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                // An answer for a keyword that is no longer in the box is dropped.
                if (!w.equals(serach_edit.getText().toString().trim())) {
                    return;
                }
                // The raw answer is parsed into a SerachPrompt. If the parse gives null, the list
                // is emptied rather than keeping the rows from before.
                SerachPrompt prompt = (SerachPrompt) DataProcess.GetDataProcess(o.toString(), AskDataTypeEnum.serachPrompt, SerachActivity.this);
                words.clear();
                if (prompt != null) {
                    for (promptInfo info : prompt.getLstPromptInfo()) {
                        words.add(info.getName());
                    }
                }
                // Prompts are not history, so the clear button is hidden while they are shown.
                serach_title.setText("搜索提示");
                serach_clear.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }

            // A failed prompt request leaves whatever list is currently shown.
            @Override
            public void onFail(String error) {
            }
        });
    }

    private void serach(String w) {
        // The word is trimmed before use. Blank input is ignored, and "  ipad " is recorded and
        // searched as "ipad".
        w = w.trim();
        if (w.length() == 0) {
            return;
        }
        // The word enters the history before the result screen starts, so it is there the next
        // time this screen shows history.
        historyRecordManage.Add(new HistoryRecord(0, w, "", HISTORY_TYPE));
        Intent intent = new Intent(this, SerachListActivity.class);
        intent.putExtra("m", w);
        startActivity(intent);
        // Finishing here means going back from the results skips this search screen.
        finish();
    }
}
