/*
 * Plays the example game under Robolectric against a local SdkServer. The test starts the server
 * and points the buer.server property at it. It then builds the activity, waits for the login
 * picker and clicks its QQ button. Finally it waits until the game has logged out, and stops the
 * server whatever the outcome.
 */
package com.obmenia.example;

import android.app.DialogFragment;
import android.os.Looper;

import com.obmenia.sdk.utils.RUtils;
import com.obmenia.stubs.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Runs the example game under Robolectric against the stand-in server; the player picks QQ. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void play() throws Exception {
        SdkServer server = new SdkServer(0, "buer-demo-app-key");
        server.start();
        // Set before the activity is built, so the address is already in place when onCreate
        // starts the SDK.
        System.setProperty("buer.server", "http://127.0.0.1:" + server.getPort());
        try {
            ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            waitFor(() -> game.getFragmentManager().findFragmentByTag("logindialog") != null);
            DialogFragment picker = (DialogFragment) game.getFragmentManager().findFragmentByTag("logindialog");
            // The button id is looked up by resource name at runtime through RUtils.
            picker.getDialog().findViewById(RUtils.addRInfo(game, "id", "xx_imgbtn_qq")).performClick();
            waitFor(() -> game.loggedOut);
        } finally {
            // Stopping the server in finally frees its port even when a wait times out.
            server.stop();
        }
    }

    /**
     * Idles the main looper, so posted callbacks run, then sleeps 10 ms, for up to 10 seconds. The
     * condition is checked once more after the loop, so a condition that turns true on the last
     * pass still succeeds.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (!condition.call() && System.currentTimeMillis() < end);
        if (!condition.call()) {
            throw new AssertionError("the game did not get there in time");
        }
    }
}
