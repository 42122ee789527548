// Stand-in for ShareSDK (cn.sharesdk.framework), a vendor SDK that no package registry serves.
// Own code written from the app's calls. Nothing leaves the machine: a share is logged with its
// platform, title, text and link, kept in a short list that tests can read (getLoggedShares), and
// reported to the platform's listener as done.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ShareSDK {

    private static final int KEEP = 20;
    private static final List<Share> shares = new ArrayList<Share>();

    public static void initSDK(Context context) {
    }

    /** The platform of that name ("Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo", ...). */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** The last shares made, oldest first. */
    public static synchronized List<Share> getLoggedShares() {
        return new ArrayList<Share>(shares);
    }

    static synchronized void log(Share share) {
        shares.add(share);
        if (shares.size() > KEEP) {
            shares.remove(0);
        }
    }

    /** One share as the stand-in logged it. */
    public static class Share {

        public final String platform;
        public final String title;
        public final String text;
        public final String url;
        public final String imageUrl;

        Share(String platform, String title, String text, String url, String imageUrl) {
            this.platform = platform;
            this.title = title;
            this.text = text;
            this.url = url;
            this.imageUrl = imageUrl;
        }

        @Override
        public String toString() {
            return platform + ": " + title + " | " + text + " | " + url;
        }
    }
}
