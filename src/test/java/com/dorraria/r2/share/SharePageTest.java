/*
 * Opens the preview screen with the extras used for the simple H5 page and waits until its WebView
 * loads the share link. It fetches the same link to check the rendered résumé. It then presses
 * share, picks WeChat in the popup sheet, and checks three things: a share row in the store, the
 * last share ShareSDK logged, and that the sheet has closed.
 */
package com.dorraria.r2.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.dorraria.r2.R;
import com.dorraria.r2.Wait;
import com.dorraria.r2.activity.share.ShareStep3Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import r2stub.Backend;
import r2stub.Store;

/** The preview of the shared résumé page, and sending it. */
@RunWith(RobolectricTestRunner.class)
public class SharePageTest {
    private Map<String, Object> user;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        user = Sh.login();
    }

    @Test
    public void showsThePageAndSharesIt() throws Exception {
        Sh.experience(user, "金融论坛", "2017-03-05 09:00", "金融");
        // as the tag screen opens it for the simple H5 page
        String link = "http://www.resume.example/R2houtai/share/getshareH5?userid=" + user.get("userid") + "&type=CH&model=H52";
        // isH5 true and H5 "H52" select the H5 preview; type CH is the Chinese résumé.
        ShareStep3Activity preview = Robolectric.buildActivity(ShareStep3Activity.class, new Intent()
                .putExtra("share", link).putExtra("type", "CH").putExtra("isH5", true).putExtra("H5", "H52")).setup().get();
        WebView web = preview.findViewById(R.id.share_webView);
        // Loading is asynchronous, so the test waits on the WebView's last loaded URL.
        Wait.until(() -> link.equals(shadowOf(web).getLastLoadedUrl()));
        String page = Sh.open(link);
        // The start 2017-03-05 is shown as 2017.03, followed by name, place and type.
        assertTrue(page, page.contains("小王的简历") && page.contains("2017.03 金融论坛 (北京) / 交传"));

        preview.findViewById(R.id.share_next).performClick();
        // The share sheet is a PopupWindow, reached through the application's shadow.
        PopupWindow sheet = shadowOf(preview.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.tv_share_wechat).performClick();
        // Requires exactly one share row, so the share must be recorded once.
        Wait.until(() -> Store.where("share", "userid", user.get("userid")).size() == 1);

        List<ShareSDK.Share> shares = ShareSDK.getLoggedShares();
        ShareSDK.Share last = shares.get(shares.size() - 1);
        // The title carries the user name 小王 set by Sh.login, with tab characters around it.
        assertEquals("来自\t小王\t 的简历分享", last.title);
        assertEquals(link, last.url);
        // The share row records isH5 as "1" for an H5 preview.
        assertEquals("1", Store.where("share", "userid", user.get("userid")).get(0).get("isH5"));
        assertTrue(!sheet.isShowing());
    }
}
