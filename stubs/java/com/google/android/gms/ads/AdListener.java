// Stand-in for Google Mobile Ads (no network, no real ads): the interstitial's listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
