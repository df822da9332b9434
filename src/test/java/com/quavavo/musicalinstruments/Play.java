/*
 * Runs the app in Robolectric and replays the touches taken from the touches system property. It
 * builds MainActivity and finds its DrawView. run() acts as the display, drawing the whole content
 * view through draw() into frame every 16 ms and idling the main looper between frames. For each
 * step, it saves the frame shown while the finger is down as a PNG under target/play. It then
 * prints the sounds, vibration and opened URIs, clearing each one after printing.
 */
package com.quavavo.musicalinstruments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command: runs the app in Robolectric as a phone would and sends it the touches given
 * in -Dtouches ("X,Y" taps, "X,Y,MS" presses held for MS ms, separated by ';').
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Play.Speaker.class)
public class Play {

    /** Robolectric's sound pool shadow, remembered so the phone's speaker can be listened to. */
    @Implements(SoundPool.class)
    public static class Speaker extends ShadowSoundPool {
        /**
         * Every SoundPool shadow created in the run, so sounds() can report from all pools.
         */
        static final List<Speaker> all = new ArrayList<>();

        public Speaker() {
            all.add(this);
        }
    }

    Activity activity;
    View screen;
    Bitmap frame;

    @Test
    public void play() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = activity.findViewById(android.R.id.content);
        DrawView drawView = find((ViewGroup) screen);
        System.out.println("DrawView: " + drawView.getWidth() + "x" + drawView.getHeight() + " px");
        new File("target/play").mkdirs();
        // 500 ms is 32 frames of 16 ms (512 ms in all), so the app settles before the first touch.
        run(500);

        // An unset property gives one empty step, which the loop's guard skips;
        // "100,50;160,182,1000" gives a tap and a one-second press.
        String[] steps = System.getProperty("touches", "").trim().split("\\s*;\\s*");
        for (int n = 1; n <= steps.length && !steps[0].isEmpty(); n++) {
            String[] step = steps[n - 1].split(",");
            float x = Float.parseFloat(step[0]);
            float y = Float.parseFloat(step[1]);
            // Down time comes from Robolectric's clock, which idleFor advances, so the release
            // carries a later time.
            long down = SystemClock.uptimeMillis();
            drawView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            // A plain tap is held for 16 ms, one frame.
            run(step.length > 2 ? Integer.parseInt(step[2]) : 16);
            // The saved picture is the last frame drawn while the finger was still down.
            try (FileOutputStream out = new FileOutputStream("target/play/step-" + n + ".png")) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            drawView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
            // Half a second passes after release, so whatever the release started shows in the
            // report.
            run(500);
            System.out.println("step " + n + " " + steps[n - 1] + ": sounds " + sounds() + "; vibration " + vibration()
                    + "; opened " + opened() + "; screen target/play/step-" + n + ".png");
        }
    }

    static DrawView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof DrawView) return (DrawView) child;
            if (child instanceof ViewGroup && find((ViewGroup) child) != null) return find((ViewGroup) child);
        }
        return null;
    }

    /** The display: draws the screen every 16 ms of the clock, letting the app's handlers run between frames. */
    void run(int ms) {
        // Draws ceil(ms / 16) frames: 100 ms draws 7 frames and idles 112 ms.
        for (int t = 0; t < ms; t += 16) {
            frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            draw(screen, new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** As a phone's GPU does, each view draws on a canvas of its own size, placed where the view is. */
    static void draw(View view, Canvas canvas) {
        // Hidden or empty views leave their area transparent, as the banner does until it is
        // shown.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) return;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                canvas.save();
                // Child positions are relative to the parent, so offsets add up down the tree.
                canvas.translate(child.getLeft(), child.getTop());
                draw(child, canvas);
                canvas.restore();
            }
        } else {
            Bitmap layer = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(layer));
            // Drawing into a layer the size of the view clips anything drawn outside its bounds.
            canvas.drawBitmap(layer, 0, 0, null);
        }
    }

    String sounds() throws IllegalAccessException {
        List<String> played = new ArrayList<>();
        for (Speaker speaker : Speaker.all) {
            for (Field raw : R.raw.class.getFields()) {
                // Each R.raw field is a static resource id, read with getInt(null); each playback
                // is named by its resource and marked when it loops (-1).
                for (ShadowSoundPool.Playback playback : speaker.getResourcePlaybacks(raw.getInt(null))) {
                    played.add(raw.getName() + (playback.loop == -1 ? " (looping)" : ""));
                }
            }
            // Cleared so that each step reports only the sounds it started.
            speaker.clearPlayed();
        }
        return played.isEmpty() ? "none" : String.join(", ", played);
    }

    String vibration() {
        ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
        String asked = vibrator.getMilliseconds() > 0 ? vibrator.getMilliseconds() + " ms" : "none";
        // Reset so the next step starts with no vibration recorded.
        ShadowVibrator.reset();
        return asked;
    }

    String opened() {
        List<String> uris = new ArrayList<>();
        // Drains all intents started since the last step; String.valueOf prints null data as
        // "null".
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            uris.add(String.valueOf(intent.getData()));
        }
        return uris.isEmpty() ? "none" : String.join(", ", uris);
    }
}
