/*
 * A quantity stepper. Each click reads the number in the bound EditText, adds or subtracts one
 * according to changeType, and writes the result back.
 */
package ch999.app.UI.app.UI.eventListener;

import android.view.View;
import android.widget.EditText;

import ch999.app.UI.common.CommonFun;

public class CartNumOnClick implements View.OnClickListener {
    boolean changeType = true;
    EditText edtCartNum;
    private int basket_id;
    
    public CartNumOnClick(boolean changeType, EditText edtCartNum, int basket_id){
    	this.changeType = changeType;
    	this.edtCartNum = edtCartNum;
    	this.basket_id = basket_id;
    }

    
    @Override
    public void onClick(View v) {
    	if(changeType)//+
    	{
    		// The text is parsed through CommonFun.string2int with 1 passed as the fallback.
    		int num = CommonFun.string2int(edtCartNum.getText().toString(), 1);
    		num++;
    		edtCartNum.setText(CommonFun.int2string(num));
    	}
    	else//-
    	{
    		int num = CommonFun.string2int(edtCartNum.getText().toString(), 1);
    		// Decrementing stops at 1, so a field showing 1 stays 1.
    		if(num>1)
    		{
    			num--;
    		}
    		edtCartNum.setText(CommonFun.int2string(num));
    	}
    }
}
