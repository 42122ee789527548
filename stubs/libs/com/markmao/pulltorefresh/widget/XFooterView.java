// Stand-in for the markmao pull-to-refresh widgets (com.markmao.pulltorefresh.widget), a
// source-only library that no package registry serves. Own code: the "load more" footer shared by
// XListView and XScrollView; a click on it loads the next page.
package com.markmao.pulltorefresh.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.r2.R;

class XFooterView extends LinearLayout {

    final View content;
    private final TextView mHintText;

    XFooterView(Context context) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.lib_xlistview_footer, this, false);
        addView(root);
        content = root.findViewById(R.id.xlistview_footer_content);
        mHintText = (TextView) root.findViewById(R.id.xlistview_footer_hint_textview);
    }

    void setLoading(boolean loading) {
        mHintText.setText(loading ? R.string.lib_xlistview_footer_hint_loading
                : R.string.lib_xlistview_footer_hint_normal);
    }
}
