// Stand-in for Google Mobile Ads' banner (no network, no real ads): it shows in plain text which
// request it got, so that the consent choice can be seen on screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        boolean nonPersonalized = extras != null && "1".equals(extras.getString("npa"));
        setText(nonPersonalized ? "Ad: non-personalized" : "Ad: personalized");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
