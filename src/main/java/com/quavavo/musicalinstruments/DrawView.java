/*
 * Runs a full-screen Android view that serves as both a menu and a player for 24 instrument
 * screens, with sounds from a SoundPool and with interstitial and banner ads. onDraw works out the
 * layout from the canvas size and decodes and scales bitmaps on demand for the current mode (0
 * menu, 1 play) and screen. It also picks an animation frame from elapsedTime and posts a Handler
 * tick that advances the timers and redraws again. onTouchEvent hit-tests the same rectangles
 * onDraw draws, and from them changes mode, screen and pila and starts or stops looping sounds.
 * When an interstitial is ready, the tap shows it instead, and the ad's dismiss callback applies
 * the change, so all three paths share plain fields.
 */
package com.quavavo.musicalinstruments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Random;

/**
 * All state lives in mutable fields that onDraw, onTouchEvent and the ad callbacks each read and
 * write, so a change to one field's meaning has to be checked against all three paths. Bitmaps are
 * decoded from resources when first needed and scaled to the canvas size at that moment. Frames of
 * a screen are recycled when another screen has loaded, and the menu bitmaps are recycled when the
 * start button is tapped.
 */
@SuppressWarnings("FieldCanBeLocal")
class DrawView extends View {

    /**
     * Each DrawView holds its own ads, so their callbacks change only the view that showed them.
     */
    public InterstitialAd mInterstitialAd;
    /**
     * Stays null until a load succeeds and is set back to null on dismissal, so the arrow handlers
     * step screens directly whenever it is null instead of showing an ad.
     */
    public InterstitialAd mInterstitialAd2;

    // Create Object of Paint
    Paint p;
    /**
     * One SoundPool plays both the click and the 24 instrument samples; its constructor arguments
     * allow a single active stream on the music stream, and the IDs its load calls return are kept
     * in sound_click and sound1.
     */
    SoundPool sp;
    /**
     * Appended to the store query when the rate button is tapped, for both the store-app URI and
     * its web fallback.
     */
    final String appPackageName = "com.quavavo.musicalinstruments";
    StringBuilder sb;
    /**
     * Default shared preferences, read in the constructor for MUSIC, VIBRATE and OPENVAL; each
     * later write opens its own editor on the same default preferences.
     */
    SharedPreferences preferences;
    /**
     * Used only while an instrument is pressed: every draw in that state asks it for a 50 ms
     * vibration when vibrate is on.
     */
    private Vibrator vibrator;

    boolean isMenuLoaded = false;
    boolean isPlayLoaded = false;
    /**
     * Cleared by the arrow taps, by release handling and by both interstitial dismiss callbacks,
     * each time the animation must restart from its first pressed frame.
     */
    boolean isScreenReady = false;

    /**
     * Loop counter for clearing isToolLoaded, kept as a field; its value means nothing outside
     * that loop and ends at 24.
     */
    int i = 1;
    /**
     * 0 draws and handles the menu and 1 the instrument screens; only the start tap, the exit tap
     * and the first interstitial's dismiss callback change it.
     */
    int mode = 0;
    /**
     * Current instrument, from 1 to 24; the arrows wrap 1 and 24 around, and isToolLoaded, sound1
     * and the frame lookups all index by screen - 1.
     */
    int screen = 1;
    /**
     * Screen shown before the latest arrow or exit tap; onDraw recycles its frames once the new
     * screen's frames have been decoded.
     */
    int lastscreen = 1;
    /**
     * Set when onDraw has just decoded a screen's frames, which allows the previous screen's
     * frames to be recycled in the same draw; taps clear it so an old value cannot start a recycle
     * later.
     */
    boolean isNewScreen = false;
    boolean first = false;
    /**
     * True while a finger holds the instrument area; onDraw then animates frames 2 and up and
     * vibrates, and release handling sets it back to false so the rest frame returns.
     */
    boolean pila = false;
    /**
     * Direction of the last arrow tap, read by the second interstitial's dismiss callback to apply
     * the screen step that the tap postponed.
     */
    boolean right = false;
    boolean isPlay = false;
    boolean isPlayed = false;
    boolean isSoundPlayed = false;
    boolean isPlayed13 = false;
    boolean isMusicPlayed1 = false;
    boolean isMusicPlayed2 = false;

    /**
     * Cleared for all screens when the play assets are first built, and for one screen by
     * instrumentsRecycle; set for a screen right after its frames are decoded.
     */
    boolean[] isToolLoaded = {false, false, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false, false, false};

    /**
     * bitmap_toolN_k is frame k of screen N, decoded at resource size and not scaled; frame 1 is
     * the rest image and frames 2 and up are shown while pressed. bitmap_pila holds the frame
     * chosen for the current draw and is replaced each draw by a copy scaled to the canvas.
     * bitmap_fon is the menu background, and bitmap_fon1 to bitmap_fon4 are the play backgrounds.
     */
    Bitmap
            bitmap_fon,
            bitmap_fon1,
            bitmap_fon2,
            bitmap_fon3,
            bitmap_fon4,
            bitmap_start,
            bitmap_right,
            bitmap_left,
            bitmap_exit,
            bitmap_pila,
            bitmap_fb,
            bitmap_like,
            bitmap_sound_on,
            bitmap_sound_off,
            bitmap_vibrate_on,
            bitmap_vibrate_off,
            bitmap_policy,
            bitmap_tool1_1,
            bitmap_tool1_2,
            bitmap_tool1_3,
            bitmap_tool1_4,
            bitmap_tool1_5,
            bitmap_tool2_1,
            bitmap_tool2_2,
            bitmap_tool2_3,
            bitmap_tool2_4,
            bitmap_tool3_1,
            bitmap_tool3_2,
            bitmap_tool3_3,
            bitmap_tool4_1,
            bitmap_tool4_2,
            bitmap_tool4_3,
            bitmap_tool5_1,
            bitmap_tool5_2,
            bitmap_tool5_3,
            bitmap_tool5_4,
            bitmap_tool6_1,
            bitmap_tool6_2,
            bitmap_tool6_3,
            bitmap_tool6_4,
            bitmap_tool7_1,
            bitmap_tool7_2,
            bitmap_tool7_3,
            bitmap_tool7_4,
            bitmap_tool7_5,
            bitmap_tool7_6,
            bitmap_tool7_7,
            bitmap_tool8_1,
            bitmap_tool8_2,
            bitmap_tool8_3,
            bitmap_tool8_4,
            bitmap_tool8_5,
            bitmap_tool9_1,
            bitmap_tool9_2,
            bitmap_tool9_3,
            bitmap_tool9_4,
            bitmap_tool9_5,
            bitmap_tool9_6,
            bitmap_tool10_1,
            bitmap_tool10_2,
            bitmap_tool10_3,
            bitmap_tool10_4,
            bitmap_tool10_5,
            bitmap_tool11_1,
            bitmap_tool11_2,
            bitmap_tool11_3,
            bitmap_tool12_1,
            bitmap_tool12_2,
            bitmap_tool12_3,
            bitmap_tool13_1,
            bitmap_tool13_2,
            bitmap_tool14_1,
            bitmap_tool14_2,
            bitmap_tool14_3,
            bitmap_tool14_4,
            bitmap_tool14_5,
            bitmap_tool14_6,
            bitmap_tool14_7,
            bitmap_tool14_8,
            bitmap_tool15_1,
            bitmap_tool15_2,
            bitmap_tool15_3,
            bitmap_tool15_4,
            bitmap_tool15_5,
            bitmap_tool15_6,
            bitmap_tool15_7,
            bitmap_tool16_1,
            bitmap_tool16_2,
            bitmap_tool16_3,
            bitmap_tool16_4,
            bitmap_tool16_5,
            bitmap_tool16_6,
            bitmap_tool16_7,
            bitmap_tool16_8,
            bitmap_tool16_9,
            bitmap_tool16_10,
            bitmap_tool17_1,
            bitmap_tool17_2,
            bitmap_tool17_3,
            bitmap_tool17_4,
            bitmap_tool17_5,
            bitmap_tool17_6,
            bitmap_tool18_1,
            bitmap_tool18_2,
            bitmap_tool18_3,
            bitmap_tool18_4,
            bitmap_tool18_5,
            bitmap_tool18_6,
            bitmap_tool18_7,
            bitmap_tool18_8,
            bitmap_tool18_9,
            bitmap_tool19_1,
            bitmap_tool19_2,
            bitmap_tool19_3,
            bitmap_tool19_4,
            bitmap_tool19_5,
            bitmap_tool19_6,
            bitmap_tool19_7,
            bitmap_tool20_1,
            bitmap_tool20_2,
            bitmap_tool20_3,
            bitmap_tool20_4,
            bitmap_tool20_5,
            bitmap_tool20_6,
            bitmap_tool20_7,
            bitmap_tool21_1,
            bitmap_tool21_2,
            bitmap_tool21_3,
            bitmap_tool21_4,
            bitmap_tool21_5,
            bitmap_tool22_1,
            bitmap_tool22_2,
            bitmap_tool22_3,
            bitmap_tool22_4,
            bitmap_tool22_5,
            bitmap_tool23_1,
            bitmap_tool23_2,
            bitmap_tool23_3,
            bitmap_tool23_4,
            bitmap_tool23_5,
            bitmap_tool23_6,
            bitmap_tool23_7,
            bitmap_tool24_1,
            bitmap_tool24_2,
            bitmap_tool24_3,
            bitmap_tool24_4;

    /**
     * canvX and canvY are the canvas size from the latest onDraw, and buttonR is the side of the
     * square corner buttons derived from them. Because the touch handler tests against these
     * values, they lag behind a size change until the next draw. touchX and touchY hold the first
     * pointer of the last ACTION_DOWN.
     */
    float x, y, canvX, canvY, touchX, touchY, touchX1, touchY1, buttonR;

    int MAX_TOUCHPOINTS = 1;  //Количество нажатий, с которым мы будем иметь дело
    int fon_scr;

    /**
     * Delay in milliseconds of the redraw Runnable, and also the amount added to each timer on
     * every run, so a timer value of 6 means three runs have happened.
     */
    private int tickPeriod = 2;
    /**
     * Time since the last menu toggle or arrow tap, in tickPeriod units; the toggles need 50 and
     * the arrows need 5, which debounces repeated taps.
     */
    private int timeSinceTap = 0;
    /**
     * Time since the press or the per-screen setup began; onDraw maps it to animation frames in
     * windows of six units.
     */
    private int elapsedTime = 0;
    /**
     * Time since play mode was entered; a press on the instrument is ignored until it reaches 4,
     * so the tap that entered play mode cannot also start a sound.
     */
    private int allPlayedTime = 0;

    /**
     * Set to false by the second interstitial's dismiss callback, which tells onDraw to draw a new
     * random threshold into adsA.
     */
    private boolean isAds = true;
    private int ads = 0;
    /**
     * Number of counted arrow taps that triggers the second interstitial; it starts at 5 and later
     * gets a random value from 2 to 4.
     */
    private int adsA = 5;
    /**
     * Arrow taps counted since the second interstitial was last dismissed; it is not reset when an
     * ad was due but none was loaded.
     */
    private int adsCount = 0;

    /**
     * SoundPool ID of the click played on mode changes, screen changes and toggles, whenever music
     * is on.
     */
    public int sound_click;
    /**
     * SoundPool IDs of the instrument samples, where sound1[screen - 1] belongs to each screen.
     */
    int[] sound1 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * music and vibrate mirror the MUSIC and VIBRATE preferences; with music off the clicks are
     * muted as well as the instruments.
     */
    private boolean music;
    private boolean vibrate;

    /**
     * Count of views drawn for the first time, stored as OPENVAL; once it reaches 4 the rate
     * button is shown.
     */
    private int openVal;

    /**
     * Stream ID from the latest instrument play call, which release handling passes to stop.
     */
    public int soundStop;

    /**
     * The hosting activity, cast once in the constructor; onDraw calls showBannerAd on it on every
     * draw.
     */
    private final MyAdListener myAdListener;

    /**
     * Makes onDraw add this view to OPENVAL only on its first draw, not on every redraw.
     */
    boolean firstEntry = true;
    boolean isLikeVisible = false;
    boolean kosanie = false;

    // constructor
    @SuppressWarnings("deprecation")
    public DrawView(Activity context) {
        super(context);
        // Read once here; from then on music, vibrate and openVal live in fields and are written
        // back to preferences only when they change.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        music = preferences.getBoolean("MUSIC", true);
        vibrate = preferences.getBoolean("VIBRATE", true);
        openVal = preferences.getInt("OPENVAL", 0);

        // The activity passed in must implement MyAdListener, otherwise this cast throws
        // ClassCastException and the view is not created.
        myAdListener = (MyAdListener) context;

        // Fetched once and used by onDraw during presses; the vibrate setting decides whether it
        // is called.
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        // Initialize Paint class
        p = new Paint();

        // Create Object of SoundPool
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

        // Load the sound
        sound1[0] = sp.load(getContext(), R.raw.sound_01, 1);
        // Loading runs asynchronously, and each returned ID is stored at once so that sound1[k]
        // belongs to screen k + 1, matching the sound1[screen - 1] lookups in onDraw and
        // onTouchEvent.
        sound1[1] = sp.load(getContext(), R.raw.sound_02, 1);
        sound1[2] = sp.load(getContext(), R.raw.sound_03, 1);
        sound1[3] = sp.load(getContext(), R.raw.sound_04, 1);
        sound1[4] = sp.load(getContext(), R.raw.sound_05, 1);
        sound1[5] = sp.load(getContext(), R.raw.sound_06, 1);
        sound1[6] = sp.load(getContext(), R.raw.sound_07, 1);
        sound1[7] = sp.load(getContext(), R.raw.sound_08, 1);
        sound1[8] = sp.load(getContext(), R.raw.sound_09, 1);
        sound1[9] = sp.load(getContext(), R.raw.sound_10, 1);
        sound1[10] = sp.load(getContext(), R.raw.sound_11, 1);
        sound1[11] = sp.load(getContext(), R.raw.sound_12, 1);
        sound1[12] = sp.load(getContext(), R.raw.sound_13, 1);
        sound1[13] = sp.load(getContext(), R.raw.sound_14, 1);
        sound1[14] = sp.load(getContext(), R.raw.sound_15, 1);
        sound1[15] = sp.load(getContext(), R.raw.sound_16, 1);
        sound1[16] = sp.load(getContext(), R.raw.sound_17, 1);
        sound1[17] = sp.load(getContext(), R.raw.sound_18, 1);
        sound1[18] = sp.load(getContext(), R.raw.sound_19, 1);
        sound1[19] = sp.load(getContext(), R.raw.sound_20, 1);
        sound1[20] = sp.load(getContext(), R.raw.sound_21, 1);
        sound1[21] = sp.load(getContext(), R.raw.sound_22, 1);
        sound1[22] = sp.load(getContext(), R.raw.sound_23, 1);
        sound1[23] = sp.load(getContext(), R.raw.sound_24, 1);

        // The click shares the pool with the instruments, and with a single stream allowed,
        // playing a click while an instrument sounds competes for that one stream.
        sound_click = sp.load(getContext(), R.raw.click, 1);
        // Both ads are requested now, so one may be ready by the first start, exit or arrow tap;
        // after that, each is requested again from its own dismiss callback.
        requestNewInterstitial();
        requestNewInterstitial2();
    }

    /**
     * This loads the first interstitial, shown when entering or leaving play mode. Its dismiss
     * callback, which a failed show runs too, performs the mode switch the touch handler skipped
     * and loads the next ad. After a failed load it stays null, so the touch handler switches
     * directly.
     */
    public void requestNewInterstitial() {
        final AdRequest adRequest = new AdRequest.Builder().build();

        // The load completes later; until onAdLoaded runs, the field keeps its old value, which is
        // null at first, so taps before then take the direct path with no ad.
        InterstitialAd.load(getContext(),"YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // The callback is attached as soon as the ad arrives, before any show, so
                        // it is in place for whichever tap shows this ad.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                if (mode == 0) {
                                    // Toggling rather than setting lets one callback serve both
                                    // the start tap, which goes from 0 to 1, and the exit tap,
                                    // which goes from 1 to 0.
                                    mode = 1;
                                    // Matches the direct start path, so the press guard in
                                    // onTouchEvent again waits for allPlayedTime to reach 4 after
                                    // the ad closes.
                                    allPlayedTime = 0;
                                } else {
                                    mode = 0;
                                }
                                if (music) {
                                    sp.play(sound_click, 1, 1, 1, 0, 1);
                                }
                                // Forces the per-screen setup on the next draw so the animation
                                // starts again from elapsedTime 0, and clearing pila drops a press
                                // that was being held when the ad opened.
                                isScreenReady = false;
                                pila = false;

                                // Cleared before the new request, so until that load succeeds the
                                // touch handler switches modes directly without an ad.
                                mInterstitialAd = null;
                                requestNewInterstitial();
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                onAdDismissedFullScreenContent();
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * This loads the second interstitial, shown every adsA arrow taps. After dismissal, or a failed
     * show, the screen step is applied here. isAds = false makes onDraw pick a new random adsA.
     */
    public void requestNewInterstitial2() {
        final AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getContext(),"YOUR_INTERSTITIAL_AD_UNIT_ID_2", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd2) {
                        mInterstitialAd2 = interstitialAd2;
                        mInterstitialAd2.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.

                                mInterstitialAd2 = null;
                                // right comes from the arrow tap that opened this ad. Example:
                                // with right false, screen 1 becomes 24 and screen 7 becomes 6;
                                // with right true, screen 24 becomes 1 and screen 7 becomes 8.
                                if (!right) {
                                    if (screen == 1) {
                                        screen = 24;
                                    } else {
                                        screen = screen - 1;
                                    }
                                } else {
                                    if (screen == 24) {
                                        screen = 1;
                                    } else {
                                        screen = screen + 1;
                                    }
                                }
                                if (music) {
                                    sp.play(sound_click, 1, 1, 1, 0, 1);
                                }
                                isScreenReady = false;
                                pila = false;
                                // Together with the count reset below, the next ad needs a fresh
                                // run of arrow taps, counted against the new threshold onDraw
                                // picks.
                                isAds = false;
                                adsCount = 0;

                                // Requested again only after a dismissal or failed show, so
                                // mInterstitialAd2 stays null until this load returns.
                                requestNewInterstitial2();
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                onAdDismissedFullScreenContent();
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd2 = null;
                    }
                });
    }

    /**
     * Runs on every redraw. It computes the layout from the canvas size, decodes on demand the
     * bitmaps for the current mode and screen, and picks and draws the frame. It then posts one
     * delayed Runnable that advances the timers and invalidates, which keeps the redraw cycle
     * going without any other trigger.
     */
    protected void onDraw(Canvas canvas) {
        Random rnd;
        // A new Random is made on every draw but is used only on the draw after the second ad has
        // been dismissed.
        rnd = new Random();

        sb = new StringBuilder();

        canvX = canvas.getWidth();
        canvY = canvas.getHeight();
        // startW, the start button width, is canvX minus two margins of canvX/8. The button is
        // startW wide and startW/3 high, centred on canvY/2, and buttonR is one fifth of the space
        // above it. Example: a 1080 by 1920 canvas gives startW 810 and a button top of 960 - 135
        // = 825, so buttonR is 825 / 5 = 165 and the gap buttonR/5 is 33.
        buttonR = (canvY / 2 - (canvX - canvX / 8 - canvX / 8) / 6) /5;


        // Runs on the first draw of this view only, so OPENVAL counts views that got drawn rather
        // than individual draws.
        if (firstEntry) {
            firstEntry = false;

            openVal++;
            // apply writes in the background; openVal already holds the new count, so the check
            // below sees it on this same draw.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
            editor.putInt("OPENVAL", openVal);
            editor.apply();
        }

        // From the fourth counted view on, the rate button appears and the group button moves down
        // one slot; since openVal only grows, it stays visible after that.
        if (openVal >=4) {
            isLikeVisible = true;
        }


        // Together the two checks call showBannerAd on every draw, whichever of the two modes is
        // active.
        if (mode==0) {
            myAdListener.showBannerAd();
        }

        if (mode==1)
            myAdListener.showBannerAd();

        if (mode==0) {
            // isMenuLoaded ensures the menu bitmaps are decoded and scaled once per visit to the
            // menu. actionStartRecycle clears it when they are freed.
            if (!isMenuLoaded) {
                bitmap_fon = BitmapFactory.decodeResource(getResources(), R.drawable.fon1);
                bitmap_sound_on = BitmapFactory.decodeResource(getResources(), R.drawable.sound_on);
                bitmap_sound_off = BitmapFactory.decodeResource(getResources(), R.drawable.sound_off);
                bitmap_vibrate_on = BitmapFactory.decodeResource(getResources(), R.drawable.vibrate_on);
                bitmap_vibrate_off = BitmapFactory.decodeResource(getResources(), R.drawable.vibrate_off);
                bitmap_start = BitmapFactory.decodeResource(getResources(), R.drawable.button_start);
                bitmap_fb = BitmapFactory.decodeResource(getResources(), R.drawable.fb);
                bitmap_like = BitmapFactory.decodeResource(getResources(), R.drawable.like);
                bitmap_policy = BitmapFactory.decodeResource(getResources(), R.drawable.policy);

                // Corner buttons become squares of side buttonR, 165 by 165 in the 1080 by 1920
                // example, whatever their resource size.
                bitmap_sound_on = Bitmap.createScaledBitmap(bitmap_sound_on, (int) buttonR, (int) buttonR, true);
                bitmap_sound_off = Bitmap.createScaledBitmap(bitmap_sound_off, (int) buttonR, (int) buttonR, true);
                bitmap_vibrate_on = Bitmap.createScaledBitmap(bitmap_vibrate_on, (int) buttonR, (int) buttonR, true);
                bitmap_vibrate_off = Bitmap.createScaledBitmap(bitmap_vibrate_off, (int) buttonR, (int) buttonR, true);
                // The start button is scaled to startW by startW/3, which is 810 by 270 in the
                // example, filling the width between the two canvX/8 margins.
                bitmap_start = Bitmap.createScaledBitmap(bitmap_start, (int) (canvX - canvX / 8 - canvX / 8), (int) (canvX - canvX / 8 - canvX / 8) / 3, true);
                bitmap_fb = Bitmap.createScaledBitmap(bitmap_fb, (int) buttonR, (int) buttonR, true);
                bitmap_like = Bitmap.createScaledBitmap(bitmap_like, (int) buttonR, (int) buttonR, true);
                bitmap_policy = Bitmap.createScaledBitmap(bitmap_policy, (int) buttonR, (int) buttonR, true);

                // The background is stretched to the exact canvas size, so its aspect ratio
                // follows the screen rather than the resource.
                bitmap_fon = Bitmap.createScaledBitmap(bitmap_fon, (int) canvX, (int) canvY, true);
                isMenuLoaded = true;
            }

            // Drawing order sets the layering: the background first, then every button on top of
            // it.
            canvas.drawBitmap(bitmap_fon, 0, 0, null);

            // The top-left corner is at (canvX/8, canvY/2 - startW/6), so in the example the
            // button covers x 135 to 945 and y 825 to 1095, which is the rectangle the touch
            // handler tests.
            canvas.drawBitmap(bitmap_start, canvX / 8, canvY / 2 - (canvX - canvX / 8 - canvX / 8) / 6, null);

            // The policy button sits at the top left, inset by buttonR/5 on both axes, so it
            // covers 33 to 198 in x and y in the example.
            canvas.drawBitmap(bitmap_policy, buttonR / 5, buttonR / 5, null);

            if (music) {
                // The sound button sits at the top right, inset by buttonR/5, so it covers x 882
                // to 1047 and y 33 to 198 in the example; only one of the on and off images is
                // drawn.
                canvas.drawBitmap(bitmap_sound_on, canvX - buttonR - buttonR / 5, buttonR / 5, null);
            }

            if (!music) {
                canvas.drawBitmap(bitmap_sound_off, canvX - buttonR - buttonR / 5, buttonR / 5, null);
            }

            if (vibrate) {
                // The vibrate button is one slot left of the sound button, a slot being buttonR
                // plus the buttonR/5 gap, so it covers x 684 to 849 in the example.
                canvas.drawBitmap(bitmap_vibrate_on, canvX - buttonR - buttonR / 5 - buttonR - buttonR / 5, buttonR / 5, null);
            }

            if (!vibrate) {
                canvas.drawBitmap(bitmap_vibrate_off, canvX - buttonR - buttonR / 5 - buttonR - buttonR / 5, buttonR / 5, null);
            }

            if (isLikeVisible) {
                // The rate button takes the first slot below the sound button, y 231 to 396 in the
                // example, and the group button takes the next slot, y 429 to 594.
                canvas.drawBitmap(bitmap_like, canvX - buttonR - buttonR / 5, buttonR / 5 + buttonR + buttonR / 5, null);
                canvas.drawBitmap(bitmap_fb, canvX - buttonR - buttonR / 5, buttonR / 5 + buttonR + buttonR / 5 + buttonR + buttonR / 5, null);
            } else {
                // Without the rate button, the group button moves up into the first slot below the
                // sound button, matching the third group-button hit test in onTouchEvent.
                canvas.drawBitmap(bitmap_fb, canvX - buttonR - buttonR / 5, buttonR / 5 + buttonR + buttonR / 5, null);
            }
        }


        if (mode ==1) {
            // isPlayLoaded is set once and never cleared here, so arrows, exit and the four
            // backgrounds are decoded a single time per view.
            if (!isPlayLoaded) {
                bitmap_left = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_left);
                bitmap_right = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_right);
                bitmap_exit = BitmapFactory.decodeResource(getResources(), R.drawable.exit);

                bitmap_fon1 = BitmapFactory.decodeResource(getResources(), R.drawable.fon1);
                bitmap_fon2 = BitmapFactory.decodeResource(getResources(), R.drawable.fon2);
                bitmap_fon3 = BitmapFactory.decodeResource(getResources(), R.drawable.fon3);
                bitmap_fon4 = BitmapFactory.decodeResource(getResources(), R.drawable.fon4);

                // The arrows are scaled to canvX/16 wide and canvX/8 tall, 67 by 135 in the
                // example; the touch rectangles below use the same values.
                bitmap_left = Bitmap.createScaledBitmap(bitmap_left, (int) (canvX / 16), (int) (canvX / 8), true);
                bitmap_right = Bitmap.createScaledBitmap(bitmap_right, (int) (canvX / 16), (int) (canvX / 8), true);
                bitmap_exit = Bitmap.createScaledBitmap(bitmap_exit, (int) buttonR, (int) buttonR, true);

                // All four backgrounds are scaled once to the canvas, and each screen then picks
                // one of them when drawing.
                bitmap_fon1 = Bitmap.createScaledBitmap(bitmap_fon1, (int) canvX, (int) canvY, true);
                bitmap_fon2 = Bitmap.createScaledBitmap(bitmap_fon2, (int) canvX, (int) canvY, true);
                bitmap_fon3 = Bitmap.createScaledBitmap(bitmap_fon3, (int) canvX, (int) canvY, true);
                bitmap_fon4 = Bitmap.createScaledBitmap(bitmap_fon4, (int) canvX, (int) canvY, true);

                // The frames of every screen are marked as not loaded, so whichever screen is
                // shown first is decoded in the block below.
                i = 0;
                isNewScreen = false;
                while (i <= 23) {
                    isToolLoaded[i] = false;
                    i++;
                }
                isPlayLoaded = true;
            }




            // isScreenReady guards a per-screen setup step: it decodes that screen's frames if they
            // are not loaded, then resets elapsedTime so the animation starts from its first frame.
            if (!isScreenReady) {
                // isToolLoaded[screen - 1] marks whose bitmaps are currently decoded. This needs
                // screen to be in 1..24.
                if (!isToolLoaded[screen - 1]) {

                    // Only the branch matching screen decodes anything. Frame counts differ per
                    // screen, from 2 for screen 13 up to 10 for screen 16, and the frame ladder
                    // further down must use the same counts for each screen.
                    if (screen == 1) {
                        bitmap_tool1_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_1_1);
                        bitmap_tool1_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_1_2);
                        bitmap_tool1_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_1_3);
                        bitmap_tool1_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_1_4);
                        bitmap_tool1_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_1_5);
                    }
                    if (screen == 2) {
                        bitmap_tool2_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_2_1);
                        bitmap_tool2_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_2_2);
                        bitmap_tool2_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_2_3);
                        bitmap_tool2_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_2_4);
                    }
                    if (screen == 3) {
                        bitmap_tool3_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_3_1);
                        bitmap_tool3_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_3_2);
                        bitmap_tool3_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_3_3);
                    }
                    if (screen == 4) {
                        bitmap_tool4_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_4_1);
                        bitmap_tool4_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_4_2);
                        bitmap_tool4_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_4_3);
                    }
                    if (screen == 5) {
                        bitmap_tool5_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_5_1);
                        bitmap_tool5_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_5_2);
                        bitmap_tool5_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_5_3);
                        bitmap_tool5_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_5_4);
                    }
                    if (screen == 6) {
                        bitmap_tool6_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_6_1);
                        bitmap_tool6_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_6_2);
                        bitmap_tool6_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_6_3);
                        bitmap_tool6_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_6_4);
                    }
                    if (screen == 7) {
                        bitmap_tool7_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_7_1);
                        bitmap_tool7_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_7_2);
                        bitmap_tool7_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_7_3);
                        bitmap_tool7_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_7_4);
                        bitmap_tool7_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_7_5);
                        bitmap_tool7_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_7_6);
                        bitmap_tool7_7 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_7_7);
                    }
                    if (screen == 8) {
                        bitmap_tool8_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_8_1);
                        bitmap_tool8_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_8_2);
                        bitmap_tool8_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_8_3);
                        bitmap_tool8_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_8_4);
                        bitmap_tool8_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_8_5);
                    }
                    if (screen == 9) {
                        bitmap_tool9_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_9_1);
                        bitmap_tool9_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_9_2);
                        bitmap_tool9_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_9_3);
                        bitmap_tool9_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_9_4);
                        bitmap_tool9_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_9_5);
                        bitmap_tool9_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_9_6);
                    }
                    if (screen == 10) {
                        bitmap_tool10_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_10_1);
                        bitmap_tool10_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_10_2);
                        bitmap_tool10_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_10_3);
                        bitmap_tool10_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_10_4);
                        bitmap_tool10_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_10_5);
                    }
                    if (screen == 11) {
                        bitmap_tool11_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_11_1);
                        bitmap_tool11_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_11_2);
                        bitmap_tool11_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_11_3);
                    }
                    if (screen == 12) {
                        bitmap_tool12_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_12_1);
                        bitmap_tool12_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_12_2);
                        bitmap_tool12_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_12_3);
                    }
                    if (screen == 13) {
                        bitmap_tool13_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_13_1);
                        bitmap_tool13_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_13_2);
                    }
                    if (screen == 14) {
                        bitmap_tool14_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_14_1);
                        bitmap_tool14_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_14_2);
                        bitmap_tool14_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_14_3);
                        bitmap_tool14_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_14_4);
                        bitmap_tool14_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_14_5);
                        bitmap_tool14_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_14_6);
                        bitmap_tool14_7 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_14_7);
                        bitmap_tool14_8 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_14_8);
                    }
                    if (screen == 15) {
                        bitmap_tool15_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_15_1);
                        bitmap_tool15_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_15_2);
                        bitmap_tool15_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_15_3);
                        bitmap_tool15_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_15_4);
                        bitmap_tool15_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_15_5);
                        bitmap_tool15_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_15_6);
                        bitmap_tool15_7 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_15_7);
                    }
                    if (screen == 16) {
                        bitmap_tool16_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_16_1);
                        bitmap_tool16_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_16_2);
                        bitmap_tool16_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_16_3);
                        bitmap_tool16_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_16_4);
                        bitmap_tool16_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_16_5);
                        bitmap_tool16_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_16_6);
                        bitmap_tool16_7 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_16_7);
                        bitmap_tool16_8 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_16_8);
                        bitmap_tool16_9 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_16_9);
                        bitmap_tool16_10 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_16_10);
                    }
                    if (screen == 17) {
                        bitmap_tool17_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_17_1);
                        bitmap_tool17_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_17_2);
                        bitmap_tool17_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_17_3);
                        bitmap_tool17_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_17_4);
                        bitmap_tool17_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_17_5);
                        bitmap_tool17_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_17_6);
                    }
                    if (screen == 18) {
                        bitmap_tool18_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_18_1);
                        bitmap_tool18_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_18_2);
                        bitmap_tool18_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_18_3);
                        bitmap_tool18_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_18_4);
                        bitmap_tool18_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_18_5);
                        bitmap_tool18_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_18_6);
                        bitmap_tool18_7 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_18_7);
                        bitmap_tool18_8 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_18_8);
                        bitmap_tool18_9 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_18_9);
                    }
                    if (screen == 19) {
                        bitmap_tool19_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_19_1);
                        bitmap_tool19_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_19_2);
                        bitmap_tool19_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_19_3);
                        bitmap_tool19_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_19_4);
                        bitmap_tool19_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_19_5);
                        bitmap_tool19_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_19_6);
                        bitmap_tool19_7 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_19_7);
                    }
                    if (screen == 20) {
                        bitmap_tool20_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_20_1);
                        bitmap_tool20_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_20_2);
                        bitmap_tool20_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_20_3);
                        bitmap_tool20_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_20_4);
                        bitmap_tool20_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_20_5);
                        bitmap_tool20_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_20_6);
                        bitmap_tool20_7 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_20_7);
                    }
                    if (screen == 21) {
                        bitmap_tool21_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_21_1);
                        bitmap_tool21_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_21_2);
                        bitmap_tool21_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_21_3);
                        bitmap_tool21_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_21_4);
                        bitmap_tool21_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_21_5);
                    }
                    if (screen == 22) {
                        bitmap_tool22_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_22_1);
                        bitmap_tool22_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_22_2);
                        bitmap_tool22_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_22_3);
                        bitmap_tool22_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_22_4);
                        bitmap_tool22_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_22_5);
                    }
                    if (screen == 23) {
                        bitmap_tool23_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_23_1);
                        bitmap_tool23_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_23_2);
                        bitmap_tool23_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_23_3);
                        bitmap_tool23_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_23_4);
                        bitmap_tool23_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_23_5);
                        bitmap_tool23_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_23_6);
                        bitmap_tool23_7 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_23_7);
                    }
                    if (screen == 24) {
                        bitmap_tool24_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_24_1);
                        bitmap_tool24_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_24_2);
                        bitmap_tool24_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_24_3);
                        bitmap_tool24_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_24_4);
                    }

                    // Marks this screen as loaded and flags isNewScreen, so the frames of the
                    // screen just left can be recycled later in this same draw.
                    isToolLoaded[screen - 1] = true;
                    isNewScreen = true;
                }

                isScreenReady = true;
                elapsedTime = 0;
            }

            // At rest, the first frame of the current screen is shown.
            if (!pila) {
                if (screen == 1) bitmap_pila = bitmap_tool1_1;
                if (screen == 2) bitmap_pila = bitmap_tool2_1;
                if (screen == 3) bitmap_pila = bitmap_tool3_1;
                if (screen == 4) bitmap_pila = bitmap_tool4_1;
                if (screen == 5) bitmap_pila = bitmap_tool5_1;
                if (screen == 6) bitmap_pila = bitmap_tool6_1;
                if (screen == 7) bitmap_pila = bitmap_tool7_1;
                if (screen == 8) bitmap_pila = bitmap_tool8_1;
                if (screen == 9) bitmap_pila = bitmap_tool9_1;
                if (screen == 10) bitmap_pila = bitmap_tool10_1;
                if (screen == 11) bitmap_pila = bitmap_tool11_1;
                if (screen == 12)  bitmap_pila = bitmap_tool12_1;
                if (screen == 13) bitmap_pila = bitmap_tool13_1;
                if (screen == 14) bitmap_pila = bitmap_tool14_1;
                if (screen == 15) bitmap_pila = bitmap_tool15_1;
                if (screen == 16) bitmap_pila = bitmap_tool16_1;
                if (screen == 17) bitmap_pila = bitmap_tool17_1;
                if (screen == 18) bitmap_pila = bitmap_tool18_1;
                if (screen == 19) bitmap_pila = bitmap_tool19_1;
                if (screen == 20) bitmap_pila = bitmap_tool20_1;
                if (screen == 21) bitmap_pila = bitmap_tool21_1;
                if (screen == 22) bitmap_pila = bitmap_tool22_1;
                if (screen == 23)  bitmap_pila = bitmap_tool23_1;
                if (screen == 24) bitmap_pila = bitmap_tool24_1;
            }


            // While pressed, elapsedTime picks a frame in windows of six: 0 to 5 shows frame 2, 6
            // to 11 frame 3, and so on. A screen loops by setting elapsedTime to 0 in the window
            // after its last frame, and during that draw bitmap_pila keeps the previous frame.
            // Example for screen 1, which has five frames: frames 2, 3, 4 and 5 are shown, then at
            // 24 elapsedTime goes back to 0.
            if (pila) {
                if (elapsedTime < 6) {
                    if (screen == 1) bitmap_pila = bitmap_tool1_2;
                    if (screen == 2) bitmap_pila = bitmap_tool2_2;
                    if (screen == 3) bitmap_pila = bitmap_tool3_2;
                    if (screen == 4) bitmap_pila = bitmap_tool4_2;
                    if (screen == 5) bitmap_pila = bitmap_tool5_2;
                    if (screen == 6) bitmap_pila = bitmap_tool6_2;
                    if (screen == 7) bitmap_pila = bitmap_tool7_2;
                    if (screen == 8) bitmap_pila = bitmap_tool8_2;
                    if (screen == 9) bitmap_pila = bitmap_tool9_2;
                    if (screen == 10)  bitmap_pila = bitmap_tool10_2;
                    // Screen 11 plays its sound on the frame-2 window, with no repeat loop.
                    // isPlayed limits it to once per press, like isPlayed13 below.
                    if (screen == 11) {
                        bitmap_pila = bitmap_tool11_2;
                        if (music && !isPlayed) {
                            sp.play(sound1[screen - 1], 1, 1, 1, 0, 1);
                            soundStop = sp.play(sound1[screen - 1], 1, 1, 1, 0, 1);
                            isPlayed = true;
                        }
                    }
                    if (screen == 12)  bitmap_pila = bitmap_tool12_2;
                    if (screen == 13) {
                        bitmap_pila = bitmap_tool13_2;
                        if (music && !isPlayed13) {
                            sp.play(sound1[screen - 1], 1, 1, 1, 0, 1);
                            soundStop = sp.play(sound1[screen - 1], 1, 1, 1, 0, 1);
                            isPlayed13 = true;
                        }
                    }
                    if (screen == 14) bitmap_pila = bitmap_tool14_2;
                    if (screen == 15) bitmap_pila = bitmap_tool15_2;
                    if (screen == 16) bitmap_pila = bitmap_tool16_2;
                    if (screen == 17) bitmap_pila = bitmap_tool17_2;
                    if (screen == 18) bitmap_pila = bitmap_tool18_2;
                    if (screen == 19) bitmap_pila = bitmap_tool19_2;
                    if (screen == 20) bitmap_pila = bitmap_tool20_2;
                    if (screen == 21) bitmap_pila = bitmap_tool21_2;
                    if (screen == 22) bitmap_pila = bitmap_tool22_2;
                    if (screen == 23)  bitmap_pila = bitmap_tool23_2;
                    if (screen == 24) bitmap_pila = bitmap_tool24_2;
                }



                // Third window: most screens show frame 3, while screen 13, which has only two
                // frames, stays on frame 2.
                if (elapsedTime >= 6 && elapsedTime < 12) {
                    if (screen == 1) bitmap_pila = bitmap_tool1_3;
                    if (screen == 2) bitmap_pila = bitmap_tool2_3;
                    if (screen == 3) bitmap_pila = bitmap_tool3_3;
                    if (screen == 4) bitmap_pila = bitmap_tool4_3;
                    if (screen == 5) bitmap_pila = bitmap_tool5_3;
                    if (screen == 6) bitmap_pila = bitmap_tool6_3;
                    if (screen == 7) bitmap_pila = bitmap_tool7_3;
                    if (screen == 8) bitmap_pila = bitmap_tool8_3;
                    if (screen == 9) bitmap_pila = bitmap_tool9_3;
                    if (screen == 10) bitmap_pila = bitmap_tool10_3;
                    if (screen == 11) bitmap_pila = bitmap_tool11_3;
                    if (screen == 12)  bitmap_pila = bitmap_tool12_3;
                    if (screen == 13) bitmap_pila = bitmap_tool13_2;
                    if (screen == 14) bitmap_pila = bitmap_tool14_3;
                    if (screen == 15) bitmap_pila = bitmap_tool15_3;
                    if (screen == 16) bitmap_pila = bitmap_tool16_3;
                    if (screen == 17) bitmap_pila = bitmap_tool17_3;
                    if (screen == 18) bitmap_pila = bitmap_tool18_3;
                    if (screen == 19) bitmap_pila = bitmap_tool19_3;
                    if (screen == 20) bitmap_pila = bitmap_tool20_3;
                    if (screen == 21) bitmap_pila = bitmap_tool21_3;
                    if (screen == 22) bitmap_pila = bitmap_tool22_3;
                    if (screen == 23)  bitmap_pila = bitmap_tool23_3;
                    if (screen == 24) bitmap_pila = bitmap_tool24_3;

                    isMusicPlayed1 = false;
                }


                // Fourth window: screens 3 and 11 show frame 1 again as part of their loop, and
                // screens 4 and 12, which have three frames, restart here, so they cycle through
                // frames 2 and 3.
                if (elapsedTime >= 12 && elapsedTime < 18) {
                    if (screen == 1) bitmap_pila = bitmap_tool1_4;
                    if (screen == 2) bitmap_pila = bitmap_tool2_4;
                    if (screen == 3) bitmap_pila = bitmap_tool3_1;
                    if (screen == 4) elapsedTime = 0;
                    if (screen == 5) bitmap_pila = bitmap_tool5_4;
                    if (screen == 6) bitmap_pila = bitmap_tool6_4;
                    if (screen == 7) bitmap_pila = bitmap_tool7_4;
                    if (screen == 8) bitmap_pila = bitmap_tool8_4;
                    if (screen == 9) bitmap_pila = bitmap_tool9_4;
                    if (screen == 10) bitmap_pila = bitmap_tool10_4;
                    if (screen == 11) bitmap_pila = bitmap_tool11_1;
                    if (screen == 12) elapsedTime = 0;
                    if (screen == 13) bitmap_pila = bitmap_tool13_2;
                    if (screen == 14) bitmap_pila = bitmap_tool14_4;
                    if (screen == 15) bitmap_pila = bitmap_tool15_4;
                    if (screen == 16) bitmap_pila = bitmap_tool16_4;
                    if (screen == 17) bitmap_pila = bitmap_tool17_4;
                    if (screen == 18) bitmap_pila = bitmap_tool18_4;
                    if (screen == 19) bitmap_pila = bitmap_tool19_4;
                    if (screen == 20) bitmap_pila = bitmap_tool20_4;
                    if (screen == 21) bitmap_pila = bitmap_tool21_4;
                    if (screen == 22) bitmap_pila = bitmap_tool22_4;
                    if (screen == 23)  bitmap_pila = bitmap_tool23_4;
                    if (screen == 24) bitmap_pila = bitmap_tool24_4;
                }


                // Fifth window: screens 2, 3, 5, 6, 11 and 24 restart, and screen 1 shows its last
                // frame, frame 5.
                if (elapsedTime >= 18 && elapsedTime < 24) {
                    if (screen == 1) bitmap_pila = bitmap_tool1_5;
                    if (screen == 3) elapsedTime = 0;
                    if (screen == 2) elapsedTime = 0;
                    if (screen == 5) elapsedTime = 0;
                    if (screen == 6) elapsedTime = 0;
                    if (screen == 7) bitmap_pila = bitmap_tool7_5;
                    if (screen == 8) bitmap_pila = bitmap_tool8_5;
                    if (screen == 9) bitmap_pila = bitmap_tool9_5;
                    if (screen == 10) bitmap_pila = bitmap_tool10_5;
                    if (screen == 11) elapsedTime = 0;
                    if (screen == 13)  bitmap_pila = bitmap_tool13_2;
                    if (screen == 14) bitmap_pila = bitmap_tool14_5;
                    if (screen == 15) bitmap_pila = bitmap_tool15_5;
                    if (screen == 16) bitmap_pila = bitmap_tool16_5;
                    if (screen == 17) bitmap_pila = bitmap_tool17_5;
                    if (screen == 18) bitmap_pila = bitmap_tool18_5;
                    if (screen == 19) bitmap_pila = bitmap_tool19_5;
                    if (screen == 20) bitmap_pila = bitmap_tool20_5;
                    if (screen == 21) bitmap_pila = bitmap_tool21_5;
                    if (screen == 22) bitmap_pila = bitmap_tool22_5;
                    if (screen == 23)  bitmap_pila = bitmap_tool23_5;
                    if (screen == 24) elapsedTime = 0;
                }


                // Sixth window: screens 1, 8, 10, 21 and 22 restart after their fifth frame, and
                // screens 7, 9, 14 to 20 and 23 go on to frame 6.
                if (elapsedTime >= 24 && elapsedTime < 30) {
                    if (screen == 1) elapsedTime = 0;
                    if (screen == 7) bitmap_pila = bitmap_tool7_6;
                    if (screen == 8) elapsedTime = 0;
                    if (screen == 9) bitmap_pila = bitmap_tool9_6;
                    if (screen == 10) elapsedTime = 0;
                    if (screen == 13)  bitmap_pila = bitmap_tool13_2;
                    if (screen == 14) bitmap_pila = bitmap_tool14_6;
                    if (screen == 15) bitmap_pila = bitmap_tool15_6;
                    if (screen == 16) bitmap_pila = bitmap_tool16_6;
                    if (screen == 17) bitmap_pila = bitmap_tool17_6;
                    if (screen == 18) bitmap_pila = bitmap_tool18_6;
                    if (screen == 19) bitmap_pila = bitmap_tool19_6;
                    if (screen == 20) bitmap_pila = bitmap_tool20_6;
                    if (screen == 21) elapsedTime = 0;
                    if (screen == 22) elapsedTime = 0;
                    if (screen == 23)  bitmap_pila = bitmap_tool23_6;
                }


                // Seventh window: screens 9 and 17 restart after their sixth frame, and screens 7,
                // 14, 15, 16, 18, 19, 20 and 23 show frame 7.
                if (elapsedTime >= 30 && elapsedTime < 36) {
                    if (screen == 7) bitmap_pila = bitmap_tool7_7;
                    if (screen == 9) elapsedTime = 0;
                    if (screen == 13) bitmap_pila = bitmap_tool13_2;
                    if (screen == 14) bitmap_pila = bitmap_tool14_7;
                    if (screen == 15) bitmap_pila = bitmap_tool15_7;
                    if (screen == 16) bitmap_pila = bitmap_tool16_7;
                    if (screen == 17) elapsedTime = 0;
                    if (screen == 18) bitmap_pila = bitmap_tool18_7;
                    if (screen == 19) bitmap_pila = bitmap_tool19_7;
                    if (screen == 20) bitmap_pila = bitmap_tool20_7;
                    if (screen == 23)  bitmap_pila = bitmap_tool23_7;
                }


                // Eighth window: screens 7, 15, 19, 20 and 23 restart after their seventh frame,
                // and screens 14, 16 and 18 go on to frame 8.
                if (elapsedTime >= 36 && elapsedTime < 42) {
                    if (screen == 7) elapsedTime = 0;
                    if (screen == 13)  bitmap_pila = bitmap_tool13_2;
                    if (screen == 14) bitmap_pila = bitmap_tool14_8;
                    if (screen == 15) elapsedTime = 0;
                    if (screen == 16) bitmap_pila = bitmap_tool16_8;
                    if (screen == 18) bitmap_pila = bitmap_tool18_8;
                    if (screen == 19) elapsedTime = 0;
                    if (screen == 20) elapsedTime = 0;
                    if (screen == 23) elapsedTime = 0;
                }


                // Screens 13 and 14 restart here; screen 13 has shown its frame 2 for the whole
                // 42-unit cycle.
                if (elapsedTime >= 42 && elapsedTime < 48) {
                    if (screen == 13)  elapsedTime = 0;
                    if (screen == 14) elapsedTime = 0;
                    if (screen == 16) bitmap_pila = bitmap_tool16_9;
                    if (screen == 18) bitmap_pila = bitmap_tool18_9;
                }


                // This window is eight units wide, 48 to 55; screen 18 restarts after frame 9 and
                // screen 16 shows frame 10.
                if (elapsedTime >= 48 && elapsedTime < 56) {
                    if (screen == 16) bitmap_pila = bitmap_tool16_10;
                    if (screen == 18) elapsedTime = 0;
                }


                // Screen 16 has no upper bound here, so it restarts at 56 or at any later value.
                if (elapsedTime >= 56 && screen == 16) {
                    elapsedTime = 0;
                }

                // This sits inside the pressed branch, so while a finger is held and vibrate is
                // on, a new vibration request is made on every draw.
                if (vibrate) vibrator.vibrate(50);
            }

            // Runs on the first draw after the second ad's dismissal; nextInt(3) returns 0 to 2,
            // so adsA becomes 2, 3 or 4.
            if (!isAds) {
                adsA = rnd.nextInt(3)+2;
                isAds = true;
            }

            // The chosen frame is scaled to the full canvas on every draw, and the field keeps the
            // scaled copy. The next draw assigns it again from a tool field, except in a restart
            // window, where no frame is assigned and this copy is scaled once more.
            bitmap_pila = Bitmap.createScaledBitmap(bitmap_pila, (int) canvX, (int) canvY, true);

            // Each of the 24 screens appears in exactly one of the four lists below, so exactly
            // one background is drawn on every frame.
            if (screen == 1 || screen == 5 || screen == 8 || screen == 10 || screen == 14 || screen == 19 || screen == 21)
                canvas.drawBitmap(bitmap_fon1, 0, 0, null);


            if (screen == 3 || screen == 6 || screen == 15 || screen == 18 || screen == 23)
                canvas.drawBitmap(bitmap_fon2, 0, 0, null);


            if (screen == 4 || screen == 7 || screen == 9 || screen == 12 || screen == 20 || screen == 22)
                canvas.drawBitmap(bitmap_fon3, 0, 0, null);


            if (screen == 2 || screen == 11 || screen == 13 || screen == 16 || screen == 17 || screen == 24)
                canvas.drawBitmap(bitmap_fon4, 0, 0, null);


            // Recycling comes after bitmap_pila has moved to the new screen's frame, so no
            // recycled bitmap is drawn. Example: the right arrow on screen 3 sets lastscreen to 3
            // and screen to 4; this draw decodes screen 4, then frees screen 3's frames and clears
            // its flag. The lastscreen != screen check keeps the frames in use when the screen did
            // not change.
            if (isNewScreen && lastscreen != screen && isToolLoaded[lastscreen - 1]) {
                instrumentsRecycle();
                isNewScreen = false;
            }

            // The frame is drawn over the background, and the arrows and the exit button are drawn
            // on top of the frame.
            canvas.drawBitmap(bitmap_pila, 0, 0, null);

            // The left arrow sits at x canvX/30 and is centred vertically on canvY/2; the right
            // arrow mirrors it from the right edge.
            canvas.drawBitmap(bitmap_left, canvX / 30, canvY / 2 - canvX / 16, null);

            canvas.drawBitmap(bitmap_right, canvX - canvX / 30 - canvX / 16, canvY / 2 - canvX / 16, null);

            // The exit button uses the same top-right position as the menu's sound button, inset
            // by buttonR/5.
            canvas.drawBitmap(bitmap_exit, canvX - buttonR - buttonR / 5, buttonR / 5, null);
        }


        // Create Handler to call View.invalidate() method.
        //We'll create a "game ticker" that will cause a
        //  call of the onDraw() every tickPeriod milliseconds.
        new Handler().postDelayed(new Runnable() {
            // Runs on the looper of the thread that ran onDraw. Each run advances all three timers
            // by tickPeriod and requests a redraw, and that redraw posts the next run, so the
            // timers advance once per drawn frame.
            public void run() {
                postInvalidate();
                elapsedTime = elapsedTime + tickPeriod;
                allPlayedTime = allPlayedTime + tickPeriod;
                timeSinceTap = timeSinceTap + tickPeriod;

            }
        }, tickPeriod);
    }

    /**
     * This frees every frame of lastscreen and clears its loaded flag, so returning to that screen
     * decodes them again. It must only run when isToolLoaded[lastscreen - 1] is true, because these
     * fields are null until first decoded.
     */
    private void instrumentsRecycle() {
        // Only the block matching lastscreen runs. The fields still point to the recycled bitmaps
        // afterwards, so isToolLoaded, cleared below, is what makes onDraw decode them again.
        if (lastscreen == 1) {
            bitmap_tool1_1.recycle();
            bitmap_tool1_2.recycle();
            bitmap_tool1_3.recycle();
            bitmap_tool1_4.recycle();
            bitmap_tool1_5.recycle();
        }
        if (lastscreen == 2) {
            bitmap_tool2_1.recycle();
            bitmap_tool2_2.recycle();
            bitmap_tool2_3.recycle();
            bitmap_tool2_4.recycle();
        }
        if (lastscreen == 3) {
            bitmap_tool3_1.recycle();
            bitmap_tool3_2.recycle();
            bitmap_tool3_3.recycle();
        }
        if (lastscreen == 4) {
            bitmap_tool4_1.recycle();
            bitmap_tool4_2.recycle();
            bitmap_tool4_3.recycle();
        }
        if (lastscreen == 5) {
            bitmap_tool5_1.recycle();
            bitmap_tool5_2.recycle();
            bitmap_tool5_3.recycle();
            bitmap_tool5_4.recycle();
        }
        if (lastscreen == 6) {
            bitmap_tool6_1.recycle();
            bitmap_tool6_2.recycle();
            bitmap_tool6_3.recycle();
            bitmap_tool6_4.recycle();
        }
        if (lastscreen == 7) {
            bitmap_tool7_1.recycle();
            bitmap_tool7_2.recycle();
            bitmap_tool7_3.recycle();
            bitmap_tool7_4.recycle();
            bitmap_tool7_5.recycle();
            bitmap_tool7_6.recycle();
            bitmap_tool7_7.recycle();
        }
        if (lastscreen == 8) {
            bitmap_tool8_1.recycle();
            bitmap_tool8_2.recycle();
            bitmap_tool8_3.recycle();
            bitmap_tool8_4.recycle();
            bitmap_tool8_5.recycle();
        }
        if (lastscreen == 9) {
            bitmap_tool9_1.recycle();
            bitmap_tool9_2.recycle();
            bitmap_tool9_3.recycle();
            bitmap_tool9_4.recycle();
            bitmap_tool9_5.recycle();
            bitmap_tool9_6.recycle();
        }
        if (lastscreen == 10) {
            bitmap_tool10_1.recycle();
            bitmap_tool10_2.recycle();
            bitmap_tool10_3.recycle();
            bitmap_tool10_4.recycle();
            bitmap_tool10_5.recycle();
        }
        if (lastscreen == 11) {
            bitmap_tool11_1.recycle();
            bitmap_tool11_2.recycle();
            bitmap_tool11_3.recycle();
        }
        if (lastscreen == 12) {
            bitmap_tool12_1.recycle();
            bitmap_tool12_2.recycle();
            bitmap_tool12_3.recycle();
        }
        if (lastscreen == 13) {
            bitmap_tool13_1.recycle();
            bitmap_tool13_2.recycle();
        }
        if (lastscreen == 14) {
            bitmap_tool14_1.recycle();
            bitmap_tool14_2.recycle();
            bitmap_tool14_3.recycle();
            bitmap_tool14_4.recycle();
            bitmap_tool14_5.recycle();
            bitmap_tool14_6.recycle();
            bitmap_tool14_7.recycle();
            bitmap_tool14_8.recycle();
        }
        if (lastscreen == 15) {
            bitmap_tool15_1.recycle();
            bitmap_tool15_2.recycle();
            bitmap_tool15_3.recycle();
            bitmap_tool15_4.recycle();
            bitmap_tool15_5.recycle();
            bitmap_tool15_6.recycle();
            bitmap_tool15_7.recycle();
        }
        if (lastscreen == 16) {
            bitmap_tool16_1.recycle();
            bitmap_tool16_2.recycle();
            bitmap_tool16_3.recycle();
            bitmap_tool16_4.recycle();
            bitmap_tool16_5.recycle();
            bitmap_tool16_6.recycle();
            bitmap_tool16_7.recycle();
            bitmap_tool16_8.recycle();
            bitmap_tool16_9.recycle();
            bitmap_tool16_10.recycle();
        }
        if (lastscreen == 17) {
            bitmap_tool17_1.recycle();
            bitmap_tool17_2.recycle();
            bitmap_tool17_3.recycle();
            bitmap_tool17_4.recycle();
            bitmap_tool17_5.recycle();
            bitmap_tool17_6.recycle();
        }
        if (lastscreen == 18) {
            bitmap_tool18_1.recycle();
            bitmap_tool18_2.recycle();
            bitmap_tool18_3.recycle();
            bitmap_tool18_4.recycle();
            bitmap_tool18_5.recycle();
            bitmap_tool18_6.recycle();
            bitmap_tool18_7.recycle();
            bitmap_tool18_8.recycle();
            bitmap_tool18_9.recycle();
        }
        if (lastscreen == 19) {
            bitmap_tool19_1.recycle();
            bitmap_tool19_2.recycle();
            bitmap_tool19_3.recycle();
            bitmap_tool19_4.recycle();
            bitmap_tool19_5.recycle();
            bitmap_tool19_6.recycle();
            bitmap_tool19_7.recycle();
        }
        if (lastscreen == 20) {
            bitmap_tool20_1.recycle();
            bitmap_tool20_2.recycle();
            bitmap_tool20_3.recycle();
            bitmap_tool20_4.recycle();
            bitmap_tool20_5.recycle();
            bitmap_tool20_6.recycle();
            bitmap_tool20_7.recycle();
        }
        if (lastscreen == 21) {
            bitmap_tool21_1.recycle();
            bitmap_tool21_2.recycle();
            bitmap_tool21_3.recycle();
            bitmap_tool21_4.recycle();
            bitmap_tool21_5.recycle();
        }
        if (lastscreen == 22) {
            bitmap_tool22_1.recycle();
            bitmap_tool22_2.recycle();
            bitmap_tool22_3.recycle();
            bitmap_tool22_4.recycle();
            bitmap_tool22_5.recycle();
        }
        if (lastscreen == 23) {
            bitmap_tool23_1.recycle();
            bitmap_tool23_2.recycle();
            bitmap_tool23_3.recycle();
            bitmap_tool23_4.recycle();
            bitmap_tool23_5.recycle();
            bitmap_tool23_6.recycle();
            bitmap_tool23_7.recycle();
        }
        if (lastscreen == 24) {
            bitmap_tool24_1.recycle();
            bitmap_tool24_2.recycle();
            bitmap_tool24_3.recycle();
            bitmap_tool24_4.recycle();
        }

        // With this flag cleared, the next visit to lastscreen goes through the decode branch in
        // onDraw instead of drawing recycled bitmaps.
        isToolLoaded[lastscreen - 1] = false;

    }

    // Override the onTouchEvent method
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getActionMasked removes the pointer index bits, so ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP match for any finger.
        int action = event.getActionMasked();

        // Index of the pointer that went down or up; it is used only to react to a second finger.
        int index = event.getActionIndex();

        switch (action) {
            case (MotionEvent.ACTION_DOWN):
                // Only pointer 0 is read, so every hit test below uses the position of the first
                // finger.
                touchX = event.getX(0);
                touchY = event.getY(0);

                if (mode == 0) {
                    // Same rectangle onDraw draws for the start button: x 135 to 945 and y 825 to
                    // 1095 in the 1080 by 1920 example.
                    if (touchX >= canvX / 8 && touchX <= canvX - canvX / 8 && touchY >= canvY / 2 - (canvX - canvX / 8 - canvX / 8) / 6 && touchY <= canvY / 2 + (canvX - canvX / 8 - canvX / 8) / 6) {
                        isNewScreen = false;
                        // Resetting timeSinceTap blocks the toggle checks later in this event,
                        // which need 50, and the arrow checks, which need 5, so the start tap
                        // cannot trigger them as well.
                        timeSinceTap = 0;
                        // The menu bitmaps are recycled before leaving the menu, and isMenuLoaded
                        // is cleared so they are decoded again when onDraw next draws mode 0.
                        actionStartRecycle();
                        // With an interstitial ready, mode stays 0 until the ad is dismissed.
                        // The dismiss callback then toggles it to 1.
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show((Activity) getContext());
                            // Reset here and again in the dismiss callback, so the press guard
                            // counts from the moment play mode really begins.
                            allPlayedTime = 0;
                        } else {
                            if (music) {
                                sp.play(sound_click, 1, 1, 1, 0, 1);
                            }
                            // mode becomes 1 during this event, so the mode 1 checks below also
                            // see this touch; allPlayedTime and timeSinceTap, both now 0, stop the
                            // press and arrow checks from acting on it.
                            mode = 1;
                            allPlayedTime = 0;
                        }
                    }

                    // The policy button's rectangle matches its drawn position; the tap opens the
                    // policy page through ACTION_VIEW.
                    if (touchX >= buttonR / 5 && touchX <= buttonR / 5 + buttonR && touchY >= buttonR / 5 && touchY <= buttonR + buttonR / 5) {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/musical-instruments")));
                    }

                    // The sound toggle needs timeSinceTap >= 50, about 25 ticks since the last
                    // toggle. timeSinceTap is reset to 0 here, so the !music check below, which
                    // runs on the same event, cannot flip the value straight back.
                    if (music && timeSinceTap >= 50 && (touchX > (canvX - buttonR - buttonR / 5) && touchX <= (canvX - buttonR / 5) && touchY >= buttonR / 5 && touchY <= buttonR + buttonR / 5)) {
                        music = false;
                        timeSinceTap = 0;
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                        editor.putBoolean("MUSIC", false);
                        editor.apply();
                    }

                    if (!music && timeSinceTap >= 50 && (touchX > (canvX - buttonR - buttonR / 5) && touchX <= (canvX - buttonR / 5) && touchY >= buttonR / 5 && touchY <= buttonR + buttonR / 5)) {
                        music = true;
                        timeSinceTap = 0;
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                        editor.putBoolean("MUSIC", true);
                        editor.apply();
                        if (music) {
                            sp.play(sound_click, 1, 1, 1, 0, 1);
                        }
                    }

                    // The vibrate toggle uses the slot left of the sound button and the same
                    // debounce; switching vibrate off still plays a click when music is on.
                    if (vibrate && timeSinceTap >= 50 && (touchX > (canvX - buttonR - buttonR / 5 - buttonR - buttonR / 5) && touchX <= (canvX - buttonR / 5 - buttonR - buttonR / 5) && touchY >= buttonR / 5 && touchY <= buttonR + buttonR / 5)) {
                        vibrate = false;
                        timeSinceTap = 0;
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                        editor.putBoolean("VIBRATE", false);
                        editor.apply();
                        if (music) {
                            sp.play(sound_click, 1, 1, 1, 0, 1);
                        }

                    }

                    if (!vibrate && timeSinceTap >= 50 && (touchX > (canvX - buttonR - buttonR / 5 - buttonR - buttonR / 5) && touchX <= (canvX - buttonR / 5 - buttonR - buttonR / 5) && touchY >= buttonR / 5 && touchY <= buttonR + buttonR / 5)) {
                        vibrate = true;
                        timeSinceTap = 0;
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                        editor.putBoolean("VIBRATE", true);
                        editor.apply();
                        if (music) {
                            sp.play(sound_click, 1, 1, 1, 0, 1);
                        }

                    }


                    // The rate button, one slot below the sound button, responds only while
                    // isLikeVisible is true, just as onDraw draws it only then.
                    if (isLikeVisible && (touchX > (canvX - buttonR - buttonR / 5) && touchX <= (canvX - buttonR / 5) && touchY >= buttonR / 5 + buttonR + buttonR / 5 && touchY <= buttonR / 5 + buttonR + buttonR / 5 + buttonR)) {
                        try {
                            // The store app's URI is tried first; if no activity can handle it,
                            // startActivity throws ActivityNotFoundException and the web store
                            // page opens instead.
                            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }

                    // When the rate button is shown, the group button takes the second slot below
                    // the sound button.
                    if (isLikeVisible && (touchX > (canvX - buttonR - buttonR / 5) && touchX <= (canvX - buttonR / 5) && touchY >= buttonR / 5 + buttonR + buttonR / 5 + buttonR + buttonR / 5 && touchY <= buttonR / 5 + buttonR + buttonR / 5 + buttonR + buttonR / 5 + buttonR)) {
                        openFacebookPage("100000000000000");
                    }

                    // Without the rate button, the group button sits in the first slot below the
                    // sound button, where onDraw draws it.
                    if (!isLikeVisible && (touchX > (canvX - buttonR - buttonR / 5) && touchX <= (canvX - buttonR / 5) && touchY >= buttonR / 5 + buttonR + buttonR / 5 && touchY <= buttonR / 5 + buttonR + buttonR / 5 + buttonR)) {
                        openFacebookPage("100000000000000");
                    }
                }


                // The left arrow is hit-tested from x = 0 to the arrow's right edge (canvX/30 +
                // canvX/16), so the small margin left of the arrow also counts. timeSinceTap >= 5
                // needs about three ticks since the last arrow tap, which debounces repeated taps.
                if (mode == 1 && timeSinceTap >= 5 && touchX >= 0 && touchX <= canvX / 16 + canvX / 30 && touchY >= canvY / 2 - canvX / 16 && touchY <= canvY / 2 + canvX / 16) {
                    // Resetting timeSinceTap here also blocks the right-arrow check in this same
                    // event, so one tap moves at most one screen.
                    timeSinceTap = 0;
                    right = false;
                    // Counted before the ad check, so with adsA at 5 the fifth arrow tap shows the
                    // second ad when one is loaded.
                    adsCount++;
                    // Records the screen being left, so onDraw can recycle its frames once the new
                    // screen has loaded.
                    lastscreen = screen;
                    isNewScreen = false;


                    // When the ad is shown, screen, isScreenReady and pila are left untouched here.
                    // The dismiss callback applies the same wrap-around step and resets adsCount.
                    if (adsCount >= adsA && mInterstitialAd2 != null) {
                        mInterstitialAd2.show((Activity) getContext());

                    } else {
                        // Leftward step with wrap-around: 5 becomes 4, and 1 becomes 24.
                        if (screen == 1) {
                            screen = 24;
                        } else {
                            screen = screen - 1;
                        }

                        if (music) {
                            sp.play(sound_click, 1, 1, 1, 0, 1);
                        }
                        // Clearing isScreenReady and pila makes the next draw set up the new
                        // screen and show its rest frame.
                        isScreenReady = false;
                        pila = false;
                    }
                }


                // The right arrow's hit box runs from the arrow's left edge to the canvas edge, x
                // 976 to 1080 in the example, mirroring the margin included on the left.
                if (mode == 1 && timeSinceTap >= 5 && touchX >= canvX - canvX / 30 - canvX / 16 && touchX <= canvX && touchY >= canvY / 2 - canvX / 16 && touchY <= canvY / 2 + canvX / 16) {
                    timeSinceTap = 0;
                    right = true;
                    adsCount++;
                    lastscreen = screen;
                    isNewScreen = false;

                    // If the count is reached but no ad is loaded, the screen steps directly and
                    // adsCount keeps growing, so the ad is shown on the first arrow tap after it
                    // loads.
                    if (adsCount >= adsA && mInterstitialAd2 != null) {
                        mInterstitialAd2.show((Activity) getContext());

                    } else {

                        if (screen == 24) {
                            screen = 1;
                        } else {
                            screen = screen + 1;
                        }

                        if (music) {
                            sp.play(sound_click, 1, 1, 1, 0, 1);
                        }
                        isScreenReady = false;
                        pila = false;
                    }
                }


                // The press area is the middle two thirds of the width and all but the top and
                // bottom sixteenth of the height: x 180 to 900 and y 120 to 1800 in the example,
                // which leaves out the arrows. The !pila check ignores a new ACTION_DOWN while a
                // press is already running.
                if (mode == 1 && allPlayedTime >= 4 && !pila && touchX >= canvX / 2 - canvX / 3 && touchX <= canvX / 2 + canvX / 3 && touchY <= canvY - canvY / 16 && touchY >= canvY / 16) {
                    // Setting elapsedTime to 0 starts the pressed animation at frame 2.
                    elapsedTime = 0;
                    pila = true;
                    // The looping sample is skipped for screens 11 and 13, whose sound onDraw
                    // starts from the frame-2 window instead.
                    if (music && screen != 13 && screen != 11) {
                        // A loop value of -1 repeats the sample until its stream is stopped, which
                        // release handling does through soundStop.
                        sp.play(sound1[screen - 1], 1, 1, 1, -1, 1);
                        soundStop = sp.play(sound1[screen - 1], 1, 1, 1, -1, 1);
                    }
                }


                // The exit button shares the sound button's spot in the top-right corner. Both
                // checks are guarded by mode, so only the one for the current mode fires.
                if (mode == 1 && (touchX > (canvX - buttonR - buttonR / 5) && touchX <= (canvX - buttonR / 5) && touchY >= buttonR / 5 && touchY <= buttonR + buttonR / 5)) {
                    // Recording lastscreen here allows a later screen change to recycle this
                    // screen's frames once play resumes.
                    lastscreen = screen;
                    isNewScreen = false;
                    // If the first interstitial is loaded, its dismiss callback flips mode back
                    // to 0. Otherwise the switch happens immediately.
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show((Activity) getContext());
                    } else {
                        if (music) {
                            sp.play(sound_click, 1, 1, 1, 0, 1);
                        }
                        // Switches straight back to the menu; isMenuLoaded was cleared by the
                        // start tap, so the next draw decodes the menu bitmaps again.
                        mode = 0;
                    }
                }


                // A redraw is requested after every down event, so state changes appear at once
                // rather than on the next tick.
                postInvalidate();
                break;
            case (MotionEvent.ACTION_POINTER_DOWN):
                // A second finger only triggers a redraw.
                if (index == 1) {
                    postInvalidate();

                }


                break;
            // The last finger was lifted, so the view redraws and the looping stream is stopped
            // before the shared release steps below run.
            case MotionEvent.ACTION_UP:
                postInvalidate();
                isSoundPlayed = false;
                sp.stop(soundStop);
            // ACTION_UP has no break, so a full release also runs this block: the loop stops,
            // elapsedTime returns to 0 and isScreenReady is cleared so the next frame re-runs the
            // load step for the current screen.
            case MotionEvent.ACTION_POINTER_UP:
                // Reached both when the last finger lifts and when an extra finger lifts, so
                // lifting a second finger also ends the press and stops the sound.
                pila = false;
                elapsedTime = 0;
                isSoundPlayed = false;
                sp.stop(soundStop);

                // Clearing isScreenReady makes onDraw enter the load block again. Because
                // isToolLoaded[screen - 1] is still true, no bitmaps are decoded; only elapsedTime
                // is reset there.
                isScreenReady = false;
                // Screens 11 and 13 play their sounds once per press, guarded by isPlayed and
                // isPlayed13. Resetting them on release lets the next press play the sound again.
                if (screen == 11) isPlayed = false;
                if (screen == 13) isPlayed13 = false;

                postInvalidate();
                break;
        }//end of switch
        // Returning true consumes every event, which keeps the rest of each gesture, including its
        // up events, coming to this view.
        return true;
    }

    /**
     * This frees the menu bitmaps. It must not run twice without onDraw redrawing the menu in
     * between: isMenuLoaded is cleared here and only set again after a fresh decode.
     */
    private void actionStartRecycle() {
        // Cleared first, so that if an ad keeps mode at 0, the next draw decodes fresh menu
        // bitmaps instead of drawing these recycled ones.
        isMenuLoaded = false;
        bitmap_fb.recycle();
        bitmap_fon.recycle();
        bitmap_like.recycle();
        bitmap_start.recycle();
        bitmap_sound_on.recycle();
        bitmap_sound_off.recycle();

        bitmap_vibrate_on.recycle();
        bitmap_vibrate_off.recycle();

        bitmap_policy.recycle();
    }

    //Пример кода как открыть страницу facebook на вашем телефоне.
    private void openFacebookPage(String FACEBOOK_PAGE_ID) {
        // The group's web address, used as the fallback and also embedded in the newer app URI
        // form.
        String FACEBOOK_URL = "https://www.facebook.com/groups/" + FACEBOOK_PAGE_ID;
        // Every exception inside this block falls through to the web address: a missing package
        // (NameNotFoundException), a disabled app, or no activity able to handle the app URI.
        try {
            // A disabled app is treated like a missing one by throwing into the catch below.
            if (!getContext().getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled) {
                throw new Exception("Facebook is disabled");
            }
            int versionCode = getContext().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            // The installed app's versionCode chooses the URI form: at or above the threshold, the
            // web address is wrapped in a facewebmodal URI; below it, a page URI with the ID is
            // used.
            String FACEBOOK_PAGE_URL = versionCode >= 3002850
                    ? "fb://facewebmodal/f?href=" + FACEBOOK_URL : "fb://page/" + FACEBOOK_PAGE_ID;
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_PAGE_URL)));
        } catch (Exception e) {
            // This call is outside the try, so a failure here propagates up to onTouchEvent.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_URL)));
        }
    }


}//Конец основного класса
