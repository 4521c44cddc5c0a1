package com.elnora.photopaintpicturestopaintandcoloring.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.elnora.photopaintpicturestopaintandcoloring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PickActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startsFromLauncherWithGalleryAndCameraButtons() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(PickActivity.class.getName(), launch.getComponent().getClassName());
        PickActivity activity = Robolectric.buildActivity(PickActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Button gallery = activity.findViewById(R.id.button_gallery);
        Button camera = activity.findViewById(R.id.button_camera);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        assertEquals("Gallery", gallery.getText().toString());
        assertEquals("Camera", camera.getText().toString());
    }
}
