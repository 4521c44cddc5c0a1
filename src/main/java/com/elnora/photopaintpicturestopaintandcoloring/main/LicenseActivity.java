/*
 * Shows the app's open-source license page by loading a bundled HTML file from the assets folder
 * into the WebView of its layout.
 */
package com.elnora.photopaintpicturestopaintandcoloring.main;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.elnora.photopaintpicturestopaintandcoloring.R;

public class LicenseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licenses);
        WebView webView = findViewById(R.id.webView_license);
        String url = "file:///android_asset/open_source_licenses.html";
        webView.loadUrl(url);
    }
}
