/*
 * The builder collects a title, a message, and the text and listener of each button. create then
 * inflates dialog_custom into a dialog with the custom_dialog style and applies them. A part left
 * unset is handled in create: a null message or button text hides that view. A null title leaves
 * the title empty.
 */
package ch999.app.UI.app.UI.controls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ch999.app.UI.R;

/**
 * The app's message dialog: a title, a message and up to two buttons. Build it with Builder.
 */
public class CustomDialog extends Dialog {

    /**
     * theme is a style resource; Builder.create always passes R.style.custom_dialog.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /** The dialog; a button with no listener just closes it. */
        public CustomDialog create() {
            // The final dialog instance is captured by the button handlers, which pass it to
            // listeners or dismiss it.
            final CustomDialog dialog = new CustomDialog(context, R.style.custom_dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            ((TextView) layout.findViewById(R.id.custom_dialog_title)).setText(title);
            TextView messageView = (TextView) layout.findViewById(R.id.custom_dialog_message);
            messageView.setText(message);
            // A null message hides the message view entirely, so a title-only dialog has no blank
            // gap.
            messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
            setButton(dialog, (Button) layout.findViewById(R.id.custom_dialog_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (Button) layout.findViewById(R.id.custom_dialog_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void setButton(final CustomDialog dialog, Button button, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A button whose text was never set is hidden. If neither setter is called, the dialog
            // has no buttons.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the click does not dismiss the dialog; the listener gets
                    // the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE and must close it itself
                    // if needed.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
