/*
 * A LinearLayout that inflates a layout into itself, keeps the TextView found in it, and sets that
 * TextView's text from the first styleable attribute. The setText overloads later replace that
 * text with a plain or styled string.
 */
package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;

public class ImgAndTextView extends LinearLayout {
    private TextView mTv;

    /**
     * This constructor does not inflate the layout, so mTv stays null when the view is built this
     * way.
     */
    public ImgAndTextView(Context context) {
        super(context);
    }

    private int hight;

    private int with;

    public ImgAndTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mTv = (TextView) LayoutInflater.from(context).inflate(R.layout.imgandtext, this, true).findViewById(R.id.tv_imagandext);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImgAndTextView);
        CharSequence s = a.getText(0);

        if (s != null) {
            mTv.setText(s);
        }

        // The TypedArray is recycled after its only read and must not be used afterwards.
        a.recycle();
    }

    public void setText(String str){
        mTv.setText(str);
    }
    public void setText(Spanned str){
        mTv.setText(str);
    }

}
