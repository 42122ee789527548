/*
 * Builds a row of star ImageViews from a StarLayoutParams and keeps the score in the inner Logic.
 * setStarParams recreates the stars, attaches tap listeners when the row is selectable and applies
 * the starting score. Logic then clamps each new score and redraws every star, giving each one its
 * own drawable copy.
 */
package com.dorraria.r2.view.starview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of stars showing a score. When the params say selectable, tapping the n-th star sets the
 * score to n; getLogic().getCurStarNum() reads it.
 */
public class StarLinearLayout extends LinearLayout {

    /**
     * Null until setStarParams runs; Logic reads drawables from it, so setStarParams must come
     * before any score change.
     */
    private StarLayoutParams params;
    private final Logic logic = new Logic();

    public StarLinearLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public StarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Old stars are removed first, so calling this again rebuilds the row.
     */
    public void setStarParams(StarLayoutParams params) {
        this.params = params;
        removeAllViews();
        for (int i = 0; i < params.getTotalStarNum(); i++) {
            ImageView star = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                lp.leftMargin = params.getStarHorizontalSpace();
            }
            star.setLayoutParams(lp);
            // Taps are one-based: tapping the third star sets the score to 3, and tapping it again
            // keeps the score at 3.
            final int num = i + 1;
            if (params.isSelectable()) {
                star.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logic.setCurStarNum(num);
                    }
                });
            }
            addView(star);
        }
        // The starting score goes through the same clamping as a tap.
        logic.setCurStarNum(params.getSelectedStarNum());
    }

    public Logic getLogic() {
        return logic;
    }

    /** One drawable instance per star: the params hold a single one for all of them. */
    private static Drawable copy(Drawable drawable) {
        if (drawable == null || drawable.getConstantState() == null) {
            return drawable;
        }
        // A mutated copy of the constant state gives each star its own drawable; without a
        // constant state, the shared drawable is returned as is.
        return drawable.getConstantState().newDrawable().mutate();
    }

    /** The current score of the row. */
    public class Logic {
        private float curStarNum;

        public float getCurStarNum() {
            return curStarNum;
        }

        void setCurStarNum(int num) {
            // Clamped to the number of stars: with 5 stars, 7 becomes 5 and -1 becomes 0.
            curStarNum = Math.max(0, Math.min(num, getChildCount()));
            for (int i = 0; i < getChildCount(); i++) {
                ImageView star = (ImageView) getChildAt(i);
                // Stars before the score get the selected picture and the selected state, and the
                // rest get the normal picture.
                star.setImageDrawable(copy(i < curStarNum ? params.getSelectedStar() : params.getNormalStar()));
                star.setSelected(i < curStarNum);
            }
        }
    }
}
