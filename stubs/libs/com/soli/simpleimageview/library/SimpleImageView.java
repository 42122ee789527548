// Stand-in for SimpleImageView (com.soli.simpleimageview.library), which no package registry
// serves. Own code written from the app's calls: an ImageView (the app uses only ImageView's
// methods on it) declared in layouts.
package com.soli.simpleimageview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleImageView extends ImageView {

    public SimpleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
