/*
 * Shows a short toast centred on the screen with a view inflated from a custom layout; callers
 * take the one shared instance from createToastConfig and call ToastShow on it.
 */
package com.dorraria.r2.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorraria.r2.R;

/**
 * A toast in the middle of the screen with large text, used for the points just earned ("+5").
 */
public class CustomToast {

    private static CustomToast customToast;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards; it
     * holds no state.
     */
    public static CustomToast createToastConfig() {
        if (customToast == null) {
            customToast = new CustomToast();
        }
        return customToast;
    }

    public void ToastShow(Context context, String text) {
        // The toast gets the application context, while the layout is inflated with the caller's
        // context so that context's theme applies to the view.
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        View layout = LayoutInflater.from(context).inflate(R.layout.view_custom_toast, null);
        TextView textView = (TextView) layout.findViewById(R.id.tv_toast_text);
        textView.setText(text);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
