/*
 * Lists the path of every image in MediaStore's external images, shows them in a grid through
 * MyAdapter and lets taps toggle them in MyAdapter's shared selection, up to count. The done
 * button returns the selection; the back button closes with no result, but changes already made to
 * the shared list stay.
 */
package ch999.app.UI.view.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import ch999.app.UI.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to "count" pictures from the device's storage (newest first) and returns their file
 * paths as the extra "filepaths" (an ArrayList of String).
 */
public class ScanImageActivity extends Activity {

    private int count;
    private List<String> paths = new ArrayList<String>();
    private MyAdapter adapter;
    private TextView done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_image);
        // 9 when the caller passes no count.
        count = getIntent().getIntExtra("count", 9);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the grid empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the only column asked for: the file path.
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        GridView grid = (GridView) findViewById(R.id.scan_image_grid);
        adapter = new MyAdapter(this, paths);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> selected = MyAdapter.getSelectedImage();
                String path = paths.get(position);
                // Tapping a selected picture removes it; an unselected one is added only while the
                // selection is below the limit.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < count) {
                    selected.add(path);
                } else {
                    Toast.makeText(ScanImageActivity.this, "最多只能选择" + count + "张图片", Toast.LENGTH_SHORT).show();
                    // At the limit a toast with the limit is shown and nothing changes, so there
                    // is no redraw.
                    return;
                }
                // Redraws the check marks, then updates the counter on the done button.
                adapter.notifyDataSetChanged();
                showCount();
            }
        });
        findViewById(R.id.scan_image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        done = (TextView) findViewById(R.id.scan_image_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Copied into a new ArrayList, so the result does not share the live selection
                // list.
                data.putExtra("filepaths", new ArrayList<String>(MyAdapter.getSelectedImage()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Shows the count when the screen opens, which is above zero if the caller already set a
        // selection.
        showCount();
    }

    private void showCount() {
        done.setText("完成(" + MyAdapter.getSelectedImage().size() + "/" + count + ")");
    }
}
