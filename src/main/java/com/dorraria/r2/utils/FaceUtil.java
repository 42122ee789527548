/*
 * Turns bracketed names in text into inline pictures. Each bracket run the pattern finds is
 * compared with FACE_NAMES, and a run that equals one gets an ImageSpan of the drawable at the
 * same index of FACE_IDS, drawn 18dp square. Unknown names stay plain text, and null text gives an
 * empty result.
 */
package com.dorraria.r2.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.dorraria.r2.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文字里的 [名字] 显示成表情图片
 */
public class FaceUtil {
    /**
     * Parallel to FACE_IDS: entry i names the picture FACE_IDS[i], so the two arrays must change
     * together.
     */
    public static final String[] FACE_NAMES = {"[微笑]", "[大笑]", "[流泪]", "[生气]",
            "[惊讶]", "[爱心]", "[赞]", "[玫瑰]"};
    public static final int[] FACE_IDS = {R.mipmap.found_face_smile, R.mipmap.found_face_laugh,
            R.mipmap.found_face_cry, R.mipmap.found_face_angry, R.mipmap.found_face_surprise,
            R.mipmap.found_face_heart, R.mipmap.found_face_good, R.mipmap.found_face_rose};
    /**
     * In "[[赞]" only "[赞]" matches, since no bracket may appear inside the pair.
     */
    private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]+\\]");

    public static CharSequence getExpressionString(Context context, String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        Matcher m = FACE.matcher(span);
        while (m.find()) {
            for (int i = 0; i < FACE_NAMES.length; i++) {
                if (FACE_NAMES[i].equals(m.group())) {
                    Drawable d = context.getResources().getDrawable(FACE_IDS[i]);
                    int size = Util.dip2px(18);
                    d.setBounds(0, 0, size, size);
                    span.setSpan(new ImageSpan(d), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return span;
    }
}
