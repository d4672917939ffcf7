package com.milavia.app.wildanimalbackgroundchanger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.app.wildanimalbackgroundchanger.api.ApiClient;
import com.milavia.app.wildanimalbackgroundchanger.util.AppSettings;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;

import webservice.PictureServer;

/**
 * Shared by the tests and the runner: the web service replacement, waiting for the app's work,
 * and following a started activity.
 */
public final class TestApp {
    private static PictureServer server;

    /**
     * Starts the web service replacement on 127.0.0.1 once and points the app at it.
     */
    public static PictureServer useServer() throws IOException {
        if (server == null) {
            server = PictureServer.start(new File("stubs/data"), 0);
        }
        AppSettings.serverUrl = server.getUrl();
        return server;
    }

    /**
     * Runs the main looper until it has had no work and no web request has run for 0.3 s (at
     * most 10 s, real time).
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 15 && System.currentTimeMillis() < end; ) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || ApiClient.getHttpClient().dispatcher().runningCallsCount() > 0;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            quiet = busy ? 0 : quiet + 1;
        }
    }

    /**
     * Taps the view and lets the main looper run, which also lets the next tap through the
     * bindings' debouncing.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Creates, starts and shows the activity that the given one started last.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The first view of that type in the tree, or null.
     */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A touch event; x, y pairs give one pointer each.
     */
    public static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    public static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }
}
