/*
 * Collects comment text for one topic and sends it with DataControl.addTopicComment. On success,
 * the server's reply is wrapped as JSON and posted on the bus, a toast confirms, and the screen
 * closes. On failure, the message is shown and the screen stays open, so the text can be sent
 * again.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.R;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.request.DataResponse;

/**
 * Writes a comment on the hot topic of extra "ID" (BarrageActivity). The new comment goes to the
 * open topic over the bus as event 10038 {"topicInfo": comment}, the shape a push carries.
 */
public class ActivityWriteComment extends AppCompatActivity {
    Context context;
    EditText text;
    int topId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topics_activity_write_comment);
        context = this;
        // The topic id from the caller is 0 when the extra is missing. It is sent to the server as
        // a string.
        topId = getIntent().getIntExtra("ID", 0);
        ((TextView) findViewById(R.id.topics_title_text)).setText("写评论");
        findViewById(R.id.topics_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text = (EditText) findViewById(R.id.topics_comment_text);
        findViewById(R.id.topics_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // The text is trimmed before it is sent. Any rejection from the server arrives through
        // onFail, which keeps the typed text in place.
        DataControl.addTopicComment(context, topId + "", text.getText().toString().trim(), new DataResponse() {
            @Override
            public void onSucc(Object response) {
                JSONObject json = new JSONObject();
                // The reply string is parsed into a JSON object and nested under the single key
                // topicInfo. The whole object is then posted as a serialized string, not as a
                // JSONObject.
                json.put("topicInfo", JSON.parseObject(response.toString()));
                PostEvent event = new PostEvent();
                event.setAction(ACTION.SEND_COMMENT);
                event.setObject(json.toJSONString());
                // The event is posted while this screen is still alive, and the toast still uses
                // its context. finish() comes last.
                BusProvider.getInstance().post(event);
                Tools.toast(context, "评论成功");
                finish();
            }

            @Override
            public void onFail(String msg) {
                Tools.toast(context, msg);
            }
        });
    }
}
