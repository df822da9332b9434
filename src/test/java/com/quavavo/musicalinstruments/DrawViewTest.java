/*
 * Drives MainActivity in Robolectric as a person would and checks what can be observed: pixels of
 * drawn frames against decoded drawables, the SoundPool and Vibrator shadows, default preferences
 * and started intents. open() swaps in a fresh activity and its DrawView; frame() draws once and
 * advances the main looper 16 ms, and tap, press and go are built from it. Preferences outlive
 * repeated open() calls within one test, which lets tests count openings and reload saved toggles.
 */
package com.quavavo.musicalinstruments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Each job of the app through MainActivity, on Robolectric's default screen (DrawView 320x364,
 * so buttonR is 28.4), then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class DrawViewTest {

    /**
     * Store URI that the like button is expected to open once that button is shown.
     */
    static final String STORE = "market://details?id=com.quavavo.musicalinstruments";
    /**
     * Web page the group button is expected to open when the group's app is absent or disabled.
     */
    static final String GROUP = "https://www.facebook.com/groups/100000000000000";

    MainActivity activity;
    DrawView view;

    void open() {
        // setup() runs create, start and resume and makes the window visible, so the views are
        // laid out and sized before the first frame.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = Play.find(activity.findViewById(android.R.id.content));
    }

    Bitmap frame() {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Idled after drawing, so the returned bitmap is the frame shown before the next 16 ms of
        // app time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return bitmap;
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) frame();
    }

    void touch(int action, float x, float y) {
        // Down and event times are both 0, and the event goes straight to DrawView without
        // hit-testing its parent.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // One frame is drawn and 16 ms pass while the finger is down, before the release.
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Presses the instrument for count frames and returns the frames shown, by number, each run of one frame once. */
    List<Integer> press(int count) {
        List<Integer> shown = new ArrayList<>();
        touch(MotionEvent.ACTION_DOWN, 160, 182);
        for (int i = 0; i < count; i++) {
            int frame = frameOf(frame());
            // An entry is added only when it changes from the last one: frames 2,2,3,3,2 give [2,
            // 3, 2]. The Integer from get is unboxed before !=, so values are compared, not
            // references.
            if (shown.isEmpty() || shown.get(shown.size() - 1) != frame) shown.add(frame);
        }
        touch(MotionEvent.ACTION_UP, 160, 182);
        return shown;
    }

    /** Steps right until the given instrument is on screen. */
    void go(int screen) {
        while (view.screen != screen) {
            // Three frames come first, because two arrow taps with no frames between them count as
            // one.
            frames(3);
            tap(305, 182);
        }
        frame();
    }

    /** The placeholder frame M of a 180x320 image is a shape 2 * (40 + 6 * (M - 1)) px high. */
    static int frameOf(Bitmap bitmap) {
        int height = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            if (bitmap.getPixel(160, y) == bitmap.getPixel(160, 182)) height++;
        }
        // Scales the count back to a 320-high image and inverts the height formula. On the 364 px
        // view, frame 3 is 104 units, about 118 px; 118 * 320 / 364 / 2 = 51.9, minus 40 is 11.9,
        // divided by 6 rounds to 2, and adding 1 gives 3.
        return Math.round((height * 320f / bitmap.getHeight() / 2 - 40) / 6) + 1;
    }

    int colour(int drawable, int x, int y) {
        return BitmapFactory.decodeResource(activity.getResources(), drawable).getPixel(x, y);
    }

    /** The fill colour of a 128x128 button, above its word. */
    int button(int drawable) {
        return colour(drawable, 64, 15);
    }

    int instrument(int screen) {
        // Looks up an instrument's first image by name (tool_2_1 for screen 2) and samples its
        // centre, 90,160 of 180x320, to compare with the screen's centre.
        return colour(activity.getResources().getIdentifier("tool_" + screen + "_1", "drawable", activity.getPackageName()), 90, 160);
    }

    ShadowSoundPool sounds() {
        // view.sp is the DrawView's own SoundPool, so only this view's sounds are seen.
        return shadowOf(view.sp);
    }

    long vibrated() {
        return shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds();
    }

    SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    String opened() {
        // Takes the next started intent off the queue, so each call consumes one; null when none
        // is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    void startPlaying() {
        open();
        frame();
        tap(160, 182);
        frames(3);
    }

    @Test
    public void openingDrawsTheMenuAndCountsTheOpening() {
        open();
        // The first menu frame shows the background, the start button, policy at top left,
        // vibration and sound at top right, and the group button below sound.
        Bitmap menu = frame();
        assertEquals(colour(R.drawable.fon1, 45, 80), menu.getPixel(160, 300));
        assertEquals(colour(R.drawable.button_start, 20, 50), menu.getPixel(50, 182));
        assertEquals(button(R.drawable.policy), menu.getPixel(20, 9));
        assertEquals(button(R.drawable.vibrate_on), menu.getPixel(269, 9));
        assertEquals(button(R.drawable.sound_on), menu.getPixel(300, 9));
        assertEquals(button(R.drawable.fb), menu.getPixel(300, 43));
        // The slot below the group button still shows background, because the like button is
        // absent on the first opening.
        assertEquals(menu.getPixel(160, 300), menu.getPixel(300, 78));
        assertEquals(1, preferences().getInt("OPENVAL", 0));
    }

    @Test
    public void startSwitchesToPlayThroughTheFirstInterstitial() {
        open();
        frame();
        // Kept so the test can see whether Start replaces it; this ad reports itself shown and
        // dismissed at once when shown.
        InterstitialAd ad = view.mInterstitialAd;
        tap(160, 182);
        // A different object means the first interstitial was used and another one was loaded.
        assertNotSame(ad, view.mInterstitialAd);
        assertEquals(instrument(1), frame().getPixel(160, 182));
        assertTrue(sounds().wasResourcePlayed(R.raw.click));
    }

    @Test
    public void policyButtonOpensThePolicyPage() {
        open();
        frame();
        tap(20, 20);
        assertEquals("https://privacy-policy.example/musical-instruments", opened());
    }

    @Test
    public void soundToggleTurnsSoundOffAndOn() {
        open();
        // Before each toggle tap, 25 frames (400 ms of looper time) pass; the second of two
        // back-to-back taps is ignored, which is why MUSIC ends true below.
        frames(25);
        tap(300, 17);
        assertFalse(preferences().getBoolean("MUSIC", true));
        assertEquals(button(R.drawable.sound_off), frame().getPixel(300, 9));
        frames(25);
        tap(300, 17);
        // This tap comes right after the previous one and is ignored, so MUSIC stays on.
        tap(300, 17);
        assertTrue(preferences().getBoolean("MUSIC", false));
        assertTrue(sounds().wasResourcePlayed(R.raw.click));
    }

    @Test
    public void vibrateToggleTurnsVibrationOffAndOn() {
        open();
        frames(25);
        tap(266, 17);
        assertFalse(preferences().getBoolean("VIBRATE", true));
        assertEquals(button(R.drawable.vibrate_off), frame().getPixel(269, 9));
        frames(25);
        tap(266, 17);
        tap(266, 17);
        assertTrue(preferences().getBoolean("VIBRATE", false));
    }

    @Test
    public void likeAppearsFromTheFourthOpeningAndOpensTheStorePage() {
        for (int opening = 1; opening <= 3; opening++) {
            open();
            frame();
        }
        // After three openings, the upper slot still holds the group button.
        tap(300, 51);
        assertEquals(GROUP, opened());
        open();
        Bitmap menu = frame();
        // On the fourth opening, the like button takes the upper slot and pushes the group button
        // down to the next one.
        assertEquals(button(R.drawable.like), menu.getPixel(300, 43));
        assertEquals(button(R.drawable.fb), menu.getPixel(300, 78));
        tap(300, 51);
        assertEquals(STORE, opened());
        tap(300, 85);
        assertEquals(GROUP, opened());
    }

    @Test
    public void groupButtonOpensTheGroupInABrowserWithoutTheFacebookApp() {
        open();
        frame();
        // No app is installed for the group, so the web page is expected.
        tap(300, 51);
        assertEquals(GROUP, opened());
    }

    @Test
    public void arrowsStepThroughTheInstruments() {
        startPlaying();
        // 305,182 is the right arrow and 15,182 the left; three frames separate the two taps.
        tap(305, 182);
        assertEquals(instrument(2), frame().getPixel(160, 182));
        frames(3);
        tap(15, 182);
        assertEquals(instrument(1), frame().getPixel(160, 182));
    }

    @Test
    public void pressingPlaysTheInstrumentUntilReleased() {
        startPlaying();
        // Ten runs in 30 frames: the pressed animation cycles frames 2 to 5, while frame 1 is the
        // resting image seen after release.
        assertEquals(List.of(2, 3, 4, 5, 2, 3, 4, 5, 2, 3), press(30));
        ShadowSoundPool.Playback playback = sounds().getResourcePlaybacks(R.raw.sound_01).get(0);
        // A SoundPool loop of -1 repeats the sound until it is stopped.
        assertEquals(-1, playback.loop);
        assertEquals(50, vibrated());
        assertEquals(1, frameOf(frame()));
    }

    @Test
    public void exitGoesBackToTheMenuThroughTheFirstInterstitial() {
        startPlaying();
        // Another MainActivity, opened meanwhile as a recreate opens one, loads ads of its own:
        // Exit here must still switch this view.
        DrawView first = view;
        open();
        view = first;
        InterstitialAd ad = view.mInterstitialAd;
        // Cleared so that the click check below belongs to the exit tap alone.
        sounds().clearPlayed();
        tap(300, 20);
        assertNotSame(ad, view.mInterstitialAd);
        assertEquals(colour(R.drawable.button_start, 20, 50), frame().getPixel(50, 182));
        assertTrue(sounds().wasResourcePlayed(R.raw.click));
    }

    @Test
    public void bannerIsShownInBothModes() {
        open();
        // Child 1 of DrawView's parent is the banner that MainActivity adds after it.
        View banner = ((ViewGroup) view.getParent()).getChildAt(1);
        assertTrue(banner instanceof AdView);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        frame();
        assertEquals(View.VISIBLE, banner.getVisibility());
        tap(160, 182);
        banner.setVisibility(View.INVISIBLE);
        frame();
        // When hidden again by hand in play mode, the banner is visible after the next frame, so
        // it is shown on later frames too, not only the first.
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void bitmapsAreFreedOnLeavingAndDecodedOnReturn() {
        open();
        frame();
        Bitmap start = view.bitmap_start;
        tap(160, 182);
        assertTrue(start.isRecycled());
        Bitmap instrument = view.bitmap_tool1_1;
        frames(3);
        tap(305, 182);
        assertTrue(instrument.isRecycled());
        frames(3);
        tap(15, 182);
        // Back on instrument 1, its image is decoded anew and instrument 2's image is recycled.
        assertEquals(instrument(1), frame().getPixel(160, 182));
        assertFalse(view.bitmap_tool1_1.isRecycled());
        assertTrue(view.bitmap_tool2_1.isRecycled());
        tap(300, 20);
        assertEquals(colour(R.drawable.button_start, 20, 50), frame().getPixel(50, 182));
        assertFalse(view.bitmap_start.isRecycled());
    }

    @Test
    public void arrowsWrapAreDebouncedAndShowTheSecondInterstitialEveryFewTaps() {
        startPlaying();
        tap(15, 182);
        assertEquals(24, view.screen);
        frames(3);
        tap(305, 182);
        // Two immediate right taps move only once, from 24 to 1.
        tap(305, 182);
        assertEquals(1, view.screen);
        int taps = 2;
        InterstitialAd ad = view.mInterstitialAd2;
        while (ad == view.mInterstitialAd2) {
            frames(3);
            tap(305, 182);
            taps++;
        }
        // The ad swaps on the tap that reaches screen 4: screens 2, 3 and 4 took taps 3, 4 and 5,
        // counting both quick taps.
        assertEquals(5, taps);
        assertEquals(4, view.screen);
        frame();
        ad = view.mInterstitialAd2;
        taps = 0;
        while (ad == view.mInterstitialAd2) {
            frames(3);
            tap(305, 182);
            taps++;
        }
        // The next swap comes after two to four more taps; the test accepts that range rather than
        // one exact count.
        assertTrue(taps >= 2 && taps <= 4);
    }

    @Test
    public void startAndExitSwitchAtOnceWithoutAnInterstitial() {
        open();
        frame();
        // With no loaded interstitial, Start and Exit switch mode directly.
        view.mInterstitialAd = null;
        tap(160, 182);
        assertEquals(1, view.mode);
        tap(300, 20);
        assertEquals(0, view.mode);
        assertNull(view.mInterstitialAd);
        // One click for Start and one for Exit.
        assertEquals(2, sounds().getResourcePlaybacks(R.raw.click).size());
    }

    @Test
    public void togglesPersistAreDebouncedAndSilenceTheApp() {
        open();
        frames(25);
        tap(300, 17);
        // The second tap is ignored, so a single toggle turns MUSIC off.
        tap(300, 17);
        assertFalse(preferences().getBoolean("MUSIC", true));
        frames(25);
        tap(266, 17);
        tap(266, 17);
        assertFalse(preferences().getBoolean("VIBRATE", true));
        // A new activity reads the saved toggles and draws both buttons as off.
        open();
        Bitmap menu = frame();
        assertEquals(button(R.drawable.sound_off), menu.getPixel(300, 9));
        assertEquals(button(R.drawable.vibrate_off), menu.getPixel(269, 9));
        tap(160, 182);
        frames(3);
        press(10);
        // With sound off, neither click nor instrument sound plays; with vibration off, nothing
        // vibrates.
        assertTrue(sounds().getResourcePlaybacks(R.raw.click).isEmpty());
        assertTrue(sounds().getResourcePlaybacks(R.raw.sound_01).isEmpty());
        assertEquals(0, vibrated());
    }

    @Test
    public void outsideAppsFallBackToTheWeb() {
        for (int opening = 1; opening <= 4; opening++) {
            open();
            frame();
        }
        String page = "https://play.google.com/store/apps/details?id=com.quavavo.musicalinstruments";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // With checking on, starting an intent that no activity resolves throws, so the market
        // link fails and the app is expected to open the https store page instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        tap(300, 51);
        assertEquals(page, opened());

        shadowOf(activity.getApplication()).checkActivities(false);
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002850;
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        tap(300, 85);
        // With the app's package installed and enabled, the group opens through that app's own URI
        // scheme wrapping the web address.
        assertEquals("fb://facewebmodal/f?href=" + GROUP, opened());
        facebook.applicationInfo.enabled = false;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        tap(300, 85);
        // Once that package is disabled, the plain web page is expected again.
        assertEquals(GROUP, opened());
    }

    @Test
    public void framesLoopAtEachInstrumentsOwnLength() {
        startPlaying();
        go(4);
        assertEquals(List.of(2, 3, 2, 3, 2), press(14));
        go(11);
        press(3);
        // Instrument 11's sound plays once (loop 0) rather than repeating.
        assertEquals(0, sounds().getResourcePlaybacks(R.raw.sound_11).get(0).loop);
        go(13);
        press(60);
        // A 60-frame press on instrument 13 starts its sound twice; a second press, one frame
        // later, adds two more.
        assertEquals(2, sounds().getResourcePlaybacks(R.raw.sound_13).size());
        frame();
        press(60);
        assertEquals(4, sounds().getResourcePlaybacks(R.raw.sound_13).size());
        go(16);
        // Instrument 16 runs frames 2 to 10 before wrapping.
        assertEquals(List.of(2, 3, 4, 5, 6, 7, 8, 9, 10, 2), press(30));
    }
}
