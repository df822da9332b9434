/*
 * Builds the screen in code as a vertical stack: DrawView takes all the height left over, with a
 * banner ad below it. The Activity serves as DrawView's MyAdListener, and showBannerAd reveals the
 * banner, which was loaded but kept hidden.
 */
package com.quavavo.musicalinstruments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity implements MyAdListener {

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives DrawView every pixel that the banner's wrapped height
        // leaves.
        layout.addView(new DrawView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        // The banner keeps its room while hidden, so DrawView's size does not change when it shows.
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setVisibility(View.INVISIBLE);
        adView.loadAd(new AdRequest.Builder().build());
        layout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
    }

    @Override
    public void showBannerAd() {
        // Only visibility changes here; the ad was already requested in onCreate.
        adView.setVisibility(View.VISIBLE);
    }
}
