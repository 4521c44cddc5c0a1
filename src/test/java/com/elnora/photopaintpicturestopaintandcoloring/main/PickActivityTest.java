/*
 * Robolectric tests of the start screen: the launcher entry, the consent form and the banner it
 * controls, and the menu. They also cover the gallery and camera buttons, which gather permissions
 * through Dexter and hand the picked or captured image to PaintEditor as a string extra.
 * ConsentInformation keeps the consent status between activity starts within a test, and storage
 * points at the same test folder as PaintEditorTest.
 */
package com.elnora.photopaintpicturestopaintandcoloring.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.elnora.photopaintpicturestopaintandcoloring.R;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class PickActivityTest {
    /**
     * The form page is loaded from the app's assets; the tests pass this URL back to the WebView
     * client as if loading had finished.
     */
    private static final String CONSENT_FORM = "file:///android_asset/consentform.html";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUpStorage() {
        PaintEditorTest.useOneExternalStorage();
    }

    private PickActivity start() {
        PickActivity activity = Robolectric.buildActivity(PickActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The start screen's banner is a TextView whose text names which kind of ad the consent led
     * to.
     */
    private String banner(Activity activity) {
        return ((TextView) activity.findViewById(R.id.adView_main)).getText().toString();
    }

    /**
     * Reads a whole asset as UTF-8. The \A delimiter matches only at the start of input, so next()
     * returns the whole stream as one token.
     */
    private String asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open(name)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void startsFromLauncherWithGalleryAndCameraButtons() {
        // The package's launcher intent must resolve to PickActivity, and starting from it shows
        // both buttons.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(PickActivity.class.getName(), launch.getComponent().getClassName());
        PickActivity activity = Robolectric.buildActivity(PickActivity.class, launch).setup().get();
        assertEquals("Gallery", ((TextView) activity.findViewById(R.id.button_gallery)).getText().toString());
        assertEquals("Camera", ((TextView) activity.findViewById(R.id.button_camera)).getText().toString());
    }

    @Test
    public void consentFormStoresTheChoiceAndTheNextStartUsesIt() throws Exception {
        PickActivity activity = start();
        ConsentForm form = activity.consentForm;
        assertEquals(CONSENT_FORM, shadowOf(form.webView).getLastLoadedUrl());
        assertTrue(asset("consentform.html").contains("consent://non_personalized"));
        // Reporting the page as finished and then checking the dialog covers the step that shows
        // the form.
        shadowOf(form.webView).getWebViewClient().onPageFinished(form.webView, CONSENT_FORM);
        assertTrue(form.dialog.isShowing());

        // Intercepting the non-personalized link closes the form, stores the status and loads the
        // matching banner.
        shadowOf(form.webView).getWebViewClient().shouldOverrideUrlLoading(form.webView, "consent://non_personalized");
        assertFalse(form.dialog.isShowing());
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());
        assertEquals("Ad: non-personalized", banner(activity));

        // A second start finds the stored status and creates no form.
        PickActivity next = start();
        assertNull(next.consentForm);
        assertEquals("Ad: non-personalized", banner(next));
    }

    @Test
    public void personalizedChoiceLoadsThePersonalizedBanner() {
        PickActivity activity = start();
        ConsentForm form = activity.consentForm;
        shadowOf(form.webView).getWebViewClient().onPageFinished(form.webView, CONSENT_FORM);
        shadowOf(form.webView).getWebViewClient().shouldOverrideUrlLoading(form.webView, "consent://personalized");
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());
        assertEquals("Ad: personalized", banner(activity));
    }

    @Test
    public void menuResetAsksForConsentAgain() {
        // Consent is stored before the start, so no form appears until the menu's reset clears the
        // status to UNKNOWN and loads the form again.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        PickActivity activity = start();
        assertNull(activity.consentForm);
        assertEquals("Ad: personalized", banner(activity));
        shadowOf(activity).clickMenuItem(R.id.reset);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConsentStatus.UNKNOWN, ConsentInformation.getInstance(app).getConsentStatus());
        assertEquals(CONSENT_FORM, shadowOf(activity.consentForm.webView).getLastLoadedUrl());
    }

    @Test
    public void menuAboutShowsTheLicencesAndExitLeaves() throws Exception {
        PickActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.about);
        // The intent that the About item starts is used to build LicenseActivity and check the
        // page it loads.
        Intent about = shadowOf(activity).getNextStartedActivity();
        LicenseActivity licenses = Robolectric.buildActivity(LicenseActivity.class, about).setup().get();
        assertEquals("file:///android_asset/open_source_licenses.html",
                shadowOf((android.webkit.WebView) licenses.findViewById(R.id.webView_license)).getLastLoadedUrl());
        assertTrue(asset("open_source_licenses.html").contains("Dexter"));

        shadowOf(activity).clickMenuItem(R.id.exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleryPickOpensTheEditorWithImagePath() {
        // Granting both storage permissions up front lets the click reach the document picker,
        // started with request code 2, without a permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PickActivity activity = start();
        activity.findViewById(R.id.button_gallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        assertEquals(2, pick.requestCode);
        // Clearing the queue keeps the picker intent from being read as an editor start, so a
        // cancelled pick is shown to start nothing.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaintEditor.class.getName(), editor.getComponent().getClassName());
        assertEquals(picked.toString(), editor.getStringExtra("imagePath"));
    }

    @Test
    public void refusedPermissionsShowAToast() {
        PickActivity activity = start();
        activity.findViewById(R.id.button_gallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing granted, Dexter starts its own activity from the application context. The
        // test builds that activity and answers the request with both permissions denied.
        Intent dexter = shadowOf(app).getNextStartedActivity();
        DexterActivity dexterActivity = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        dexterActivity.onRequestPermissionsResult(42, permissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Permissions are not granted!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraCaptureOpensTheEditorWithCameraPath() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A camera app registered for ACTION_IMAGE_CAPTURE, so the capture intent resolves.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ActivityController<PickActivity> controller = Robolectric.buildActivity(PickActivity.class).setup();
        PickActivity activity = controller.get();
        // Public storage pointed at a folder that does not exist makes creating the photo file
        // fail, giving a toast and no started activity.
        ShadowEnvironment.setExternalStoragePublicDirectory(PaintEditorTest.SDCARD.resolve("no-camera-folder"));
        activity.findViewById(R.id.button_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Failed to Create Image File", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        PaintEditorTest.useOneExternalStorage();
        // With DCIM/Camera present, the click creates the photo file there. It then starts a
        // chooser with request code 0 that wraps a capture intent whose output is a FileProvider
        // uri.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").mkdirs();
        activity.findViewById(R.id.button_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, chooser.requestCode);
        Intent capture = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.elnora.photopaintpicturestopaintandcoloring.provider", output.getAuthority());
        File photo = new File(Uri.parse(activity.cameraPath).getPath());
        assertTrue(photo.exists());
        assertEquals("Camera", photo.getParentFile().getName());

        String cameraPath = activity.cameraPath;
        // cameraPath has to survive the activity being recreated. A RESULT_OK with null data is
        // then enough to open the editor on that path and have the photo scanned.
        PickActivity recreated = controller.recreate().get();
        recreated.onActivityResult(0, Activity.RESULT_OK, null);
        Intent editor = shadowOf(recreated).getNextStartedActivity();
        assertEquals(cameraPath, editor.getStringExtra("cameraPath"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getPath()));
    }
}
