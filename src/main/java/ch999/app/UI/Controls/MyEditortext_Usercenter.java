/*
 * EditText whose constructor swaps in a bordered drawable as background; having only the
 * AttributeSet constructor suits XML layouts.
 */
package ch999.app.UI.Controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import ch999.app.UI.R;

public class MyEditortext_Usercenter extends EditText {

	public MyEditortext_Usercenter(Context context, AttributeSet attrs){
		super(context,attrs);
		//设置背景
		setBackgroundDrawable(getResources().getDrawable(R.drawable.border_ltrb_ddd));
	} 
}
