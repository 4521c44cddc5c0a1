// Stand-in for Google's consent SDK (no network): told what the consent form does.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public void onConsentFormLoaded() {
    }

    /** The person chose; userPrefersAdFree is always false here, the form offers no ad-free option. */
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    /** The form opened. */
    public void b() {
    }

    /** The form failed to load or to open. */
    public void c() {
    }
}
