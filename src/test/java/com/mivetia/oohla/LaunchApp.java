/*
 * Boots the app through TestApp.start, then builds the activity named by the package's launch
 * intent, or the class in the activity system property, through Robolectric's setup lifecycle. It
 * gives worker threads about a second to post back by sleeping and draining the main looper twenty
 * times. It then draws the window's decor view into a bitmap and writes it out as a PNG.
 */
package com.mivetia.oohla;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: the server stand-in, then the manifest's launcher activity, settled, and a screenshot
 * in target/screenshots/launch.png. Run with mvn -q test -Dtest=LaunchApp
 * (-Dactivity=full.ClassName, -Dqualifiers=w411dp-h891dp-xxhdpi).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // Applied before the app and the activity are created, so the chosen screen size and
        // density shape the layout that gets drawn.
        if (System.getProperty("qualifiers") != null) RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        Application app = TestApp.start();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (System.getProperty("activity") != null) intent = new Intent().setClassName(app, System.getProperty("activity"));
        // The cast is unchecked, hence the annotation on the method; Class.forName throws if the
        // named class is not on the test classpath.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Twenty rounds of a 50 ms sleep plus a looper drain give roughly one second. Unlike
        // TestApp.settle, this waits a fixed time rather than until the work is done.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's current size; a width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs returns false when the directory already exists, and that result is ignored; the
        // relative path resolves against the test run's working directory.
        new File("target/screenshots").mkdirs();
        try (OutputStream out = new FileOutputStream("target/screenshots/launch.png")) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
