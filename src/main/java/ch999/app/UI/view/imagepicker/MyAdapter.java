/*
 * Binds a list of file paths to square image cells for a GridView, loading each with Glide and
 * showing a check mark that reflects the static selection list. The selection belongs to the
 * class, not to an adapter, so every MyAdapter and ScanImageActivity read and change the same
 * list.
 */
package ch999.app.UI.view.imagepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import ch999.app.UI.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's pictures for ScanImageActivity, each marked when it is in the selection.
 * The selection is shared: callers reset it with setSelectedImage before opening the picker.
 */
public class MyAdapter extends BaseAdapter {

    /**
     * The list given to setSelectedImage is kept as it is, not copied, so changes made in the
     * picker show in the caller's list.
     */
    private static List<String> mSelectedImage = new ArrayList<String>();

    private Context context;
    private List<String> paths;

    public MyAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public static void setSelectedImage(List<String> selectedImage) {
        mSelectedImage = selectedImage;
    }

    public static List<String> getSelectedImage() {
        return mSelectedImage;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_scan_image, parent, false);
            // A third of the screen width, set only when a cell is first inflated; recycled cells
            // keep the size they were given.
            int size = context.getResources().getDisplayMetrics().widthPixels / 3;
            convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.scan_image_item_image);
        ImageView check = (ImageView) convertView.findViewById(R.id.scan_image_item_check);
        String path = paths.get(position);
        // Both images are bound again on every call, because a recycled cell still shows the
        // picture of its previous path.
        Glide.with(context).load(new File(path)).centerCrop().placeholder(R.drawable.defaultimg).into(image);
        check.setImageResource(mSelectedImage.contains(path) ? R.drawable.check_true : R.drawable.check_false);
        return convertView;
    }
}
