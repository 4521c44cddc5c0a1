// Stand-in for Google's consent SDK (no network): a dialog holding the bundled consent page
// (stubs/assets/consentform.html). The page's choices are links to consent://personalized and
// consent://non_personalized; the form stores the choice, closes and tells its listener.
package com.google.ads.consent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URL;

/**
 * Shows the consent page in a translucent dialog and stores the chosen status, then dismisses the
 * dialog and tells the listener. The constructor reads only the context, listener and privacy URL,
 * so the Builder's two option flags have no effect here, unlike Google's SDK, where they set which
 * choices the form offers.
 */
public class ConsentForm {
    public enum LoadState {
        NOT_READY, LOADING, LOADED
    }

    public LoadState loadState = LoadState.NOT_READY;
    public final ConsentFormListener listener;
    public final Context context;
    public final Dialog dialog;
    public final WebView webView;
    private final URL privacyUrl;

    public ConsentForm(Builder builder, byte unused) {
        context = builder.context;
        listener = builder.listener;
        privacyUrl = builder.privacyUrl;
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new FormClient());
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(webView);
    }

    private final class FormClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (loadState != LoadState.LOADING) {
                return;
            }
            loadState = LoadState.LOADED;
            if (privacyUrl != null) {
                view.loadUrl("javascript:setPrivacyUrl('" + privacyUrl + "')");
            }
            listener.onConsentFormLoaded();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadState = LoadState.NOT_READY;
            listener.c();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (!"consent".equals(uri.getScheme())) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return true;
            }
            ConsentStatus status = "personalized".equals(uri.getHost())
                    ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED;
            ConsentInformation.getInstance(context).setConsentStatus(status);
            dialog.dismiss();
            listener.onConsentFormClosed(status, false);
            return true;
        }
    }

    public static class Builder {
        public final Context context;
        public final URL privacyUrl;
        public ConsentFormListener listener;
        public boolean personalizedAdsOption;
        public boolean nonPersonalizedAdsOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }
    }
}
