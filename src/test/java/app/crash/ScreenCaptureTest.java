/*
 * Robolectric tests of per-screen capture. An activity is set up and given touches on its window,
 * and pausing it is expected to upload two bodies: a BiometricData recording of those touches and
 * a SendSessionData visit. Both are tagged with the screen's ProcessStage name. A screen paused
 * without any touch sends only its visit.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valdevia.myaccount.Contact.ContactActivity;
import com.valdevia.myaccount.OnWallet.Amount;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.TestHost;

/** Each visible screen's touches and visit, uploaded when it pauses. */
@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureTest {

    @Rule
    public TestHost host = new TestHost();

    /**
     * Builds a motion event at x 40, y 60 whose down time and event time are the same, and
     * dispatches it through the decor view.
     */
    private static void touch(View window, int action) {
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 40, 60, 0));
    }

    @Test
    public void touchesOnAScreenAreUploadedWithItsVisit() throws Exception {
        ActivityController<Amount> controller = Robolectric.buildActivity(Amount.class).setup();
        View window = controller.get().getWindow().getDecorView();
        touch(window, MotionEvent.ACTION_DOWN);
        touch(window, MotionEvent.ACTION_UP);
        // Pausing triggers the uploads, so nothing is awaited until after this call.
        controller.pause();

        TestHost.await(() -> host.server.bodies("BiometricData").size() == 1
                && host.server.bodies("SendSessionData").size() == 1);
        JSONObject recording = host.server.bodies("BiometricData").get(0);
        assertEquals("PAYMENT_SCREEN", recording.getString("actionType"));
        // Each event is a JSON array: index 4 holds the action and index 0 the x coordinate, so 40
        // here is the x that touch used.
        JSONArray events = recording.getJSONArray("eventList");
        assertEquals(2, events.length());
        assertEquals(MotionEvent.ACTION_DOWN, events.getJSONArray(0).getInt(4));
        assertEquals(MotionEvent.ACTION_UP, events.getJSONArray(1).getInt(4));
        assertEquals(40.0, events.getJSONArray(0).getDouble(0), 0);

        JSONObject visit = host.server.bodies("SendSessionData").get(0);
        assertEquals("PAYMENT_SCREEN", visit.getString("screenType"));
        assertEquals("2", visit.getString("screenId"));
        // The visit's start time may equal its end time but must never exceed it.
        assertTrue(visit.getLong("timestampStart") <= visit.getLong("timestampEnd"));
    }

    @Test
    public void aScreenLeftWithoutATouchSendsOnlyItsVisit() throws Exception {
        TestHost.grant(Manifest.permission.READ_CONTACTS);
        Robolectric.buildActivity(ContactActivity.class).setup().pause();

        TestHost.await(() -> host.server.bodies("SendSessionData").size() == 1);
        assertEquals("CONTACTS", host.server.bodies("SendSessionData").get(0).getString("screenType"));
        // The sleep gives a recording that should not exist time to arrive, so the zero count
        // below means something.
        Thread.sleep(200);
        assertEquals(0, host.server.bodies("BiometricData").size());
    }
}
