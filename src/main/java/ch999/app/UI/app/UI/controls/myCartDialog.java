/*
 * A Dialog whose dismiss first hides the soft keyboard from the focused view's window, then
 * closes.
 */
package ch999.app.UI.app.UI.controls;

import android.app.Dialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class myCartDialog extends Dialog
{
	Context context;
	public myCartDialog(Context context,int them)
	{
		super(context, them);
		this.context=context;
	}
	 @Override
	 public void dismiss() 
	 {  
		 // Any exception here is swallowed, including the one from a null getCurrentFocus, so the
		 // finally block always dismisses.
		 try
		 {
			 ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)) 
			     .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);  
		 }
		 catch (Exception ex)
		 {
			 
		 }
		 finally
		 {
			 super.dismiss();
		 } 
		  
	 }
}
