// Stand-in for JPush's Android SDK (cn.jpush.android.api): the vendor jar is served by no package
// registry. Own code written from the app's calls.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
