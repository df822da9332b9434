package com.quavavo.musicalinstruments;

/**
 * The hosting Activity implements this so DrawView can ask it to show the banner ad.
 */
interface MyAdListener {
    /**
     * MainActivity's version sets a view's visibility, so call it on the UI thread.
     */
    void showBannerAd();
}
