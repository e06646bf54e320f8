/*
 * Lists either shops or pickup points from two lists set separately. The shop flag chooses which
 * list every count, item and row lookup reads. getView fills the same three text views from
 * whichever model type is active, and it stores the place id in the name view's tag so that a
 * click handler can read it back. setFrontId redraws the list so that the matching row gets the
 * selected background.
 */
package ch999.app.UI.app.UI.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.common.model.ShopModel;
import ch999.app.UI.common.model.ZitiModel;

import java.util.List;

/**
 * The shops or the pickup points (isShop says which) that an order can be collected from. A row's
 * name view carries the place's id in its tag; the row whose id is frontId is highlighted.
 */
public class AddressInfoAdapter extends BaseAdapter {

    private Context context;
    private boolean shop;
    private List<ShopModel> lstShop;
    private List<ZitiModel> lstZiti;
    /**
     * Starts at -1, so no row is highlighted until a real id is set, as long as no place has the
     * id -1.
     */
    private int frontId = -1;

    public AddressInfoAdapter(Context context) {
        this.context = context;
    }

    public boolean isShop() {
        return shop;
    }

    /**
     * Changing the mode does not refresh the list, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setShop(boolean shop) {
        this.shop = shop;
    }

    public List<ShopModel> getLstShop() {
        return lstShop;
    }

    /**
     * Setting a list does not refresh the view either; the caller has to notify the adapter
     * itself.
     */
    public void setLstShop(List<ShopModel> lstShop) {
        this.lstShop = lstShop;
    }

    public List<ZitiModel> getLstZiti() {
        return lstZiti;
    }

    public void setLstZiti(List<ZitiModel> lstZiti) {
        this.lstZiti = lstZiti;
    }

    /** Highlights the place with this id (-1 for none). */
    public void setFrontId(int frontId) {
        this.frontId = frontId;
        // Refreshes at once, so the highlight moves without any further call from the caller.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        List<?> list = shop ? lstShop : lstZiti;
        // A list that has not been set counts as empty, so the list shows no rows instead of
        // failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this reads the active list directly. It is only reached for positions
        // that getCount allowed, which requires the list to be set.
        return shop ? lstShop.get(position) : lstZiti.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. Every view below, the background included, is set on every call, so a
        // reused row never keeps another place's text or highlight.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_info, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.item_address_text_name);
        TextView address = (TextView) convertView.findViewById(R.id.item_address_text_address);
        TextView hours = (TextView) convertView.findViewById(R.id.item_address_text_hours);
        int id;
        if (shop) {
            ShopModel model = lstShop.get(position);
            id = model.getId();
            name.setText(model.getArea_name());
            address.setText(model.getCompany_address());
            hours.setText(model.getHours());
        } else {
            ZitiModel model = lstZiti.get(position);
            id = model.getId();
            name.setText(model.getName());
            address.setText(model.getAddress());
            hours.setText(model.getHours());
        }
        // The id is stored in the tag as a boxed Integer.
        name.setTag(id);
        // With frontId 12, the row whose id is 12 gets the selected background and every other row
        // gets the plain border.
        convertView.findViewById(R.id.item_address_lyt_shell).setBackgroundResource(
                id == frontId ? R.drawable.radius_fff_f90_select : R.drawable.border_ltrb_ddd);
        return convertView;
    }
}
