/*
 * A Dialog that inflates a list-filter layout as its window content and keeps references to the
 * layout's title text, list and close image. Callers fill the list and wire the close image
 * themselves through the getters.
 */
package ch999.app.UI.app.UI.controls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;

public class ListDialog extends Dialog {
	
	Context context;

	TextView dialog_listfilter_text_title;		//对话框的头
	
	ListView lst_filtervalue;			//对话框内的listview
	
	ImageView dialog_listfilter_img_Cancle;	//对话框关闭按钮
    //构造器
	public ListDialog(Context context, int them) {
		super(context, them);
		this.context = context;
		initDialog();
	}
	private void initDialog() {
		// Inflated with no parent because the window, not a view group, becomes its container.
		View listfiterview = LayoutInflater.from(context).inflate(R.layout.dialog_listfilter, null);
		  dialog_listfilter_text_title = (TextView) listfiterview.findViewById(R.id.dialog_listfilter_text_title);
		  lst_filtervalue = (ListView) listfiterview.findViewById(R.id.dialog_listfilter_lst_filtervalue);
		  dialog_listfilter_img_Cancle = (ImageView) listfiterview.findViewById(R.id.dialog_listfilter_img_Cancle);
		  Window window = super.getWindow();
		  
		  // A color of 0 is fully transparent, so only the inflated layout's own drawing shows.
		  window.setBackgroundDrawable(new ColorDrawable(0));
		  window.setContentView(listfiterview);
	}
	
	/**
	 * 给dialog赋标题
	 * 
	 * @param title
	 *            标题名
	 */
	public void setDialogTitle(String title) {
		this.dialog_listfilter_text_title.setText(title);
	}
	public TextView getDialog_listfilter_text_title() {
		return dialog_listfilter_text_title;
	}
	/**
	 * Replaces only the stored reference; the view shown in the window stays the one inflated in
	 * initDialog.
	 */
	public void setDialog_listfilter_text_title(
			TextView dialog_listfilter_text_title) {
		this.dialog_listfilter_text_title = dialog_listfilter_text_title;
	}
	public ListView getLst_filtervalue() {
		return lst_filtervalue;
	}
	public void setLst_filtervalue(ListView lst_filtervalue) {
		this.lst_filtervalue = lst_filtervalue;
	}
	public ImageView getDialog_listfilter_img_Cancle() {
		return dialog_listfilter_img_Cancle;
	}
	public void setDialog_listfilter_img_Cancle(
			ImageView dialog_listfilter_img_Cancle) {
		this.dialog_listfilter_img_Cancle = dialog_listfilter_img_Cancle;
	}
	
}
