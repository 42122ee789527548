// Stand-in for iFlytek's auto-update SDK (com.iflytek.autoupdate), a vendor jar that no package
// registry serves. Own code written from the app's calls.
package com.iflytek.autoupdate;

public enum UpdateType {
    NoNeed, Force
}
