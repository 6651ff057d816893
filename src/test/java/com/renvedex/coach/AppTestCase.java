package com.renvedex.coach;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvedex.coach.R;
import com.renvedex.coach.app.InitApplication;
import com.renvedex.coach.entity.UserEntity;
import com.renvedex.coach.logic.MainService;
import com.renvedex.coach.utils.ConstantsUtil;
import com.renvedex.coach.utils.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.TimeZone;

import standin.StandInServer;
import standin.Store.Row;

/**
 * Runs the app in Robolectric against the stand-in backend on 127.0.0.1: starts the server on a
 * free port, points the app's URLs at it as the login screen's server dialog does, and does the
 * host's part of starting MainService.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected StandInServer server;

    @Before
    public void startBackend() throws Exception {
        useZoneAtNoon();
        // Port 0 lets the server pick a free port, and the URLs use the one it took.
        server = StandInServer.start(0);
        ConstantsUtil.initByHost("127.0.0.1:" + server.port());
        Robolectric.buildService(MainService.class).create().startCommand(0, 1);
    }

    /**
     * The seeded day's lessons lie around now and within today: the run uses one time zone in
     * which it is about noon when it starts, so no lesson straddles midnight.
     */
    private static void useZoneAtNoon() {
        String zone = System.getProperty("coach.test.zone");
        if (zone == null) {
            // The offset makes local time about noon: at 09 UTC it gives GMT+03:00, at 20 UTC
            // GMT-08:00. The property keeps one zone for every test in this JVM, even after the
            // UTC hour changes.
            zone = String.format("GMT%+03d:00", 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour());
            System.setProperty("coach.test.zone", zone);
        }
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        // These formatters are static and keep the zone they were given, so each one is set to the
        // new default.
        StringUtils.dateFormaterToDay.setTimeZone(TimeZone.getDefault());
        StringUtils.dateFormaterToHour.setTimeZone(TimeZone.getDefault());
        StringUtils.dateFormaterToSecond.setTimeZone(TimeZone.getDefault());
    }

    @After
    public void stopBackend() throws Exception {
        // The worker's loop is stopped and given time to see the flag. The queue is cleared so no
        // task carries into the next test, and the server stops last.
        MainService.isrun = false;
        Thread.sleep(50);
        queue().clear();
        server.stop();
    }

    private static List<?> queue() throws Exception {
        // allTask is a private static field of MainService, read by reflection.
        Field field = MainService.class.getDeclaredField("allTask");
        field.setAccessible(true);
        return (List<?>) field.get(null);
    }

    /** Stores coach id as the logged-in coach, as LoginActivity stores the Login reply. */
    protected static void logIn(int id) {
        UserEntity user = new UserEntity();
        user.setId(id);
        InitApplication.mSpUtil.setUserEntity(user);
        InitApplication.mSpUtil.setLoginOrNo(ConstantsUtil.LoginType_Yes);
    }

    /** The text of the TextView with the given id in view. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with the given id on the screen. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Takes the device off the network. */
    protected static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Puts the device back on the network after offline(). */
    protected static void online() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Adds count copies of row to table, each under its own id in idField. */
    protected static void addCopies(List<Row> table, Row row, int count, String idField) {
        for (int i = 0; i < count; i++) {
            Row copy = new Row();
            copy.putAll(row);
            // Ids start at 100 plus the table's size, so a table of 3 rows gets 103, 104 and so
            // on.
            copy.put(idField, 100 + table.size());
            table.add(copy);
        }
    }

    /** Drags a pull view down (distance above 0) or up until it lets go and asks for a refresh. */
    protected static void pull(View pull, int distance) {
        long now = SystemClock.uptimeMillis();
        for (int step = 0; step <= 3; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step < 3 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            // The events are a down at y = 1000, moves at 1000 + distance/2 and 1000 + distance,
            // and an up. The first move starts the drag; the second moves the margin by
            // distance/4, so -2000 moves it 500 px.
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 1000 + distance * Math.min(step, 2) / 2, 0));
        }
    }

    /** Lays the list out whole, then pulls it up past its end and lets go, as a coach asks for the next page. */
    protected static void pullUp(Activity activity, int pullId, int listId) {
        View list = activity.findViewById(listId);
        list.measure(0, 0);
        // A 4000 px tall layout shows the last row, which a pull up needs before it can start.
        list.layout(0, 0, 480, 4000);
        pull(activity.findViewById(pullId), -2000);
    }

    /**
     * Opens a paged screen offline, then pulls its list up: back online its first page comes,
     * offline none comes, online again the next page comes with none skipped (rows in all), and
     * one more pull says lastPage. Returns the screen.
     */
    protected <T extends Activity> T pagesComeAfterFailedLoads(Class<T> screen, int pullId, int listId, int rows,
            String lastPage) throws Exception {
        offline();
        T activity = Robolectric.buildActivity(screen).setup().get();
        runTasks();
        online();
        pullUp(activity, pullId, listId);
        runTasks();
        ListView list = activity.findViewById(listId);
        // A first page holds 10 rows.
        assertEquals(10, list.getAdapter().getCount());

        offline();
        pullUp(activity, pullId, listId);
        runTasks();
        // A load tried offline shows the network toast and leaves the list as it was.
        assertEquals(activity.getString(R.string.app_network), ShadowToast.getTextOfLatestToast());
        online();
        pullUp(activity, pullId, listId);
        runTasks();
        assertEquals(rows, list.getAdapter().getCount());
        pullUp(activity, pullId, listId);
        // No tasks run here: the last-page toast comes from the pull alone.
        assertEquals(lastPage, ShadowToast.getTextOfLatestToast());
        return activity;
    }

    /** Waits until MainService's worker has done every queued task, then delivers the results. */
    protected void runTasks() throws Exception {
        List<?> queue = queue();
        // This gives up after 10 s; an assertion after it then shows what was left undone.
        long end = System.currentTimeMillis() + 10000;
        // A delivered result may queue the next task (a reload after a commit): done once the
        // queue has stayed empty over three rounds of delivering.
        int emptyRounds = 0;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
            // Waits until the queue has been empty through three rounds of about 30 ms each.
            emptyRounds = queue.isEmpty() ? emptyRounds + 1 : 0;
        } while (emptyRounds < 3 && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
