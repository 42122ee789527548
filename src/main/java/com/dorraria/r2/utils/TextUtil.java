package com.dorraria.r2.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class TextUtil {

    /**
     * True when the text holds something (not null, not empty).
     */
    public static boolean judgeStrNullOr(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * True when the view shows some text.
     */
    public static boolean JudgeTextLength(TextView textView) {
        return textView.getText().toString().trim().length() > 0;
    }

    public static Intent getVideoFileIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "video/*");
        return intent;
    }

    public static Intent getVideoFileIntent(String path) {
        return getVideoFileIntent(new File(path));
    }

    public static Bitmap getVideoThumbnail(String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * Shows a picture (kind 2, 100) or a video thumbnail (kind 3) in imageView: from the copy
     * under &lt;external storage&gt;/dorraria/ when there is one, else from its address.
     */
    public static void judgeLocalFile(String url, ImageView imageView, int kind, Context context) {
        if (!judgeStrNullOr(url)) {
            return;
        }
        File local = new File(Environment.getExternalStorageDirectory() + "/dorraria/"
                + url.substring(url.lastIndexOf("/") + 1));
        if (local.exists()) {
            imageView.setImageBitmap(Util.getSmallBitmap(local.getAbsolutePath()));
        } else {
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }
}
