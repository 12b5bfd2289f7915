package es.welvelio.bookbreader;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import es.welvelio.bookbreader.model.Highlight;
import es.welvelio.bookbreader.model.ReaderConfig;
import es.welvelio.bookbreader.service.ConfigService;
import es.welvelio.bookbreader.service.HighlightService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in the tests: what the launcher, the user granting a permission and the passing
 * of time do on a device.
 */
public class Host {

    /**
     * setup() alone already leaves the INTERNET request made. The grant is set on the application
     * first, then the answer is handed to the activity as the permission dialog would. idle() then
     * runs what that answer posts to the main looper.
     */
    public static InicioActivity launchInicio() {
        InicioActivity activity = Robolectric.buildActivity(InicioActivity.class).setup().get();
        Application application = RuntimeEnvironment.getApplication();
        // Granted before the result arrives, so a permission check the app makes while handling it
        // finds INTERNET granted.
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET);
        activity.onRequestPermissionsResult(InicioActivity.PERMISSIONS_REQUEST_INTERNET,
                new String[]{Manifest.permission.INTERNET}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        return activity;
    }

    /**
     * The device's network: a connected Wi-Fi or none.
     */
    public static void network(boolean up) {
        Application application = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how no connection shows to the app; otherwise a connected Wi-Fi
        // is reported.
        shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * The settings a previous run of the app left saved.
     */
    public static void savedConfig(boolean nightMode, boolean bookEffectMode) {
        ReaderConfig config = new ReaderConfig();
        config.setNightMode(nightMode);
        config.setBookEffectMode(bookEffectMode);
        // Saved through the app's own service, so a reader started afterwards reads these settings
        // as a previous run's.
        ConfigService.getInstance(RuntimeEnvironment.getApplication()).saveConfig(config);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A finger's tap on the view's centre, then the time a single tap needs to be confirmed.
     */
    public static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
        // A single tap is confirmed only once the double-tap timeout passes with no second tap; 50
        // ms more keeps the wait past it.
        idleFor(ViewConfiguration.getDoubleTapTimeout() + 50);
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now, with no meta state. The event is recycled right after
        // dispatch, so nothing may keep a reference to it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A touch as the touchscreen delivers it to the activity, at a point given from the top left
     * corner of the part of the view that shows on the screen.
     */
    public static boolean touch(Activity activity, View view, int action, float x, float y) {
        Rect shown = new Rect();
        // The activity dispatches in window coordinates, so the point is shifted by where the
        // view's visible part lies.
        view.getGlobalVisibleRect(shown);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, shown.left + x, shown.top + y, 0);
        // Marked as coming from the touchscreen, as a device's touches are.
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        boolean handled = activity.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    /**
     * Two quick taps in the middle of the view.
     */
    public static void doubleTap(Activity activity, View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        touch(activity, view, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, view, MotionEvent.ACTION_UP, x, y);
        // 50 ms sits well inside the double-tap timeout, so the second tap counts as the same
        // gesture.
        idleFor(50);
        touch(activity, view, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, view, MotionEvent.ACTION_UP, x, y);
        idleFor(ViewConfiguration.getDoubleTapTimeout() + 50);
    }

    /**
     * A finger's horizontal drag across the view's middle, from fromX to toX.
     */
    public static void drag(Activity activity, View view, float fromX, float toX) {
        float y = view.getHeight() / 2f;
        touch(activity, view, MotionEvent.ACTION_DOWN, fromX, y);
        // Five moves 10 ms apart, the last landing on toX. From 100 to 300 they fall at 140, 180,
        // 220, 260 and 300.
        for (int i = 1; i <= 5; i++) {
            idleFor(10);
            touch(activity, view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y);
        }
        touch(activity, view, MotionEvent.ACTION_UP, toX, y);
        // Lets what the release posts on the main looper run.
        idleFor(100);
    }

    /**
     * Starts the reader as the app opens it and waits for its pagination.
     */
    public static ActivityController<BookReaderActivity> startReader() throws InterruptedException {
        ActivityController<BookReaderActivity> controller = Robolectric.buildActivity(BookReaderActivity.class).setup();
        waitForPagination(controller.get());
        return controller;
    }

    /**
     * Pagination runs on background threads and reports on the main looper.
     */
    public static void waitForPagination(BookReaderActivity activity) throws InterruptedException {
        View progress = activity.findViewById(R.id.paginationProgress);
        // A 20 s limit stops the wait; if the progress never hides, the test goes on and its later
        // checks meet an unfinished pagination.
        long end = System.currentTimeMillis() + 20000;
        while (progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            // Sleeping gives the background threads time; idle() then runs what they reported.
            Thread.sleep(20);
            idle();
        }
        // Runs what was posted together with hiding the progress.
        idle();
    }

    /**
     * Holds the app's serial background executor, as slow work there would, until the returned
     * latch is counted down.
     */
    public static CountDownLatch holdBackground() {
        final CountDownLatch hold = new CountDownLatch(1);
        // AsyncTask.execute uses the one serial executor, so every task queued after this waits
        // for the latch.
        AsyncTask.execute(new Runnable() {
            public void run() {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // The caller must count this down, or no later work on that executor ever runs.
        return hold;
    }

    /**
     * The stored highlights, read as the app reads them: Room refuses the main thread, so the read
     * runs on the app's serial background executor, after the work already queued there.
     */
    public static List<Highlight> storedHighlights() throws Exception {
        FutureTask<List<Highlight>> read = new FutureTask<>(new Callable<List<Highlight>>() {
            public List<Highlight> call() {
                return HighlightService.getInstance(RuntimeEnvironment.getApplication()).getHighlights();
            }
        });
        // get() blocks the test thread until all work queued before this read has run. While
        // holdBackground() is still held, it never returns.
        AsyncTask.execute(read);
        return read.get();
    }
}
