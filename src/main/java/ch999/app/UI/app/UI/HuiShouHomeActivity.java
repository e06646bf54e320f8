package ch999.app.UI.app.UI;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import ch999.app.UI.R;

/**
 * 一键估价 (home icon), the trade-in screen. The tree names only the screen: it shows its title
 * and goes back.
 */
public class HuiShouHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The casts and the listener below assume this layout has front_title_text and
        // front_title_back.
        setContentView(R.layout.front_activity_huishou);
        ((TextView) findViewById(R.id.front_title_text)).setText("一键估价");
        findViewById(R.id.front_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes only this screen and returns to the one that opened it.
                finish();
            }
        });
    }
}
