/*
 * Supplies empty handlers for each game activity lifecycle event. A channel subclasses it and
 * overrides only the events it needs.
 */
package com.obmenia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** 游戏 Activity 生命周期的回调，渠道按需覆盖 */
public class ActivityCallbackAdapter {

    /**
     * Each method here does nothing. ConnectController uses a fresh instance when none is
     * registered, so forwarded events are then simply dropped.
     */
    public void onStart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle bundle) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
