package com.dorraria.r2.view;

import android.app.Dialog;
import android.content.Context;

import com.dorraria.r2.R;

/**
 * 加载中对话框: a small frameless window with a spinner and "加载中…", shown while a request runs.
 * It closes on back, not on a touch outside.
 */
public class DataLoadingDialog extends Dialog {

    public DataLoadingDialog(Context context) {
        super(context, R.style.Views_Dialog);
        setContentView(R.layout.view_data_loading);
        setCanceledOnTouchOutside(false);
    }
}
