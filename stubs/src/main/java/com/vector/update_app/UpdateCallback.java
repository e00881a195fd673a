// Stand-in for update-app (not served here): the steps of a version check the app may override.
package com.vector.update_app;

public class UpdateCallback {
    /** Turns the server's answer into a bean; the app always overrides this. */
    protected UpdateAppBean parseJson(String json) { return new UpdateAppBean().setUpdate("No"); }

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    protected void onBefore() {}

    protected void onAfter() {}

    protected void noNewApp(String error) {}
}
