package ch999.app.UI.app.UI;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import ch999.app.UI.R;

/**
 * 选择城市: hosts AllCityFragment. The "first" extra (1 on the first run, from GuidePagerActivity) is
 * passed on as the fragment's argument; the fragment saves the choice, sets RESULT_OK and finishes
 * this screen (with first == 1 it starts TabHostActivity before).
 */
public class AllCityAcitvity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.front_activity_allcity);
        ((TextView) findViewById(R.id.front_title_text)).setText("选择城市");
        findViewById(R.id.front_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On recreation the fragment manager restores the fragment, and adding it again would
        // stack a second one. The listener is set only on first creation.
        if (savedInstanceState == null) {
            AllCityFragment fragment = new AllCityFragment();
            Bundle args = new Bundle();
            // A missing extra gives 0, which means this is not the first run.
            args.putInt("first", getIntent().getIntExtra("first", 0));
            fragment.setArguments(args);
            // The fragment tells its host when the hot areas are shown; nothing here waits for it.
            fragment.setLoadLintener(new AllCityFragment.OnLoadinListener() {
                @Override
                public void LoadingFinish() {
                }

                @Override
                public void ClickItem(int id) {
                }
            });
            getSupportFragmentManager().beginTransaction().add(R.id.front_allcity_content, fragment).commit();
        }
    }
}
