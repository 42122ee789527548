// Stand-in for TalkingData's analytics SDK (com.tendcloud.tenddata.TCAgent): the vendor jar is
// served by no package registry. Own code written from the app's calls; page events are accepted
// and dropped, nothing leaves the machine.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
