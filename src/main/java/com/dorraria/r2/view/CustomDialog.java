/*
 * Builder gathers texts, flags and listeners, and create() inflates view_custom_dialog into a new
 * CustomDialog, hiding each part left unset and wiring each button to its listener or to dismiss.
 * The builder then keeps the newest dialog and its input field, which getText() and dissmiss() act
 * on. create() does not show the dialog; the caller calls show() on the result.
 */
package com.dorraria.r2.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorraria.r2.R;

/**
 * 提示对话框: title, message, an optional input field and up to two buttons.
 * A button whose listener is null closes the dialog; a button with a listener only calls it, and
 * the listener closes the dialog itself (dialog.dismiss() or Builder.dissmiss()).
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        // Views_Dialog sets the window style; the content comes from Builder.create().
        super(context, R.style.Views_Dialog);
    }

    /**
     * Holds the settings; they stay set between create() calls on the same builder.
     */
    public static class Builder {
        /**
         * Used for resource strings, inflation and each new dialog, so it must be able to host a
         * window, such as an Activity.
         */
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private boolean flag;
        private boolean input;
        /**
         * Newest dialog from create(); null until then, and replaced by each later create().
         */
        private CustomDialog dialog;
        private EditText inputEdit;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            // Title comes only from a resource; toString() drops any styling in it, and an unset
            // title stays null and is hidden.
            this.title = context.getText(title).toString();
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = context.getText(message).toString();
            return this;
        }

        /** Shows the input field under the message. */
        public Builder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        /** The input field takes a phone number. */
        public Builder setInput(boolean input) {
            this.input = input;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            // Resolves the resource text, then shares the String overload's storage.
            return setPositiveButton(context.getText(positiveButtonText).toString(), listener);
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(negativeButtonText).toString(), listener);
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /** The text typed into the input field of the last dialog created, trimmed. */
        public String getText() {
            // Before create() there is no field, so the answer is "".
            if (inputEdit == null) {
                return "";
            }
            // Reads the field even when setFlag(false) hid it.
            return inputEdit.getText().toString().trim();
        }

        /** Closes the last dialog created. */
        public void dissmiss() {
            // Does nothing before create(); dialogs from earlier create() calls are not reached.
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        public CustomDialog create() {
            // Each call makes a new dialog and inflates a fresh layout, so settings changed later
            // never reach an already created dialog.
            final CustomDialog customDialog = new CustomDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.view_custom_dialog, null);
            TextView titleView = (TextView) layout.findViewById(R.id.tv_dialog_title);
            TextView messageView = (TextView) layout.findViewById(R.id.tv_dialog_message);
            EditText editText = (EditText) layout.findViewById(R.id.et_dialog_input);
            Button positive = (Button) layout.findViewById(R.id.btn_dialog_positive);
            Button negative = (Button) layout.findViewById(R.id.btn_dialog_negative);

            if (title != null) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (message != null) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
            }
            // flag and input are independent: input only sets the keyboard type, so it has no
            // visible effect without flag.
            editText.setVisibility(flag ? View.VISIBLE : View.GONE);
            // Without input the field keeps the type from the layout, since each call inflates it
            // anew.
            if (input) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            }

            if (positiveButtonText != null) {
                positive.setText(positiveButtonText);
                // Copied to a final local, so this dialog keeps the listener set at create() time
                // even if setPositiveButton is called again.
                final DialogInterface.OnClickListener listener = positiveButtonClickListener;
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Passes the dialog and BUTTON_POSITIVE as AlertDialog does, so one
                            // listener can serve both buttons and dismiss by itself.
                            listener.onClick(customDialog, DialogInterface.BUTTON_POSITIVE);
                        } else {
                            customDialog.dismiss();
                        }
                    }
                });
            } else {
                positive.setVisibility(View.GONE);
            }
            if (negativeButtonText != null) {
                negative.setText(negativeButtonText);
                final DialogInterface.OnClickListener listener = negativeButtonClickListener;
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Same contract as the positive button, with BUTTON_NEGATIVE.
                            listener.onClick(customDialog, DialogInterface.BUTTON_NEGATIVE);
                        } else {
                            customDialog.dismiss();
                        }
                    }
                });
            } else {
                negative.setVisibility(View.GONE);
            }
            // The divider sits between the two buttons, so it goes when either is missing, and
            // with both missing too.
            if (positiveButtonText == null || negativeButtonText == null) {
                layout.findViewById(R.id.v_dialog_divider).setVisibility(View.GONE);
            }
            customDialog.setContentView(layout);
            // Overwrites the previous dialog and field, so getText() and dissmiss() follow only
            // the newest dialog.
            dialog = customDialog;
            inputEdit = editText;
            return customDialog;
        }
    }
}
