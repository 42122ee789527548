/*
 * A clickable span for a name in a comment: a tap reports the position given at construction to
 * the listener.
 */
package com.dorraria.r2.Infaceter;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 评论里可点击的名字，点击交给 ISpanClick
 */
public class NameClickable extends ClickableSpan {
    private final ISpanClick mListener;
    private final int mPosition;

    public NameClickable(ISpanClick l, int position) {
        mListener = l;
        mPosition = position;
    }

    @Override
    public void onClick(View widget) {
        mListener.onClick(mPosition);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Link color is fixed and the underline removed, so names read as colored text.
        ds.setColor(Color.parseColor("#FF507DAF"));
        ds.setUnderlineText(false);
    }
}
