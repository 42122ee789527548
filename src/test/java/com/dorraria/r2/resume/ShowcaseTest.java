/*
 * Tests the showcase tab of the résumé page. The tests add and delete a photo and a video from the
 * gallery, play the video, cover a refused photo upload and a video with no recorded length, and
 * record, play and delete a voice introduction. setUp logs in, opens the page on tab 2 and waits
 * for the upload token, so each test starts with a tab able to upload. Gallery items are files on
 * external storage, served through the Gallery content provider that the picking tests register.
 * Picks are answered with its content URIs. Uploads are checked in the backend log and the user
 * map, and by downloading the stored bytes.
 */
package com.dorraria.r2.resume;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorraria.r2.DB.LoginManager;
import com.dorraria.r2.Gallery;
import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.service.VideoService;
import com.dorraria.r2.utils.AppInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import r2stub.Backend;
import r2stub.Store;

/** The showcase tab of the Chinese résumé: photo, voice and video. */
@RunWith(RobolectricTestRunner.class)
public class ShowcaseTest {
    private Map<String, Object> user;
    private FragmentActivity page;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Gallery.duration is static, so it is set back to 12000 before each test, since
        // aVideoWithNoRecordedLengthIsStillAdded sets it to null.
        Gallery.duration = "12000";
        user = ChRes.login();
        page = ChRes.page().get();
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(2);
        ChRes.layout();
        // the tab has asked for its upload token
        Wait.until(() -> Store.uploadTokens.containsKey(AppInit.getContext().getSp().getString("qiniutoken", "")));
    }

    /** Opens the action menu of a showcase item and taps one of its buttons. */
    private void menu(int item, int button) {
        // The button is looked up in the latest popup window, so the item's menu must be the last
        // popup shown.
        page.findViewById(item).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    /** A photo in the phone's gallery. */
    private static void galleryPhoto() throws Exception {
        Gallery.photo = new File(Environment.getExternalStorageDirectory(), "gallery/photo.jpg");
        Gallery.photo.getParentFile().mkdirs();
        // ImageIO writes a real 4×4 JPEG, so the file holds valid image data.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", Gallery.photo);
    }

    /** A video in the phone's gallery, and what the phone's media framework tells about it: its size, length and a frame. */
    private static void galleryVideo() throws Exception {
        Gallery.video = new File(Environment.getExternalStorageDirectory(), "gallery/talk.mp4");
        Gallery.video.getParentFile().mkdirs();
        Files.write(Gallery.video.toPath(), new byte[] {7, 8, 9});
        // The metadata and the frame are keyed by the file path, so a retriever opened on that
        // path sees them.
        DataSource source = DataSource.toDataSource(Gallery.video.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        // The frame sits at 6,000,000 µs, which is 6 s, half of the 12,000 ms length.
        ShadowMediaMetadataRetriever.addFrame(source, 6000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
    }

    /**
     * Downloads the whole body at a URL, to compare it with what was uploaded.
     */
    private static byte[] cdn(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void addsAPhotoFromTheGalleryAndDeletesIt() throws Exception {
        galleryPhoto();
        byte[] bytes = Files.readAllBytes(Gallery.photo.toPath());
        // Registers Gallery under the authority used in the content URIs below.
        Robolectric.setupContentProvider(Gallery.class, "r2test.gallery");

        menu(R.id.pic_img, R.id.btn_pick_photo);
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://r2test.gallery/images/1")));
        // The stored address is the backend's prefix followed by the local file path.
        String url = "http://cdn.showapp.example/" + Gallery.photo.getAbsolutePath();
        // Both the record update and the upload log line must be present before the download
        // below.
        Wait.until(() -> url.equals(user.get("image")) && Backend.logLines().toString().contains("qiniu upload " + Gallery.photo.getAbsolutePath()));
        // The downloaded bytes must match the file byte for byte.
        assertArrayEquals(bytes, cdn(url));
        assertEquals(url, LoginManager.getUserAllInfo().getImage());

        menu(R.id.pic_img, R.id.btn_photo_clear);
        Wait.until(() -> "".equals(user.get("image")));
    }

    @Test
    public void addsAVideoFromTheGalleryPlaysAndDeletesIt() throws Exception {
        galleryVideo();
        Robolectric.setupContentProvider(Gallery.class, "r2test.gallery");

        menu(R.id.video_img, R.id.btn_pick_video);
        Intent pick = shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://r2test.gallery/video/1")));
        String url = "http://cdn.showapp.example/" + Gallery.video.getAbsolutePath();
        // The cover frame is uploaded as a separate .JPEG from the video itself.
        Wait.until(() -> url.equals(user.get("video")) && String.valueOf(user.get("videoimage")).endsWith(".JPEG"));
        cdn(String.valueOf(user.get("videoimage"))); // the cover was uploaded
        // The video is uploaded by VideoService. The test takes the service intent the page
        // started and runs onStartCommand by hand, because Robolectric does not run started
        // services.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(VideoService.class, upload).create().get().onStartCommand(upload, 0, 1);
        Wait.until(() -> Backend.logLines().toString().contains("qiniu upload " + Gallery.video.getAbsolutePath()));
        assertArrayEquals(new byte[] {7, 8, 9}, cdn(url));

        menu(R.id.video_img, R.id.btn_play_video);
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // Playing hands the local file, not the uploaded address, to a viewer.
        assertEquals(Uri.fromFile(Gallery.video), play.getData());

        menu(R.id.video_img, R.id.btn_video_clear);
        Wait.until(() -> "".equals(user.get("video")) && "".equals(user.get("videoimage")));
    }

    @Test
    public void aPhotoWhoseUploadIsRefusedLeavesTheProfileAsItWas() throws Exception {
        galleryPhoto();
        Robolectric.setupContentProvider(Gallery.class, "r2test.gallery");
        // Emptying the backend's token set leaves the app's stored token unknown, so the upload is
        // refused.
        Store.uploadTokens.clear(); // the upload token has expired

        menu(R.id.pic_img, R.id.btn_pick_photo);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://r2test.gallery/images/1")));
        Wait.until(() -> Backend.logLines().toString().contains("qiniu upload refused: " + Gallery.photo.getAbsolutePath()));
        ChRes.layout();
        // image was never set on the record, not even to an empty string.
        assertNull(user.get("image"));
    }

    @Test
    public void aVideoWithNoRecordedLengthIsStillAdded() throws Exception {
        galleryVideo();
        // Even with no length from the media store, the video is still expected to be uploaded.
        Gallery.duration = null; // the media store has no length for it
        Robolectric.setupContentProvider(Gallery.class, "r2test.gallery");

        menu(R.id.video_img, R.id.btn_pick_video);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://r2test.gallery/video/1")));
        String url = "http://cdn.showapp.example/" + Gallery.video.getAbsolutePath();
        Wait.until(() -> url.equals(user.get("video")));
    }

    @Test
    public void recordsPlaysAndDeletesAVoiceIntroduction() throws Exception {
        View speak = page.findViewById(R.id.btn_speak);
        // Holding from 0 to 4000 ms with four seconds idled gives a length of 4, so the label
        // reads 4" and the address ends in _4.mp3.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Takes the first listed file, on the assumption that the folder holds only this
        // recording.
        File recorded = new File(Environment.getExternalStorageDirectory(), "dorraria/audio").listFiles()[0];
        Files.write(recorded.toPath(), new byte[] {4, 5, 6}); // what the microphone gave
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 4000, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("一段录音/4\"", ((TextView) page.findViewById(R.id.audio_time)).getText().toString());
        String url = "http://cdn.showapp.example/" + recorded.getAbsolutePath() + "_4.mp3";
        Wait.until(() -> url.equals(user.get("voice")));
        assertArrayEquals(new byte[] {4, 5, 6}, cdn(url));
        // Once a recording is uploaded the speak button is hidden, and deleting the recording
        // shows it again.
        assertEquals(View.GONE, speak.getVisibility());

        // MediaInfo(2000, 0) gives the voice a 2000 ms length with no preparation delay, so the
        // three seconds idled below run past its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
        menu(R.id.audio_show, R.id.btn_audio_play);
        View anim = page.findViewById(R.id.id_recorder_anim);
        // The recorder animation runs as an AnimationDrawable background while the voice plays,
        // and it is replaced once playback completes.
        assertTrue(anim.getBackground() instanceof AnimationDrawable);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // played to the end
        assertTrue(!(anim.getBackground() instanceof AnimationDrawable));

        menu(R.id.audio_show, R.id.btn_audio_clear);
        Wait.until(() -> "".equals(user.get("voice")));
        assertEquals(View.VISIBLE, speak.getVisibility());
    }
}
