/*
 * Tests publishing a post from the Found feed's release button. ReleaseActivity is built from the
 * intent the fragment starts. A picture is supplied as the result of an ACTION_PICK request, and
 * publishing is awaited until the activity finishes. The stored post and image are then checked,
 * and the feed is polled until the new post appears. A second test covers tapping release with
 * nothing entered.
 */
package com.dorraria.r2.found;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.ReleaseActivity;
import com.dorraria.r2.fragment.FoundFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import r2stub.Backend;
import r2stub.Store;

@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {
    private Map<String, Object> me;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        me = Found.login("13800000001", "小王");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void publishesTextAndAPictureIntoTheFeed() throws Exception {
        FoundFragment f = Found.show();
        f.getView().findViewById(R.id.tv_release).performClick();
        Intent open = shadowOf(f.getActivity()).getNextStartedActivity();
        ReleaseActivity a = Robolectric.buildActivity(ReleaseActivity.class, open).setup().get();

        // A real 64x48 PNG on disk, so the stored width, height and uploaded bytes can be compared
        // with known values.
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        a.findViewById(R.id.tv_add_picture).performClick();
        // Adding a picture must start an ACTION_PICK request for a result; the file's Uri is
        // returned as RESULT_OK.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) a.findViewById(R.id.et_content)).setText("第一次发布");
        a.findViewById(R.id.tv_release).performClick();
        Wait.until(a::isFinishing);

        // Only one post exists for this user, so index 0 is the new one.
        Map<String, Object> post = Store.where("faxian", "userid", me.get("userid")).get(0);
        assertEquals("第一次发布", post.get("content"));
        Map<String, Object> image = ((List<Map<String, Object>>) post.get("images")).get(0);
        // Dimensions are read from the picked image and stored as strings: "64" and "48".
        assertEquals("64", image.get("width"));
        assertEquals("48", image.get("height"));
        // The image URL must serve exactly the bytes of the picked file.
        try (InputStream in = new URL((String) image.get("image")).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
        // "personalPublish" brings the new post into the feed
        Wait.until(() -> {
            // Scans the first four rows because the new post's position is not fixed. Rows that
            // are not laid out yet are skipped.
            for (int i = 0; i < 4; i++) {
                TextView content = Found.row(f, i) == null ? null : Found.row(f, i).findViewById(R.id.tv_content);
                if (content != null && "第一次发布".equals(content.getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void nothingToPublish() {
        // Built without an intent, since this case never reaches the feed.
        ReleaseActivity a = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        a.findViewById(R.id.tv_release).performClick();
        // Idling the main looper lets the toast post before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入内容或添加图片", ShadowToast.getTextOfLatestToast());
        // An empty release stores nothing for the user.
        assertTrue(Store.where("faxian", "userid", me.get("userid")).isEmpty());
    }
}
