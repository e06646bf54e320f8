/*
 * A Dialog that shows a centred MyLoadImgView on a transparent full-screen layout and plays the
 * loading animation while visible. onCreate builds the views and loads the animation; show starts
 * the animation and dismiss hides the image and stops it. The dialog makes itself non-cancelable
 * whatever the constructor was given.
 */
package ch999.app.UI.app.UI.controls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import ch999.app.UI.R;

public class MyLoadDialog extends Dialog {

    private Animation mLoadingAnimation;
    private MyLoadImgView spaceshipImage;

    public MyLoadDialog(Context context, boolean cancelable,
                        DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public MyLoadDialog(Context context, int theme) {
        super(context, theme);
    }

    public MyLoadDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout.LayoutParams wrap_content0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout main = new LinearLayout(getContext());
        main.setBackgroundColor(Color.TRANSPARENT);
        main.setGravity(Gravity.CENTER);

        // Built with the one-argument constructor, which starts no animation, so animation is
        // driven only by show.
        spaceshipImage = new MyLoadImgView(getContext());

        // Overrides any cancelable flag passed to the constructor.
        this.setCancelable(false);

        main.addView(spaceshipImage, wrap_content0);

        LinearLayout.LayoutParams fill_parent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        setContentView(main, fill_parent);

        mLoadingAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.loading_animation);
    }

    @Override
    public void show() {
        // Dialog.show runs onCreate on the first showing, so the image and animation exist before
        // they are used below.
        super.show();

        spaceshipImage.setVisibility(View.VISIBLE);
        spaceshipImage.startAnimation(mLoadingAnimation);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // If dismiss runs before the dialog was ever shown, the fields are still null and the
        // exception is swallowed.
        try {
            spaceshipImage.setVisibility(View.INVISIBLE);
            spaceshipImage.clearAnimation();
            mLoadingAnimation.cancel();
        } catch (Exception e) {

        }
    }
}
