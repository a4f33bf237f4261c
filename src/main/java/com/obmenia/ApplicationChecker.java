/*
 * Guards SDK entry points against running before an Application is available.
 */
package com.obmenia;

import android.app.Application;

import com.obmenia.sdk.log.Log;

public class ApplicationChecker {

    /**
     * Logs an error and returns false for a null application. Any other application passes.
     */
    public static boolean check(Application application) {
        if (application == null) {
            Log.e("SDK is not initialised: no application");
            return false;
        }
        return true;
    }
}
