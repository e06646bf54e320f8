/*
 * A LinearLayout that inflates a label and an edit box into itself and exposes setters for the
 * edit box's text and hint. It has only a context constructor, so it is made in code rather than
 * inflated from XML.
 */
package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;

public class MyUserload extends LinearLayout {
	private TextView tv_myviewuserload;						//我的右边编辑框上面的lab
	private EditText et_myviewuserload;						//只能编辑的框

	public MyUserload(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.myview_usercenter_load, this);
		tv_myviewuserload = (TextView) findViewById(R.id.tv_myviewuserload);
		et_myviewuserload = (EditText)findViewById(R.id.et_myviewuserload);
	}
	//设置编辑框内容
	public void settextview(String text){
		et_myviewuserload.setText(text);
	}
	//设置hint
	public void hniteditor(String hint){
		et_myviewuserload.setHint(hint);
	}
}
