/*
 * Tests the consent gate of FirstStartActivity. Entering, by the enter button or by swiping, is
 * allowed only once the agreement box is ticked. The box can be ticked by hand or by accepting the
 * consent dialog that a refused entry shows. PushManager's client id serves as the sign of entry:
 * it stays null until the guide is entered. Each test builds a fresh guide on the application from
 * TestApp.start.
 */
package com.mivetia.oohla.view.firststart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckedTextView;

import com.igexin.sdk.PushManager;
import com.mivetia.oohla.TestApp;
import com.oohla.newworld.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstStartActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
    }

    /** The agreement opens its page; entering unticked asks for consent, accepting ticks it, then enter goes on to the splash. */
    @Test
    public void guideAsksForConsentThenEnters() {
        FirstStartActivity guide = Robolectric.buildActivity(FirstStartActivity.class).setup().get();

        // The agreement link opens WebBrowserActivity with the agreement address in "xieyi_url".
        // Only the extra's presence is checked.
        guide.findViewById(R.id.agreementTv).performClick();
        Intent page = shadowOf(guide).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertNotNull(page.getStringExtra("xieyi_url"));

        // Entering while unticked must not finish the guide; it must show the consent dialog
        // instead.
        guide.findViewById(R.id.tv_enter).performClick();
        assertFalse(guide.isFinishing());
        // A null client id shows that push registration has not begun before consent.
        assertNull("refused until consent", PushManager.getInstance().getClientid(app));
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Accepting closes the dialog and ticks the agreement box, but does not enter by itself.
        consent.findViewById(R.id.call_btu).performClick();
        assertFalse(consent.isShowing());
        assertTrue(((CheckedTextView) guide.findViewById(R.id.agreementCheck)).isChecked());

        // With the box now ticked, the same button finishes the guide.
        guide.findViewById(R.id.tv_enter).performClick();
        assertTrue(guide.isFinishing());
        // Entering must start push registration, so a client id now exists.
        assertNotNull(PushManager.getInstance().getClientid(app));
        // The guide hands over to the splash screen, StartupActivity.
        assertEquals(StartupActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /** Ticking the box by hand lets the guide enter at once. */
    @Test
    public void tickedBoxEntersAtOnce() {
        FirstStartActivity guide = Robolectric.buildActivity(FirstStartActivity.class).setup().get();
        // A direct click on the CheckedTextView ticks it, so no dialog is needed.
        guide.findViewById(R.id.agreementCheck).performClick();
        guide.findViewById(R.id.tv_enter).performClick();
        assertTrue(guide.isFinishing());
        // No dialog was ever shown, because the entry was allowed at once.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Swiping on from the guide's page asks for consent; once accepted, a swipe on the last page enters. */
    @Test
    public void acceptedConsentLetsSwipeEnter() {
        FirstStartActivity guide = Robolectric.buildActivity(FirstStartActivity.class).setup().get();
        // The first swipe on the guide's page is refused and raises the consent dialog.
        swipeLeft(guide);
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.call_btu).performClick();
        // Accepting ticks the box but leaves the guide open until the next swipe.
        assertFalse(guide.isFinishing());
        swipeLeft(guide);
        assertTrue(guide.isFinishing());
    }

    /**
     * Feeds a leftward drag straight to onTouchEvent: down at x 600, moves to 400 and 200, up at
     * 100, all at y 400. That is a 500 px swipe over 30 ms. Every event shares down time t, and
     * the event times step by 10 ms.
     */
    private static void swipeLeft(FirstStartActivity guide) {
        long t = SystemClock.uptimeMillis();
        guide.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 400, 0));
        guide.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400, 400, 0));
        guide.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 400, 0));
        guide.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 400, 0));
    }
}
