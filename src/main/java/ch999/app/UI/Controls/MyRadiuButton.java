/*
 * RadioButton subclass adding nothing; without an AttributeSet constructor only code creates it.
 */
package ch999.app.UI.Controls;

import android.content.Context;
import android.widget.RadioButton;

public class MyRadiuButton extends RadioButton {

	public MyRadiuButton(Context context) {
		super(context);
	}
}
