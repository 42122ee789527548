package com.dorraria.r2.resume;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.dorraria.r2.utils.TextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ZzExpTest {
    @Test
    public void thumb() {
        String path = "/tmp/v.mp4";
        DataSource ds = DataSource.toDataSource(path);
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        for (long t : new long[] {-1, 0, 6000000}) {
            ShadowMediaMetadataRetriever.addFrame(ds, t, b);
        }
        System.out.println("THUMB " + TextUtil.getVideoThumbnail(path));
    }
}
