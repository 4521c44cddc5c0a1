/*
 * Lets the user choose a JPEG from the gallery or take a new photo with a camera app, then opens
 * PaintEditor with that image, while an AdMob banner loads ads that follow the Google consent
 * SDK's status. onCreate restores the capture path, starts the consent check and wires both
 * buttons. Each button asks Dexter for storage permissions, plus camera for capture, before
 * launching an intent for a result. onActivityResult maps request codes 0, 1 and 2 back to their
 * source and starts the editor. The banner is paused, resumed and destroyed along with the
 * activity, and the reset menu item clears stored consent and asks again.
 */
package com.elnora.photopaintpicturestopaintandcoloring.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.elnora.photopaintpicturestopaintandcoloring.R;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentForm$3;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PickActivity extends AppCompatActivity {

    private Button cameraButton;
    private Button galleryButton;
    /**
     * Uri of the last gallery or document pick; it is set in onActivityResult just before it is
     * sent to the editor under imagePath.
     */
    private Uri pickedUri;
    /**
     * Output location given to the camera app: a FileProvider content Uri on Android 7.0 (N) and
     * later, and a plain file Uri before that.
     */
    Uri cameraUri;
    /**
     * Capture file as "file:" followed by the absolute path, in the form
     * file:<DCIM>/Camera/IMG_yyyyMMdd_HHmmss_<suffix>.jpg; it survives recreation through
     * onSaveInstanceState and onCreate.
     */
    String cameraPath;
    /**
     * Fixed when the instance is created. In the gallery flow it chooses GET_CONTENT (request 1)
     * below API 19 and OPEN_DOCUMENT (request 2) from API 19 on.
     */
    final boolean isKitKatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;


    /**
     * Built only on the UNKNOWN path when e() is true; onConsentFormLoaded reads this field and
     * does nothing while it is still null.
     */
    ConsentForm consentForm;

    /**
     * Looked up again from R.id.adView_main on every ad load and null until the first one, which
     * is why onPause, onResume and onDestroy check it.
     */
    AdView adView;

    /**
     * Asks the consent SDK for a fresh status, then ConsentUpdateListener decides how the banner
     * loads: a known status loads ads directly, and UNKNOWN may show a consent form first. Called
     * from onCreate and again after the reset menu item.
     */
    private void requestConsent() {
        class ConsentUpdateListener implements ConsentInfoUpdateListener {
        @Override
        public final void onConsentInfoUpdated(ConsentStatus consentStatus) {
            // Any status other than these three leaves the banner unloaded.
            switch (consentStatus) {
                case PERSONALIZED:
                    loadPersonalizedAd();
                    return;

                case NON_PERSONALIZED:
                    // Stores the status before loading, the same steps loadNonPersonalizedAd
                    // takes.
                    ConsentInformation.getInstance(PickActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                    adView = findViewById(R.id.adView_main);
                    AdRequest.Builder requestBuilder = new AdRequest.Builder();
                    Bundle bundle = new Bundle();
                    // "npa"="1" asks AdMob for non-personalized ads; the same request is built in
                    // loadNonPersonalizedAd.
                    bundle.putString("npa", "1");
                    AdRequest adRequest = requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
                    adView.loadAd(adRequest);
                    return;
                case UNKNOWN:
                    // A form is built only when e() is true; otherwise control drops to the
                    // personalized load after this block.
                    if (ConsentInformation.getInstance(PickActivity.this.getBaseContext()).e()) {
                        URL url = null;
                        try {
                            // Privacy policy page that the consent form links to.
                            url = new URL("https://policy-host.example/privacy.html");

                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        ConsentForm.Builder builder = new ConsentForm.Builder(PickActivity.this, url);
                        builder.listener = new ConsentFormListener() {
                            @Override
                            public final void onConsentFormLoaded() {
                                // Reads the activity field rather than a captured local, because
                                // the form is stored there only after this listener has been
                                // attached to the builder.
                                ConsentForm consentForm = PickActivity.this.consentForm;
                                if (consentForm == null) {
                                    return;
                                }
                                // The form opens full screen over a transparent background, and
                                // only when it has finished loading and b() is false. Every other
                                // path goes to the listener's c().
                                if (consentForm.loadState != ConsentForm.LoadState.LOADED) {
                                    consentForm.listener.c();
                                } else if (ConsentInformation.getInstance(consentForm.context).b()) {
                                    consentForm.listener.c();
                                } else {
                                    consentForm.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    consentForm.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    consentForm.dialog.setOnShowListener(new ConsentForm$3(consentForm));
                                    consentForm.dialog.show();
                                    if (!consentForm.dialog.isShowing()) {
                                        consentForm.listener.c();
                                    }
                                }
                            }

                            //consent Dialog
                            @Override
                            public final void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                // When the user prefers the ad-free option, no ad request is made.
                                if (!userPrefersAdFree) {
                                    // PERSONALIZED and NON_PERSONALIZED load the matching ad type,
                                    // while UNKNOWN falls back to non-personalized ads. A null
                                    // Boolean here would throw on unboxing.
                                    switch (consentStatus) {
                                        case PERSONALIZED:
                                            loadPersonalizedAd();

                                            break;
                                        case NON_PERSONALIZED:
                                            loadNonPersonalizedAd();
                                            return;
                                        case UNKNOWN:
                                            loadNonPersonalizedAd();
                                            break;
                                    }
                                }
                            }

                            public final void b() {
                            }

                            public final void c() {
                            }
                        };
                        // The form offers both the personalized and the non-personalized choice.
                        builder.personalizedAdsOption = true;
                        builder.nonPersonalizedAdsOption = true;
                        // Stored in the field before its load state is checked, so
                        // onConsentFormLoaded can reach the form when it is called from the
                        // dispatch below.
                        PickActivity.this.consentForm = new ConsentForm(builder, (byte) 0);
                        ConsentForm form = PickActivity.this.consentForm;
                        // Dispatch by load state: LOADING calls the listener's c(), LOADED calls
                        // onConsentFormLoaded at once, and any other state marks the form LOADING
                        // and loads the bundled consentform.html asset into its WebView.
                        if (form.loadState == ConsentForm.LoadState.LOADING) {
                            form.listener.c();
                        } else if (form.loadState == ConsentForm.LoadState.LOADED) {
                            form.listener.onConsentFormLoaded();
                        } else {
                            form.loadState = ConsentForm.LoadState.LOADING;
                            form.webView.loadUrl("file:///android_asset/consentform.html");
                        }
                        return;
                    }
                    // No consent form needed: serve personalized ads
                    loadPersonalizedAd();
                    return;
                default:
                    return;
            }
        }

    }
        // All status handling happens in the ConsentUpdateListener callback, not here.
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(new String[]{"YOUR_PUBLISHER_ID"}, new ConsentUpdateListener());

    }


    /**
     * Records PERSONALIZED consent, then loads a plain AdRequest with no network extras into the
     * banner.
     */
    private void loadPersonalizedAd() {


        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.PERSONALIZED);
        adView = findViewById(R.id.adView_main);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    /**
     * Records NON_PERSONALIZED consent, then loads a request whose AdMob adapter extras carry
     * npa=1.
     */
    private void loadNonPersonalizedAd() {


        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        adView = findViewById(R.id.adView_main);
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        Bundle bundle = new Bundle();
        bundle.putString("npa", "1");
        AdRequest adRequest = requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
        adView.loadAd(adRequest);
    }


    /**
     * Request codes match the launches in onCreate: 0 for camera, 1 for GET_CONTENT and 2 for
     * OPEN_DOCUMENT. Any other code returns without starting the editor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick or capture returns without starting the editor, so the camera
        // temp file stays unscanned.
        if (resultCode != RESULT_OK) {
            return;
        }
        Intent editorIntent;
        if (requestCode == 1) {
            // Both pick paths take the chosen image's Uri from data and meet at the shared
            // imagePath extra at the end of the method.
            pickedUri = data.getData();
            editorIntent = new Intent(this, PaintEditor.class);
        } else if (requestCode == 2) {
            pickedUri = data.getData();
            editorIntent = new Intent(this, PaintEditor.class);
        } else if (requestCode == 0) {
            // The camera result ignores data and uses cameraPath, which onCreate may have restored
            // after recreation; the editor gets it under the cameraPath extra, not imagePath.
            Uri capturedUri = Uri.parse(cameraPath);
            editorIntent = new Intent(this, PaintEditor.class);
            editorIntent.putExtra("cameraPath", capturedUri.toString());
            startActivity(editorIntent);
            // Indexes the new photo by its file path; for example "file:/x/IMG_a.jpg" parses to
            // the path "/x/IMG_a.jpg". The completion callback does nothing.
            MediaScannerConnection.scanFile(this, new String[]{capturedUri.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public final void onScanCompleted(String path, Uri uri) {
                }
            });
            return;
        } else {
            return;
        }
        // Only the two pick branches reach this point; the camera branch has already started the
        // editor and returned.
        editorIntent.putExtra("imagePath", pickedUri.toString());
        startActivity(editorIntent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A non-null bundle means the activity was recreated, so the capture path saved in
        // onSaveInstanceState is restored before a camera result can arrive.
        if (bundle != null) {
            cameraPath = bundle.getString("cameraPath");
        }
        requestConsent();
        setContentView(R.layout.activity_pick);
        galleryButton = findViewById(R.id.button_gallery);
        cameraButton = findViewById(R.id.button_camera);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Picking needs both storage read and write; Dexter reports the outcome in
                // onPermissionsChecked.
                Dexter.withActivity(PickActivity.this).withPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}).withListener(new MultiplePermissionsListener() {
                    public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // No rationale is shown; the request simply goes on to the system dialog.
                        permissionToken.continuePermissionRequest();
                    }

                    public final void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // Proceeds only when every listed permission is granted; if any is denied,
                        // a toast is shown instead.
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            if (!isKitKatOrLater) {
                                Intent intent = new Intent();
                                intent.setType("image/jpeg");
                                intent.setAction("android.intent.action.GET_CONTENT");
                                startActivityForResult(Intent.createChooser(intent, getString(R.string.pick_gallery_title)), 1);
                                return;
                            }
                            Intent documentIntent = new Intent("android.intent.action.OPEN_DOCUMENT");
                            documentIntent.addCategory("android.intent.category.OPENABLE");
                            documentIntent.setType("image/jpeg");
                            startActivityForResult(documentIntent, 2);
                            return;
                        }
                        Toast.makeText(getApplicationContext(), "Permissions are not granted!", Toast.LENGTH_SHORT).show();
                    }
                }).check();
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Capture needs the camera permission as well as both storage permissions.
                Dexter.withActivity(PickActivity.this).withPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}).withListener(new MultiplePermissionsListener() {
                    public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                    public final void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            try {
                                Context context = PickActivity.this;
                                // createTempFile adds its own unique part after the timestamp and
                                // underscore, and throws IOException if the DCIM/Camera folder
                                // can't hold a new file, which leads to the toast below.
                                // cameraPath is set before the Uri is built.
                                File file = File.createTempFile("IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_", ".jpg", new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"));
                                cameraPath = "file:" + file.getAbsolutePath();
                                if (context == null || file == null) {
                                    throw new RuntimeException("context or file can't be null");
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    cameraUri = FileProvider.getUriForFile(context, "com.elnora.photopaintpicturestopaintandcoloring.provider", file);
                                } else {
                                    cameraUri = Uri.fromFile(file);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Failed to Create Image File", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            // The camera app gets read and write Uri permission, so it can write to
                            // the content Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // The "output" extra tells the camera app where to write the full-size
                            // image, so the result intent's data isn't needed.
                            intent.putExtra("output", cameraUri);
                            // Launches only if some activity can handle capture; otherwise it
                            // returns quietly, with the temp file already created.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(Intent.createChooser(intent, getString(R.string.pick_camera_title)), 0);
                                return;
                            }
                            return;
                        }
                        Toast.makeText(getApplicationContext(), "Permissions are not granted!", Toast.LENGTH_SHORT).show();
                    }
                }).check();
            }
        });
    }

    /**
     * Keeps the camera file's path while the camera app runs, in case this activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the about, exit and reset items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.main_option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity goes.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // About opens LicenseActivity, exit acts like Back, and reset clears stored consent and
        // runs requestConsent again. Any other item goes to the superclass.
        int itemId = menuItem.getItemId();
        if (itemId != R.id.about) {
            if (itemId != R.id.exit) {
                if (itemId != R.id.reset) {
                    return super.onOptionsItemSelected(menuItem);
                }
                ConsentInformation.getInstance(this).reset();
                requestConsent();
                return true;
            }
            onBackPressed();
            return true;
        }
        startActivity(new Intent(this, LicenseActivity.class));
        return true;
    }

    @Override
    public void onPause() {
        // The banner pauses before the superclass pause and resumes after the superclass resume,
        // so it only runs while the activity is in the foreground.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
