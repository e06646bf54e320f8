/*
 * Builds its only view in code: a picture loaded asynchronously from the "url" extra, which closes
 * the screen when tapped.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.scorpio.frame.util.AsynImageUtil;

/**
 * Shows the picture at the extra "url" over the screen; a tap closes it.
 */
public class CommonDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        // FIT_CENTER keeps the whole picture visible at its own aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(image);
        AsynImageUtil.display(getIntent().getStringExtra("url"), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
