// Stand-in for Google's consent SDK (no network): the consent status is kept in the app's
// SharedPreferences, so it is one per app and lasts across starts.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final String KEY_STATUS = "consent_status";
    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences("com.google.ads.consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences.edit().putString(KEY_STATUS, consentStatus.name()).apply();
    }

    /** Forgets the stored choice. */
    public void reset() {
        preferences.edit().remove(KEY_STATUS).apply();
    }

    /** Answers with the stored status later on the main looper, never inside this call. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // This stub ignores publisherIds and never fails, unlike the SDK, which asks Google's
        // server.
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(getConsentStatus()));
    }

    /** Whether the request comes from the EEA or an unknown location: with no server to ask, unknown. */
    public boolean e() {
        return true;
    }

    /** Whether the user is tagged under the age of consent: nothing tags it here. */
    public boolean b() {
        return false;
    }
}
