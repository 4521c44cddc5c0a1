// Stand-in for Google Mobile Ads' interstitial (no network, no real ads): it counts as loaded once
// loadAd ran, and show(), having no ad to show, closes at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    /** The loaded ad, reached by the app as {@code interstitialAd.a}. */
    public final Ad a = new Ad();

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here; the real SDK's loadAd throws without it.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        a.loaded = true;
    }

    public void setAdListener(AdListener listener) {
        a.listener = listener;
    }

    public static final class Ad {
        private boolean loaded;
        private AdListener listener;

        public boolean isLoaded() {
            return loaded;
        }

        public void show() {
            loaded = false;
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }
}
