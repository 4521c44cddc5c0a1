/*
 * Runs the drawing screen: a photo named by the launching intent is decoded into photoView, and a
 * CanvasView takes the strokes. The spinners, style toggle and sliders each pass their value
 * straight to a CanvasView setter, which sets the tool, fill style, color, width, opacity and
 * blur. Saving snapshots middleView into a JPEG under the public Pictures folder and asks the
 * media scanner to index it. It then closes the editor and opens the file in an external viewer,
 * either right away or after the interstitial ad is closed. savedFile is the state shared between
 * the save handler and the ad listener, so it has to be set before the ad can be shown.
 */
package com.elnora.photopaintpicturestopaintandcoloring.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elnora.photopaintpicturestopaintandcoloring.R;
import com.elnora.photopaintpicturestopaintandcoloring.utils.CanvasView;
import com.elnora.photopaintpicturestopaintandcoloring.utils.ColorFlagView;
import com.elnora.photopaintpicturestopaintandcoloring.utils.IconSpinnerAdapter;
import com.elnora.photopaintpicturestopaintandcoloring.utils.ImageUtils;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.skydoves.colorpickerview.AlphaTileView;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.skydoves.colorpickerview.sliders.AlphaSlideBar;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PaintEditor extends AppCompatActivity implements View.OnClickListener {
    /**
     * Photo decoded from the intent's URI and given to photoView. It is recycled before any reload
     * and again in onDestroy, so it must not be used after the activity is destroyed.
     */
    private Bitmap sourceBitmap;
    private Paint layerPaint;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private boolean userInteracted;
    private CanvasView canvasView = null;
    /**
     * Target of the latest save. It is set in onClick before the interstitial can be shown,
     * because the ad's onAdClosed listener reads it to open the viewer.
     */
    File savedFile;
    /**
     * Alpha sent to the canvas, kept in 5..255. It starts at 255 to match the opacity slider's
     * starting progress of 100.
     */
    private int opacity;
    /**
     * Stroke width last sent to the canvas. It equals slider progress plus 5, so it ranges from 5
     * to 105.
     */
    float strokeWidth;
    /**
     * Blur radius last sent to the canvas, equal to the blur slider's progress of 0..100.
     */
    float blurRadius;
    // Views
    Spinner paintSpinner, toolsSpinner;
    /**
     * Tool labels and icons are index-aligned: position i of the paint spinner selects
     * toolNames[i] and shows toolIcons[i], so both arrays must be reordered together.
     */
    String[] toolNames;
    int[] toolIcons;
    private ConstraintLayout middleView;
    private TextView strokeText, opacityText, blurText;
    private ImageView photoView, undoButton, redoButton;
    private ToggleButton styleToggle;
    private SeekBar strokeSeekBar, opacitySeekBar, blurSeekBar;
    AlphaTileView alphaTile;
    private ImageButton closeButton, saveButton;

    private void openInViewer(File f) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (f == null)
            throw new RuntimeException("context or file can't be null");
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileProvider.getUriForFile(this, "com.elnora.photopaintpicturestopaintandcoloring.provider", f) : Uri.fromFile(f);
        intent.setDataAndType(uri, "image/*");
        // Lets the receiving app read the content URI without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Asks for confirmation before leaving. Only Yes closes the editor, and nothing drawn is saved
     * on that path.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit Without Saving ?");
        // Calls the default back handling rather than the override below, so choosing Yes finishes
        // the screen instead of reopening this dialog.
        builder.setPositiveButton("Yes", (dialogInterface, i) -> super.onBackPressed());
        builder.setNegativeButton("No", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * Back is routed to the confirm dialog, the same as the close button.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * One click handler for the close, save, undo and redo buttons, dispatched by view ID. Undo
     * and redo are passed on to the canvas, which keeps the history.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_close) {
            showExitDialog();
        } else if (id == R.id.ib_save) {
            //Create image
            File dir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "Photo Paint");
            // If the directory cannot be created, a toast is shown and the stream open below then
            // fails, which ends the save with a failure toast and leaves the editor open.
            if (!dir.exists() && !dir.mkdirs()) {
                Toast.makeText(this, "Failed to Create Directory", Toast.LENGTH_LONG).show();
            }
            // File names take the form IMG_yyyyMMdd_HHmmss.jpg in local time, so they sort by save
            // time. Two saves in the same second resolve to the same path, and the later write
            // replaces the earlier file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            String path = dir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
            savedFile = new File(path);
            Bitmap bitmap;
            // The drawing cache renders middleView and the child views it holds into a bitmap. The
            // bitmap is created from the cache before the cache is turned off again, so it
            // reflects what is on screen at save time.
            middleView.setDrawingCacheEnabled(true);
            middleView.buildDrawingCache(true);
            bitmap = Bitmap.createBitmap(middleView.getDrawingCache());
            middleView.setDrawingCacheEnabled(false);
            Canvas canvas = new Canvas(bitmap);
            // Try-with-resources closes the stream whether the write succeeds or fails.
            try (FileOutputStream out = new FileOutputStream(savedFile)) {
                canvas.drawBitmap(bitmap, 0, 0, null);
                // Compresses to JPEG at quality 100. compress reports failure by returning false,
                // which is turned into an IOException so both kinds of failure reach the same
                // toast and early return.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    throw new IOException("Failed to write " + savedFile);
                }
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Failed to Save Image", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(this, "Image Save Successfully", Toast.LENGTH_LONG).show();
            // Asks the media scanner to index the new file so gallery apps list it. The null
            // callback means the scan result is not awaited.
            MediaScannerConnection.scanFile(this, new String[]{savedFile.getPath()}, new String[]{"image/jpeg"}, null);
            finish();
            // The activity is finished first. If an interstitial is ready it is shown and
            // onAdClosed opens the viewer; if not, the viewer opens at once. Either way the saved
            // image is shown.
            if (interstitialAd.a.isLoaded()) {
                interstitialAd.a.show();
            } else {
                openInViewer(savedFile);
            }
        } else if (id == R.id.iv_undo) {
            canvasView.undo();
        } else if (id == R.id.iv_redo) {
            canvasView.redo();
        }
    }

    /**
     * Order matters: the layout is set before any findViewById, views are bound before listeners
     * are attached, and the canvas defaults below must match the starting slider values set later
     * (width 5, opacity 255, blur 0).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paint_editor);
        // The consent SDK's status name decides the ad requests. PERSONALIZED sends plain
        // requests; any other status adds the npa extra from createAdExtras to both the banner and
        // the interstitial request.
        if (ConsentInformation.getInstance(PaintEditor.this).getConsentStatus().toString().equals("PERSONALIZED")) {
            adView = findViewById(R.id.adView_editor);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            // FullScreen Ad
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(this.getString(R.string.interstitial_ads));
            interstitialAd.loadAd(new AdRequest.Builder()
                    .build());
            // Closing the interstitial is where the viewer opens for the saved file, so savedFile
            // must be set before the ad is shown.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    openInViewer(savedFile);
                }
            });
        } else {
            adView = findViewById(R.id.adView_editor);
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, createAdExtras())
                    .build();
            adView.loadAd(adRequest);
            // FullScreen Ad
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(this.getString(R.string.interstitial_ads));
            interstitialAd.loadAd(new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, createAdExtras())
                    .build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    openInViewer(savedFile);
                }
            });
        }
        // setup Views
        closeButton = findViewById(R.id.ib_close);
        saveButton = findViewById(R.id.ib_save);
        undoButton = findViewById(R.id.iv_undo);
        redoButton = findViewById(R.id.iv_redo);
        alphaTile = findViewById(R.id.alphaTileView);
        paintSpinner = findViewById(R.id.paint_spinner);
        toolsSpinner = findViewById(R.id.tools_spinner);
        styleToggle = findViewById(R.id.tb_style);
        strokeSeekBar = findViewById(R.id.stroke_seekbar);
        opacitySeekBar = findViewById(R.id.opacity_seekbar);
        blurSeekBar = findViewById(R.id.blur_seekbar);
        strokeText = findViewById(R.id.stroke_val);
        opacityText = findViewById(R.id.opacity_val);
        blurText = findViewById(R.id.blur_val);
        photoView = findViewById(R.id.imageView);
        canvasView = findViewById(R.id.canvas);
        middleView = findViewById(R.id.middle_view);
        //onCLick views
        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        Intent intent = getIntent();
        //getting image or camera path from the intent
        if (intent.getStringExtra("imagePath") != null) {
            Uri uri = Uri.parse(intent.getStringExtra("imagePath"));
            try {
                // Releases any earlier bitmap before decoding the next, so only one decoded photo
                // is held at a time.
                if (sourceBitmap != null) {
                    sourceBitmap.recycle();
                    sourceBitmap = null;
                }
                sourceBitmap = ImageUtils.getSampledImage(PaintEditor.this, uri);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Failed to Load Image", Toast.LENGTH_LONG).show();
                // finish() only marks the activity to close once onCreate returns, so the setup
                // below still runs, with sourceBitmap left null.
                finish();
            }
        } else {
            Uri uri = Uri.parse(intent.getStringExtra("cameraPath"));
            try {
                if (sourceBitmap != null) {
                    sourceBitmap.recycle();
                    sourceBitmap = null;
                }
                sourceBitmap = ImageUtils.getSampledImage(PaintEditor.this, uri);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Failed to Load Image", Toast.LENGTH_LONG).show();
                finish();
            }
        }
        photoView.setImageBitmap(sourceBitmap);
        // Set Canvas
        canvasView.setBaseColor(Color.TRANSPARENT);
        canvasView.setMode(CanvasView.Mode.DRAW);
        canvasView.setPaintStrokeColor(Color.BLACK);
        canvasView.setPaintStrokeWidth(5);
        canvasView.setOpacity(255);
        canvasView.setBlur(0.0f);
        canvasView.setDrawer(CanvasView.Drawer.PEN);
        canvasView.setLayerType(View.LAYER_TYPE_SOFTWARE, layerPaint);
        // set Tool's Color
        alphaTile.setPaintColor(Color.BLACK);
        // Paint Spinners
        toolNames = new String[]{"Pen", "Square", "Ellipse", "Line", "Erase"};
        toolIcons = new int[]{R.mipmap.ic_pen, R.mipmap.ic_rectangle, R.mipmap.ic_ellipse,
                R.mipmap.ic_line, R.mipmap.ic_erase};
        IconSpinnerAdapter paintSpinnerAdapter = new IconSpinnerAdapter(PaintEditor.this, toolNames, toolIcons);
        paintSpinner.setAdapter(paintSpinnerAdapter);
        paintSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes toolNames directly, so the selected tool depends on array
                // order and not on the item the adapter returns.
                String select = toolNames[position];
                if (select.equalsIgnoreCase("Pen")) {
                    canvasView.setMode(CanvasView.Mode.DRAW);
                    canvasView.setDrawer(CanvasView.Drawer.PEN);
                } else if (select.equalsIgnoreCase("Square")) {
                    canvasView.setMode(CanvasView.Mode.DRAW);
                    canvasView.setDrawer(CanvasView.Drawer.RECTANGLE);
                } else if (select.equalsIgnoreCase("Ellipse")) {
                    canvasView.setMode(CanvasView.Mode.DRAW);
                    canvasView.setDrawer(CanvasView.Drawer.ELLIPSE);
                } else if (select.equalsIgnoreCase("Line")) {
                    canvasView.setMode(CanvasView.Mode.DRAW);
                    canvasView.setDrawer(CanvasView.Drawer.LINE);
                } else {
                    canvasView.setMode(CanvasView.Mode.ERASER);
                    canvasView.setDrawer(CanvasView.Drawer.PEN);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Tools Spinners
        List<String> list = new ArrayList<>();
        list.add("- Options -");
        list.add("Stroke");
        list.add("Opacity");
        list.add("Blur");
        ArrayAdapter<String> toolsSpinnerAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, list);
        toolsSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        toolsSpinner.setAdapter(toolsSpinnerAdapter);
        toolsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Items are matched by their text, so renaming an entry in the list above also
                // needs the matching comparison here changed.
                String select = parent.getItemAtPosition(position).toString();
                if (select.equalsIgnoreCase("- Options -")) {
                    undoButton.setVisibility(View.VISIBLE);
                    redoButton.setVisibility(View.VISIBLE);
                    styleToggle.setVisibility(View.VISIBLE);
                    opacitySeekBar.setVisibility(View.GONE);
                    blurSeekBar.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    opacityText.setVisibility(View.GONE);
                    blurText.setVisibility(View.GONE);
                    strokeText.setVisibility(View.GONE);
                } else if (select.equalsIgnoreCase("Stroke")) {
                    undoButton.setVisibility(View.GONE);
                    redoButton.setVisibility(View.GONE);
                    styleToggle.setVisibility(View.GONE);
                    opacitySeekBar.setVisibility(View.GONE);
                    blurSeekBar.setVisibility(View.GONE);
                    opacityText.setVisibility(View.GONE);
                    blurText.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.VISIBLE);
                    strokeText.setVisibility(View.VISIBLE);
                } else if (select.equalsIgnoreCase("Opacity")) {
                    undoButton.setVisibility(View.GONE);
                    redoButton.setVisibility(View.GONE);
                    styleToggle.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    blurSeekBar.setVisibility(View.GONE);
                    blurText.setVisibility(View.GONE);
                    strokeText.setVisibility(View.GONE);
                    opacitySeekBar.setVisibility(View.VISIBLE);
                    opacityText.setVisibility(View.VISIBLE);
                } else {
                    undoButton.setVisibility(View.GONE);
                    redoButton.setVisibility(View.GONE);
                    styleToggle.setVisibility(View.GONE);
                    strokeSeekBar.setVisibility(View.GONE);
                    opacitySeekBar.setVisibility(View.GONE);
                    opacityText.setVisibility(View.GONE);
                    strokeText.setVisibility(View.GONE);
                    blurSeekBar.setVisibility(View.VISIBLE);
                    blurText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Change Paint Style
        styleToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked fills shapes; unchecked draws outlines only.
                if (isChecked) {
                    canvasView.setPaintStyle(Paint.Style.FILL);
                } else {
                    canvasView.setPaintStyle(Paint.Style.STROKE);
                }
            }
        });
        // SeekBars
        // Seekbar Opacity
        opacitySeekBar.setMax(100);
        opacitySeekBar.setProgress(100);
        opacity = 255;
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0..100 to alpha 5..255, truncating: 0 gives 5, 50 gives 130, 100
                // gives 255, and 1 gives 7.5, cut to 7. The floor of 5 keeps strokes from becoming
                // fully transparent, while the label shows the raw progress.
                opacity = (int) ((progress * 2.5) + 5);
                canvasView.setOpacity(opacity);
                opacityText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Seekbar Stroke size
        strokeSeekBar.setMax(100);
        strokeWidth = 5;
        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adds 5 so the smallest width is 5: progress 0 gives 5 and 100 gives 105. The
                // label shows the raw progress, not the width.
                strokeWidth = progress + 5;
                canvasView.setPaintStrokeWidth(strokeWidth);
                strokeText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Seekbar Blur
        blurSeekBar.setMax(100);
        // Blur starts at 0 to match the canvas default. Progress is passed on unchanged as the
        // radius, 0..100.
        blurRadius = 0.0f;
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                blurRadius = progress;
                canvasView.setBlur(blurRadius);
                blurText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Network extras that ask AdMob for non-personalized ads by setting npa to 1. They are used
     * for every consent status other than PERSONALIZED.
     */
    private static Bundle createAdExtras() {
        Bundle adExtras = new Bundle();
        adExtras.putString("npa", "1");
        return adExtras;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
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

    /**
     * The framework calls this for each key, touch or trackball event delivered to the activity,
     * and it sets userInteracted.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userInteracted = true;
    }

    /**
     * Opens a color picker for the brush. The chosen color goes both to the tile preview and to
     * the canvas stroke color, so the two stay in step. The View argument is not read.
     */
    public void tileClick(View v) {
        ColorPickerDialog.Builder alertDialogBuilder = new ColorPickerDialog.Builder(this);
        alertDialogBuilder.setTitle("Pick Colors");
        ColorFlagView flagView = new ColorFlagView(this);
        alertDialogBuilder.getColorPickerView().setFlagView(flagView);
        alertDialogBuilder.setPositiveButton(getString(R.string.select), new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope colorEnvelope, boolean fromUser) {
                alphaTile.setPaintColor(colorEnvelope.getColor());
                canvasView.setPaintStrokeColor(colorEnvelope.getColor());
            }
        });
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // attach the alpha slider to the picker
        AlphaSlideBar alphaSlideBar = alertDialogBuilder.getColorPickerView().getRootView().findViewById(com.skydoves.colorpickerview.R.id.alphaSlideBar);
        ColorPickerView colorPickerView = alertDialogBuilder.getColorPickerView();
        // The slider and the picker hold references to each other, so both must be attached before
        // notifyColor() is called on the slider.
        colorPickerView.attachAlphaSlider(alphaSlideBar);
        alphaSlideBar.attachColorPickerView(colorPickerView);
        alphaSlideBar.notifyColor();
        alphaSlideBar.setVisibility(View.VISIBLE);
        // attach the brightness slider to the picker
        BrightnessSlideBar brightnessSlide = alertDialogBuilder.getColorPickerView().getRootView().findViewById(com.skydoves.colorpickerview.R.id.brightnessSlideBar);
        colorPickerView.attachBrightnessSlider(brightnessSlide);
        brightnessSlide.attachColorPickerView(colorPickerView);
        brightnessSlide.notifyColor();
        brightnessSlide.setVisibility(View.VISIBLE);
        alertDialogBuilder.show();
    }
}
