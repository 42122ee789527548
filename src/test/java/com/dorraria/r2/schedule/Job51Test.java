/*
 * Opens TeachJob51Activity, whose WebView starts at the 51job mobile site, and checks its upload
 * button. One test plays the browser's part by hand: it finishes the preview page and calls the
 * page-source interface, then expects the source stored in job51 and the user marked. The other
 * test presses upload with no page source and expects a toast and nothing stored.
 */
package com.dorraria.r2.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.TeachJob51Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

import r2stub.Backend;
import r2stub.Store;

/** Importing the user's 51job résumé: browse to its preview page, then "上传简历". */
@RunWith(RobolectricTestRunner.class)
public class Job51Test {
    /**
     * Page source handed to the app; it must reach the job51 table unchanged.
     */
    private static final String PAGE = "<head><title>简历预览</title></head><body>王小明 英语口译 五年</body>";
    private String userid;
    private TeachJob51Activity screen;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        userid = Sched.login();
        screen = Robolectric.buildActivity(TeachJob51Activity.class).setup().get();
    }

    @Test
    public void uploadsTheResumePageTheUserOpened() throws Exception {
        WebView web = (WebView) screen.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://m.51job.com/", shadow.getLastLoadedUrl());
        // 51job shows the résumé preview (the shadow reports this field as the page title)
        ReflectionHelpers.setField(shadow, "originalUrl", "简历预览");
        // Reports the preview page as loaded, with the title set just above.
        shadow.getWebViewClient().onPageFinished(web, "http://m.51job.com/my/resume_preview.php");
        // the page's script hands its source to the app
        Object page = shadow.getJavascriptInterface("local_obj");
        Method showSource = page.getClass().getMethod("showSource", String.class);
        showSource.setAccessible(true);
        showSource.invoke(page, PAGE);

        screen.findViewById(R.id.btn_option).performClick();
        // Uploading finishes the screen, so the stored rows are checked after that.
        Wait.until(screen::isFinishing);
        assertEquals(PAGE, Store.table("job51").get(0).get("html"));
        // The user's is51job flag is set to "1".
        assertEquals("1", Store.users.get(userid).get("is51job"));
    }

    @Test
    public void uploadWithoutAResumePageIsRefused() {
        screen.findViewById(R.id.btn_option).performClick();
        // The toast appears after the click is handled, so this waits for it.
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有获取到简历，请先打开简历预览页面", ShadowToast.getTextOfLatestToast());
        // No dialog is left showing and the screen stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertTrue(Store.table("job51").isEmpty());
    }
}
