/*
 * Keeps all of TagAdapter's behavior and only swaps the item layout, assigned right after the
 * super constructor runs.
 */
package com.dorraria.r2.adapter;

import android.content.Context;

import com.dorraria.r2.R;

/**
 * 只读展示的标签适配器（FlowTagLayout 的子项，子项 id 为 tv_tag）
 */
public class TagAdapter_show<T> extends TagAdapter<T> {

    public TagAdapter_show(Context context) {
        super(context);
        tagLayout = R.layout.tag_item_show;
    }
}
