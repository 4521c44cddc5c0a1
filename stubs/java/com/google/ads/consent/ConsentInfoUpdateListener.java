// Stand-in for Google's consent SDK (no network): told the consent status once a request is answered.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);
}
