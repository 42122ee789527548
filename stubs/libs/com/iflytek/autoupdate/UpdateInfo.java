// Stand-in for iFlytek's auto-update SDK (com.iflytek.autoupdate), a vendor jar that no package
// registry serves. Own code written from the app's calls.
package com.iflytek.autoupdate;

public class UpdateInfo {

    private final UpdateType updateType;

    UpdateInfo(UpdateType updateType) {
        this.updateType = updateType;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }
}
