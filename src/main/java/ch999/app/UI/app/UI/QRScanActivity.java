package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ch999.app.UI.R;

/**
 * Scan to buy (home's scan button). The camera and its decoder are a device: here a plain text
 * field stands in for them and holds the code's decoded text, the promotion's ppid, which goes on
 * to PromotionActivity.
 */
public class QRScanActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, QRScanActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topics_activity_qrscan);
        ((TextView) findViewById(R.id.topics_title_text)).setText("扫一扫");
        findViewById(R.id.topics_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText text = (EditText) findViewById(R.id.topics_scan_text);
        findViewById(R.id.topics_scan_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed. An empty or blank code does nothing and the screen stays
                // open.
                String code = text.getText().toString().trim();
                if (code.length() > 0) {
                    Intent intent = new Intent(QRScanActivity.this, PromotionActivity.class);
                    // The code goes on as a String extra, unlike the int "ppid" that
                    // ProductTabActivity reads.
                    intent.putExtra("ppid", code);
                    startActivity(intent);
                    // This screen is finished, so going back from the promotion skips it.
                    finish();
                }
            }
        });
    }
}
