/*
 * Robolectric tests for the QR scanner screen. They build the screen, reach its private camera by
 * reflection and feed preview frames straight into the camera's preview callback. Two tests draw a
 * QR code into a frame. The first checks that the decoded text reaches a callback passed in the
 * intent. The second checks that, without such a callback, the text goes out as a PureMVC
 * notification. A third test covers a refused camera permission. Every frame is NV21 and is sized
 * from the width and height given, so it has to match what the decoder reads.
 */
package com.mivetia.oohla.view.ZXingCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivetia.oohla.TestApp;
import com.oohla.android.common.intent.IntentObjectPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.puremvc.java.interfaces.IObserver;
import org.puremvc.java.patterns.facade.Facade;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
        // The camera is granted for every test so that the screen opens its camera; the refusal
        // test takes this grant back with denyPermissions.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A camera preview frame (NV21) that shows the QR code of text. */
    private static byte[] frameWithCode(String text, int width, int height) throws Exception {
        // The code is asked for at 300 by 300, so the matrix is 300 wide and high and includes the
        // quiet zone QRCodeWriter adds around the modules.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // An NV21 frame is a full-size luma plane followed by an interleaved chroma plane of half
        // that size; for 640x480 this is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // The value 128 is neutral chroma, so the colour plane reads as grey; the loop below
        // overwrites only the luma plane.
        Arrays.fill(frame, (byte) 128);
        // This centres the code; for a 640x480 frame, left = (640 - 300) / 2 = 170 and top = (480
        // - 300) / 2 = 90.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean black = x >= left && y >= top && x < left + code.getWidth() && y < top + code.getHeight()
                        && code.get(x - left, y - top);
                // Luma is written as pure black (0) or pure white (255), so the code has full
                // contrast.
                frame[y * width + x] = (byte) (black ? 0 : 255);
            }
        }
        return frame;
    }

    private static void showToCamera(ScanActivity scan, byte[] frame) throws InterruptedException {
        // The camera field is private, so it is read by reflection; the frame goes to whatever
        // preview callback the screen registered on it.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        shadowOf(camera).invokePreviewCallback(frame);
        // The scanner finishes itself once a code is decoded, so waiting for isFinishing is the
        // signal that the frame was read.
        TestApp.waitFor(scan::isFinishing);
    }

    /** The page's scan: the code in front of the camera reaches the caller's callback and the scanner closes. */
    @Test
    public void codeInFrontOfTheCameraReachesTheCallback() throws Exception {
        // This is a one-element array so that the lambda can store the result.
        String[] scanned = new String[1];
        Intent intent = new Intent(app, ScanActivity.class);
        // The callback object travels with the intent through IntentObjectPool under the key
        // "callback", which is the key the screen reads.
        IntentObjectPool.putObjectExtra(intent, "callback", (ScanCallback) result -> scanned[0] = result);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();

        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A zeroed frame is black everywhere, so it holds no code, but it still runs a full decode
        // pass.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // The test waits for the decode pass to end; checking isFinishing before that could pass
        // even if the empty frame later produced a result.
        TestApp.waitFor(() -> !(Boolean) ReflectionHelpers.getField(scan, "decoding"));
        assertFalse("a frame without a code scans nothing", scan.isFinishing());

        showToCamera(scan, frameWithCode("qr-waiting-1", size.width, size.height));
        assertEquals("qr-waiting-1", scanned[0]);
        // The camera field is null after the scan, which shows the screen released its camera when
        // it closed.
        assertNull(ReflectionHelpers.getField(scan, "camera"));
    }

    /** The home screens' scan: without a callback the text goes out as SCAN_CODE_BACK. */
    @Test
    public void withoutCallbackTheCodeIsNotified() throws Exception {
        Object[] notified = new Object[1];
        IObserver observer = notification -> notified[0] = notification.getBody();
        // The Facade is a process-wide singleton, so the observer registered here sees every
        // SCAN_CODE_BACK sent while this test runs.
        Facade.getInstance().registerObserver(ScanActivity.SCAN_CODE_BACK, observer);
        try {
            // The screen is built without extras, so there is no callback and it falls back to the
            // notification.
            ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
            showToCamera(controller.get(), frameWithCode("{\"id\":\"42\"}", 640, 480));
            assertEquals("{\"id\":\"42\"}", notified[0]);
        } finally {
            // The observer is removed in finally so that it cannot capture notifications in later
            // tests on the same Facade.
            Facade.getInstance().removeObserver(ScanActivity.SCAN_CODE_BACK, observer);
        }
    }

    /** Without the camera permission the scanner asks for it and closes when it is refused. */
    @Test
    public void refusedCameraClosesTheScanner() {
        // This overrides the grant from setUp, so the screen has to ask for the camera.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        assertTrue(Arrays.asList(shadowOf(scan).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        // This answers request code 1 with -1, which is PERMISSION_DENIED, as if the user had
        // refused.
        scan.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertTrue(scan.isFinishing());
    }
}
