/*
 * EditText that replaces its background with a bordered drawable; its only constructor takes an
 * AttributeSet, for XML inflation.
 */
package ch999.app.UI.Controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import ch999.app.UI.R;

public class MyEditText extends EditText {

	public MyEditText(Context context, AttributeSet attrs){
		super(context,attrs);
		//设置背景
		setBackgroundDrawable(getResources().getDrawable(R.drawable.border_ltrb_ddd));
	} 
}
