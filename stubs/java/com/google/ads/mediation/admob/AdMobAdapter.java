// Stand-in for Google Mobile Ads' AdMob adapter: only the key under which the app hands its
// network extras (such as "npa") to an AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
