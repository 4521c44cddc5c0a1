/*
 * Robolectric tests that drive PaintEditor the way a user would. Each test opens the editor on a
 * small red PNG written to test storage, then taps, drags and picks from spinners and dialogs. The
 * tests check pixels of the rendered canvas and the saved JPEG, toasts and started intents. The
 * helpers idle the main looper after each action whose effect the next step reads, so posted work
 * has finished first.
 */
package com.elnora.photopaintpicturestopaintandcoloring.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.elnora.photopaintpicturestopaintandcoloring.R;
import com.elnora.photopaintpicturestopaintandcoloring.utils.ColorFlagView;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.skydoves.colorpickerview.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * NATIVE graphics mode makes Canvas really rasterize, so getPixel on rendered bitmaps and decoded
 * files returns the drawn colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintEditorTest {
    /** One external storage, as on a device, kept for the run since FileProvider caches its roots. */
    static final Path SDCARD = Paths.get("target", "sdcard").toAbsolutePath();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUpStorage() {
        useOneExternalStorage();
    }

    /**
     * Points both the storage root and the public directories at SDCARD, so DCIM and Pictures
     * resolve inside target/sdcard. PickActivityTest also calls it, and tests call it again after
     * swapping in another folder.
     */
    static void useOneExternalStorage() {
        ShadowEnvironment.setExternalStorageDirectory(SDCARD);
        ShadowEnvironment.setExternalStoragePublicDirectory(SDCARD);
    }

    /**
     * Writes a 64 by 48 solid red PNG to DCIM/Camera. PNG is lossless, so its pixels read back as
     * exactly Color.RED, and mkdirs creates the folders on first use.
     */
    private File redPhoto() throws IOException {
        File file = new File(SDCARD.toFile(), "DCIM/Camera/photo.png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * setup runs the activity through to resumed with the uri as a string extra under key. Idling
     * lets any work the activity posted finish before the test reads its views.
     */
    private PaintEditor open(String key, Uri uri) {
        Intent intent = new Intent(app, PaintEditor.class).putExtra(key, uri.toString());
        PaintEditor editor = Robolectric.buildActivity(PaintEditor.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private PaintEditor openWithPhoto() throws IOException {
        return open("cameraPath", Uri.fromFile(redPhoto()));
    }

    private static Bitmap photoShown(PaintEditor editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imageView)).getDrawable()).getBitmap();
    }

    /**
     * Idling after setSelection lets the selection listener run before the next drag relies on the
     * new tool.
     */
    private static void select(PaintEditor editor, int spinnerId, int position) {
        ((Spinner) editor.findViewById(spinnerId)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One gesture: down, a move to the midpoint, then up at the end. A pen stroke is therefore a
     * straight segment, and a shape spans (x0, y0) to (x1, y1).
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Draws the view into a fresh, fully transparent bitmap of its size, so a pixel still
     * TRANSPARENT was either never painted or was erased.
     */
    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Presses a button of the most recent AlertDialog, then idles so whatever the button triggers
     * has finished.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensThePhotoFromImagePathOrCameraPathWithTheBannerOfTheStoredConsent() throws IOException {
        // The same file is reached two ways: as a FileProvider content uri under imagePath, like a
        // gallery pick, and as a file uri under cameraPath.
        File photo = redPhoto();
        Uri content = FileProvider.getUriForFile(app, "com.elnora.photopaintpicturestopaintandcoloring.provider", photo);
        PaintEditor fromGallery = open("imagePath", content);
        Bitmap shown = photoShown(fromGallery);
        // The decoded bitmap keeps the photo's full width of 64.
        assertEquals(64, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(5, 5));
        // With no consent stored yet, the banner is the non-personalized one. Storing PERSONALIZED
        // changes what the next editor shows.
        assertEquals("Ad: non-personalized", ((TextView) fromGallery.findViewById(R.id.adView_editor)).getText().toString());

        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        PaintEditor fromCamera = open("cameraPath", Uri.fromFile(photo));
        assertEquals(Color.RED, photoShown(fromCamera).getPixel(5, 5));
        assertEquals("Ad: personalized", ((TextView) fromCamera.findViewById(R.id.adView_editor)).getText().toString());

        // A file uri to a file that does not exist leaves no bitmap, closes the editor and shows a
        // toast.
        PaintEditor missing = open("cameraPath", Uri.fromFile(new File(SDCARD.toFile(), "gone.jpg")));
        assertNull(photoShown(missing));
        assertTrue(missing.isFinishing());
        assertEquals("Failed to Load Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachToolOfThePaintSpinnerDrawsUnderTheFinger() throws IOException {
        PaintEditor editor = openWithPhoto();
        Spinner tools = editor.findViewById(R.id.paint_spinner);
        // Five tools; dropdown entry 1 is Square and has an icon at its left.
        assertEquals(5, tools.getAdapter().getCount());
        TextView square = (TextView) tools.getAdapter().getDropDownView(1, null, tools);
        assertEquals("Square", square.getText().toString());
        assertTrue(square.getCompoundDrawables()[0] != null);
        View canvas = editor.findViewById(R.id.canvas);

        // The first drag uses the tool selected at start and leaves a line through (60, 10).
        // Entries 1, 2 and 3 then draw in separate areas, so each check hits only one shape.
        drag(canvas, 20, 10, 100, 10);
        select(editor, R.id.paint_spinner, 1);
        drag(canvas, 20, 30, 100, 70);
        select(editor, R.id.paint_spinner, 2);
        drag(canvas, 120, 30, 200, 70);
        select(editor, R.id.paint_spinner, 3);
        drag(canvas, 220, 30, 300, 110);
        Bitmap painted = render(canvas);
        // The square spanning 20..100 by 30..70 is outlined only: its left edge at (20, 50) is
        // black and its centre (60, 50) is empty. The ellipse in 120..200 by 30..70 touches (120,
        // 50) but not the box corner (122, 32). The line from (220, 30) to (300, 110) passes its
        // midpoint (260, 70) but not the corner (220, 110), so it is not drawn as a box.
        assertEquals(Color.BLACK, painted.getPixel(60, 10));
        assertEquals(Color.BLACK, painted.getPixel(20, 50));
        assertEquals(Color.TRANSPARENT, painted.getPixel(60, 50));
        assertEquals(Color.BLACK, painted.getPixel(120, 50));
        assertEquals(Color.TRANSPARENT, painted.getPixel(122, 32));
        assertEquals(Color.BLACK, painted.getPixel(260, 70));
        assertEquals(Color.TRANSPARENT, painted.getPixel(220, 110));

        // Entry 4 erases: a vertical drag across the pen line clears (60, 10), while (30, 10) on
        // the same line stays black.
        select(editor, R.id.paint_spinner, 4);
        drag(canvas, 60, 0, 60, 20);
        assertEquals(Color.TRANSPARENT, render(canvas).getPixel(60, 10));
        assertEquals(Color.BLACK, render(canvas).getPixel(30, 10));
    }

    @Test
    public void toolsSpinnerShowsExactlyTheControlsOfEachEntry() throws IOException {
        PaintEditor editor = openWithPhoto();
        int[] controls = {R.id.iv_undo, R.id.iv_redo, R.id.tb_style, R.id.stroke_seekbar, R.id.stroke_val,
                R.id.opacity_seekbar, R.id.opacity_val, R.id.blur_seekbar, R.id.blur_val};
        // shown[entry] lists the indexes into controls that must be visible for that entry; every
        // other control must be hidden.
        int[][] shown = {{0, 1, 2}, {3, 4}, {5, 6}, {7, 8}};
        // Going from 3 down to 0 makes each selection differ from the one before it, and entry 0
        // is checked after the other entries have hidden its controls.
        for (int entry = 3; entry >= 0; entry--) {
            select(editor, R.id.tools_spinner, entry);
            boolean[] visible = new boolean[controls.length];
            for (int i : shown[entry]) {
                visible[i] = true;
            }
            for (int i = 0; i < controls.length; i++) {
                assertEquals("entry " + entry + " control " + i, visible[i],
                        editor.findViewById(controls[i]).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void seekBarsAndStyleToggleSetWhatIsDrawnNext() throws IOException {
        PaintEditor editor = openWithPhoto();
        View canvas = editor.findViewById(R.id.canvas);
        ((SeekBar) editor.findViewById(R.id.stroke_seekbar)).setProgress(15);
        ((SeekBar) editor.findViewById(R.id.opacity_seekbar)).setProgress(40);
        assertEquals("40", ((TextView) editor.findViewById(R.id.opacity_val)).getText().toString());
        // The style toggle makes the square drawn next filled, at the lowered opacity. The line
        // after it is still a stroke.
        editor.findViewById(R.id.tb_style).performClick();
        select(editor, R.id.paint_spinner, 1);
        drag(canvas, 20, 20, 100, 80);
        select(editor, R.id.paint_spinner, 3);
        drag(canvas, 20, 120, 300, 120);
        ((SeekBar) editor.findViewById(R.id.opacity_seekbar)).setProgress(100);
        ((SeekBar) editor.findViewById(R.id.blur_seekbar)).setProgress(10);
        // Opacity back at 100 and blur 10 apply only to the second square; the first square and
        // the line keep the paints they were drawn with.
        assertEquals("10", ((TextView) editor.findViewById(R.id.blur_val)).getText().toString());
        select(editor, R.id.paint_spinner, 1);
        drag(canvas, 150, 20, 250, 80);

        Bitmap painted = render(canvas);
        // The inside of the filled first square and a point within the wide line share the same
        // lowered alpha, within 2; (160, 132) lies beyond the line's edge.
        assertEquals(105, Color.alpha(painted.getPixel(60, 50)), 2);
        assertEquals(105, Color.alpha(painted.getPixel(160, 128)), 2);
        assertEquals(0, Color.alpha(painted.getPixel(160, 132)));
        // The second square is fully opaque inside. The pixel at x 148, just left of its edge at
        // 150, is partly covered by the blur. Meanwhile x 18, just outside the unblurred first
        // square, stays empty.
        assertEquals(255, Color.alpha(painted.getPixel(200, 50)));
        int edge = Color.alpha(painted.getPixel(148, 50));
        assertTrue("blurred edge " + edge, edge > 0 && edge < 255);
        assertEquals(0, Color.alpha(painted.getPixel(18, 50)));
    }

    @Test
    public void undoAndRedoThroughTheEditorButtons() throws IOException {
        PaintEditor editor = openWithPhoto();
        View canvas = editor.findViewById(R.id.canvas);
        View undo = editor.findViewById(R.id.iv_undo);
        View redo = editor.findViewById(R.id.iv_redo);
        // Undo and redo with no history change nothing.
        undo.performClick();
        redo.performClick();
        drag(canvas, 20, 10, 100, 10);
        drag(canvas, 20, 40, 100, 40);
        // Trace with lines at y 10 and 40: undo hides the line at 40, and the second redo is a
        // no-op at the end. Three undos reach zero with one to spare, and one redo brings back the
        // line at 10. The new drag at y 70 drops the redoable line at 40, so the last redo does
        // nothing.
        undo.performClick();
        assertEquals(Color.TRANSPARENT, render(canvas).getPixel(60, 40));
        redo.performClick();
        redo.performClick();
        assertEquals(Color.BLACK, render(canvas).getPixel(60, 40));
        undo.performClick();
        undo.performClick();
        undo.performClick();
        assertEquals(Color.TRANSPARENT, render(canvas).getPixel(60, 10));
        redo.performClick();
        drag(canvas, 20, 70, 100, 70);
        redo.performClick();
        Bitmap painted = render(canvas);
        assertEquals(Color.BLACK, painted.getPixel(60, 10));
        assertEquals(Color.TRANSPARENT, painted.getPixel(60, 40));
        assertEquals(Color.BLACK, painted.getPixel(60, 70));
    }

    @Test
    public void colourTileOpensThePickerWhoseSelectSetsTileAndStroke() throws Exception {
        PaintEditor editor = openWithPhoto();
        View tile = editor.findViewById(R.id.alphaTileView);
        tile.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ColorPickerView picker = dialog.findViewById(com.skydoves.colorpickerview.R.id.colorPickerView);
        assertTrue(picker.getFlagView() instanceof ColorFlagView);
        assertEquals(View.VISIBLE, dialog.findViewById(com.skydoves.colorpickerview.R.id.alphaSlideBar).getVisibility());
        assertEquals(picker, picker.getBrightnessSlider().colorPickerView);
        // The colour read back is what the picker holds after this selection, so it need not equal
        // BLUE. It only has to differ from the starting black stroke for the checks below to mean
        // anything.
        picker.selectByHsvColor(Color.BLUE);
        int chosen = picker.getColor();
        assertNotEquals(Color.BLACK, chosen);
        click(DialogInterface.BUTTON_POSITIVE);
        // Confirming repaints the tile at its centre and sets the colour of the next stroke.
        assertEquals(chosen, render(tile).getPixel(tile.getWidth() / 2, tile.getHeight() / 2));
        View canvas = editor.findViewById(R.id.canvas);
        drag(canvas, 20, 10, 100, 10);
        assertEquals(chosen, render(canvas).getPixel(60, 10));

        tile.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling closes the dialog and leaves the tile at the colour chosen before.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(chosen, render(tile).getPixel(tile.getWidth() / 2, tile.getHeight() / 2));
    }

    @Test
    public void saveWritesThePaintedPhotoAndOpensItInTheViewer() throws IOException {
        PaintEditor editor = openWithPhoto();
        View canvas = editor.findViewById(R.id.canvas);
        ((SeekBar) editor.findViewById(R.id.stroke_seekbar)).setProgress(15);
        // A wide line across the middle of the canvas, so the saved picture has a dark band at
        // height y over the red.
        int y = canvas.getHeight() / 2;
        drag(canvas, 0, y, canvas.getWidth(), y);
        // A plain file named Photo Paint, where the save folder should be, makes the save fail.
        // The editor shows the failure toast, stays open and starts nothing.
        File blocked = new File(SDCARD.toFile(), "blocked");
        new File(blocked, "Pictures").mkdirs();
        new File(blocked, "Pictures/Photo Paint").createNewFile();
        ShadowEnvironment.setExternalStoragePublicDirectory(blocked.toPath());
        editor.findViewById(R.id.ib_save).performClick();
        assertEquals("Failed to Save Image", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // With storage pointed back at SDCARD, the folder can be created.
        useOneExternalStorage();
        editor.findViewById(R.id.ib_save).performClick();

        assertEquals("Image Save Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        File saved = editor.savedFile;
        assertEquals(new File(SDCARD.toFile(), "Pictures/Photo Paint"), saved.getParentFile());
        assertTrue(saved.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // JPEG is lossy, so colours are compared with margins: the band at y is dark, and half way
        // up the photo is still red. This also relies on canvas coordinates matching the saved
        // image's pixels.
        assertTrue(Color.red(jpeg.getPixel(canvas.getWidth() / 2, y)) < 40);
        assertTrue(Color.red(jpeg.getPixel(canvas.getWidth() / 2, y / 2)) > 200);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        // The saved file is then offered to a viewer as a content uri of the app's FileProvider,
        // with read permission granted.
        Intent viewer = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("content", viewer.getData().getScheme());
        assertEquals("com.elnora.photopaintpicturestopaintandcoloring.provider", viewer.getData().getAuthority());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void closeAndBackAskBeforeLeaving() throws IOException {
        PaintEditor editor = openWithPhoto();
        // The close button asks before leaving, and its negative button keeps the editor open.
        // After back, the positive button finishes it.
        editor.findViewById(R.id.ib_close).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit Without Saving ?",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
    }
}
