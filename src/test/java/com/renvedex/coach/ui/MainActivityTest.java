/*
 * These tests drive MainActivity under Robolectric once login has stored coach 1 in
 * InitApplication.mSpUtil. They check tab switching, GPS track recording and upload, the push
 * receiver and the back-key exit. When isOpenLocus is 1, the activity registers a GPS listener.
 * feedFixes then simulates fixes, and each upload lands as rows in the server's locus store.
 * listening pumps the main looper until the listener is registered again, so each test calls it
 * before and after a batch of fixes. Two tests switch the shared host through
 * ConstantsUtil.initByHost to reach a closed port.
 */
package com.renvedex.coach.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.renvedex.coach.AppTestCase;
import com.renvedex.coach.R;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.UserEntity;
import com.renvedex.coach.utils.ConstantsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;

import standin.Store;

/** The main window after login: its tabs, the track upload, the push receiver and leaving with back. */
public class MainActivityTest extends AppTestCase {

    /** Stores the seeded coach 1 the way the login screen does, with track recording at the given setting. */
    static void login(int isOpenLocus) {
        // feedFixes sends three fixes, spaced 6 s apart, which is above the LocusSec of 5 set
        // here; LocusNum is set to 3 to match.
        UserEntity user = new UserEntity();
        user.setId(1);
        user.setIsOpenLocus(isOpenLocus);
        user.setLocusNum(3);
        user.setLocusSec(5);
        InitApplication.mSpUtil.setUserEntity(user);
        InitApplication.mSpUtil.setLoginOrNo(ConstantsUtil.LoginType_Yes);
    }

    private static boolean receiverRegistered() {
        // Looks up receivers registered on the application for the push action; any match counts
        // as registered.
        Intent push = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
        return !shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(push).isEmpty();
    }

    @Test
    public void radioButtonsSwitchBetweenTimetableAndPersonalCentre() throws Exception {
        login(0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Timetable is the tab shown right after setup.
        assertEquals(MainActivity.TAB_Schedule, activity.getTabHost().getCurrentTabTag());

        activity.findViewById(R.id.tabHostOwner).performClick();
        assertEquals(MainActivity.TAB_Owner, activity.getTabHost().getCurrentTabTag());
        activity.findViewById(R.id.tabHostSchedule).performClick();
        assertEquals(MainActivity.TAB_Schedule, activity.getTabHost().getCurrentTabTag());
    }

    /**
     * Counts fixes across feedFixes calls within one test, so the elapsed-realtime offsets keep
     * rising: 0, 6 and 12 s, then 18, 24 and 30 s. JUnit creates a fresh instance for each test,
     * so it starts at 0.
     */
    private int fixes;

    /** Delivers main-thread messages until the track client listens for fixes (again, after an upload). */
    private static boolean listening(LocationManager manager) throws Exception {
        // Polls for at most 5 s. idle runs whatever is queued on the main looper, and the short
        // sleep gives other threads time to post more. The final check is returned rather than
        // asserted, so callers decide.
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty()
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return !shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty();
    }

    /** Once the track client listens, feeds it three GPS fixes 6 s apart and waits for want track points on the server. */
    private void feedFixes(LocationManager manager, int want) throws Exception {
        // Fails at once if no GPS listener is registered, since the fixes below would have no
        // receiver.
        assertTrue(listening(manager));
        long end = System.currentTimeMillis() + 5000;
        for (int i = 0; i < 3; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            // Latitudes are 23.10, 23.11 and 23.12, so the third stored point has Lat 23.12.
            fix.setLatitude(23.1 + i / 100.0);
            fix.setLongitude(113.3);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + fixes++ * 6_000_000_000L);
            shadowOf(manager).simulateLocation(fix);
            // Idling after each fix lets the listener callback run on the main looper before the
            // next fix is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Waits up to 5 s for the uploads without asserting, so callers check the count
        // themselves; with want 0 the loop ends immediately.
        while (server.store().locus.size() < want && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void eachLocusNumFixesAreUploadedAsOneTrack() throws Exception {
        login(1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        feedFixes(manager, 3);
        List<Store.Row> locus = server.store().locus;
        assertEquals(3, locus.size());
        // TrainersId is taken from the logged-in user, id 1.
        assertEquals(1, ((Number) locus.get(0).get("TrainersId")).intValue());
        assertEquals(23.12, ((Number) locus.get(2).get("Lat")).doubleValue(), 1e-9);

        // locus is the store's live list, so the second batch of three fixes raises the size of
        // the same object to 6.
        feedFixes(manager, 6);
        assertEquals(6, locus.size());
        assertTrue(listening(manager));
    }

    @Test
    public void aFailedUploadIsSentAgainWithTheNextFix() throws Exception {
        login(1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        int closedPort;
        // Closing the freshly bound socket leaves a port that refuses connections, so the upload
        // attempt fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ConstantsUtil.initByHost("127.0.0.1:" + closedPort);
        // Passing want 0 returns right after the three fixes; nothing can reach the store while
        // the host is unreachable.
        feedFixes(manager, 0);
        assertTrue(listening(manager));

        // Pointing the host back at the running server lets the next upload through; the test then
        // expects 4 rows.
        ConstantsUtil.initByHost("127.0.0.1:" + server.port());
        feedFixes(manager, 4);
        assertEquals(4, server.store().locus.size());
        assertTrue(listening(manager));
    }

    @Test
    public void oneBackKeepsTrackingAndClosingTheWindowEndsIt() throws Exception {
        login(1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        LocationManager manager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(listening(manager));

        // A single back only warns, as the last test shows, so the GPS listener stays registered.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(listening(manager));
        // Taking the activity through pause, stop and destroy removes the GPS listener.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void noTrackClientWithoutRecordingOn() throws Exception {
        login(0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // With isOpenLocus set to 0, no GPS listener is ever registered.
        assertTrue(shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void pushReceiverLivesWithTheWindowAndBackTwiceExits() throws Exception {
        login(0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The push receiver is registered during setup.
        assertTrue(receiverRegistered());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back shows the exit hint as a toast and keeps the window open; the second back
        // finishes it.
        activity.dispatchKeyEvent(back);
        assertEquals(activity.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(back);
        assertTrue(activity.isFinishing());

        // Destroying the window unregisters the push receiver.
        controller.pause().stop().destroy();
        assertFalse(receiverRegistered());
    }
}
