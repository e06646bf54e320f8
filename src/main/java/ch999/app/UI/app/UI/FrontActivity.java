/*
 * Shows the front screen by inflating its layout when the activity is created, with no further
 * logic.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.os.Bundle;

import ch999.app.UI.R;

public class FrontActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_front);
	}
}
