// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no package registry serves.
// Own code written from the app's calls: the part both pickers share, a dialog at the bottom of
// the screen with a title, a cancel button and a confirm button; confirm reports the pick.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dorraria.r2.R;

public abstract class BasePickerView {

    protected final Context context;
    protected final View contentView;
    private final Dialog dialog;
    private final TextView titleText;
    private final TextView submitText;

    BasePickerView(Context context, int layoutId) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        titleText = (TextView) contentView.findViewById(R.id.tvTitle);
        submitText = (TextView) contentView.findViewById(R.id.btnSubmit);
        contentView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
                dismiss();
            }
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Fills the wheels from the current settings before the dialog shows. */
    abstract void onShow();

    /** Reports the wheels' values to the listener. */
    abstract void onSubmit();

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /** Text of the confirm button (English screens pass "Confirm"). */
    public void setConfirmTitle(String title) {
        submitText.setText(title);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show() {
        onShow();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
