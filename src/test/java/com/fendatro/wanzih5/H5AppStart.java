/*
 * Runs the H5 app the way a device would, for a set time, and prints what shows up. The loop
 * shares one seen set with TestEnv.printNew. Each new permission request is answered once with
 * everything granted, and a started MainActivity intent becomes the new top activity. Every other
 * started intent is only printed, and each pass pumps 100 ms. The last activity on top is saved as
 * a screenshot.
 */
package com.fendatro.wanzih5;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.fendatro.TestEnv;
import com.fendatro.wanzih5.activity.MainActivity;
import com.fendatro.wanzih5.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start command of the H5 app (README): the server stand-in on loopback, then SplashActivity as Android launches
 * it. Doing the host's part only: the user grants the permissions asked for, started activities are launched.
 * Prints each activity and dialog that comes up and ends with a screenshot, target/h5-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H5AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("server stand-in on " + TestEnv.server().baseUrl());
        Set<Object> seen = new HashSet<>();
        Activity top = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The run length comes from the run.ms system property, 15000 ms when it is not set.
        long end = System.currentTimeMillis() + Long.getLong("run.ms", 15000);
        while (System.currentTimeMillis() < end) {
            TestEnv.printNew(top, seen);
            org.robolectric.shadows.ShadowActivity.PermissionsRequest req = shadowOf(top).getLastRequestedPermission();
            // The seen set means each permission request object gets exactly one answer, even
            // though the same last request is read again on every pass.
            if (req != null && seen.add(req)) {
                String[] asked = req.requestedPermissions;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                int[] granted = new int[asked.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                System.out.println("[host] permissions granted: " + String.join(", ", asked));
                // The reply uses the request's own code so the activity matches it to its request.
                top.onRequestPermissionsResult(req.requestCode, asked, granted);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Only MainActivity is built; later printing and the screenshot follow this new top
            // activity.
            if (next != null && next.getComponent() != null && MainActivity.class.getName().equals(next.getComponent().getClassName()))
                top = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            else if (next != null) System.out.println("[intent] " + next);
            TestEnv.pump(100);
        }
        TestEnv.printNew(top, seen);
        System.out.println("[screenshot] " + TestEnv.screenshot(top, "h5-start.png").getAbsolutePath());
    }
}
