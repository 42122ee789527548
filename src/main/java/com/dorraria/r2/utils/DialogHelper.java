/*
 * Shows a custom AlertDialog built from the normal_dialog layout, filling in the title, message
 * and two button labels and attaching the caller's listeners. The dialog is kept in a static field
 * so that dismissDialog can close it. Nothing here dismisses the dialog on a button press; the
 * listeners have to call dismissDialog themselves.
 */
package com.dorraria.r2.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorraria.r2.R;

public class DialogHelper {

    /**
     * Only the most recent dialog is held. A second showDialog call replaces the reference, so
     * dismissDialog then closes only the newer dialog.
     */
    private static Dialog dialog;

    /**
     * 展示一个对话框
     */
    public static void showDialog(Context context, String title, String msg,
                                  String cancel_text, String OkText, View.OnClickListener cancelListener,
                                  View.OnClickListener okListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.normal_dialog, null);
        Button cancel = (Button) view.findViewById(R.id.custom_dialog_cancel);
        Button ok = (Button) view.findViewById(R.id.custom_dialog_ok);
        TextView tv_title = (TextView) view.findViewById(R.id.custom_dialog_title);
        TextView tv_msg = (TextView) view.findViewById(R.id.custom_dialog_message);
        tv_msg.setText(msg);
        tv_title.setText(title);
        cancel.setText(cancel_text);
        ok.setText(OkText);
        cancel.setOnClickListener(cancelListener);
        ok.setOnClickListener(okListener);
        dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.show();
    }

    /**
     * 销毁一个对话框
     */
    public static void dismissDialog() {
        // If showDialog has never run, dialog is null and this throws a NullPointerException.
        dialog.dismiss();
    }
}
