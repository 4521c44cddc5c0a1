/*
 * Inflates layout_flag and looks up its two views once; each onRefresh call from the picker
 * overwrites the text and the tile from the envelope it is given.
 */
package com.elnora.photopaintpicturestopaintandcoloring.utils;

import android.content.Context;
import android.widget.TextView;

import com.elnora.photopaintpicturestopaintandcoloring.R;
import com.skydoves.colorpickerview.AlphaTileView;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.flag.FlagView;

/** The colour picker's flag: the colour under the selector as its hex code and a tile. */
public class ColorFlagView extends FlagView {
    private final TextView colorCode;
    private final AlphaTileView colorTile;

    public ColorFlagView(Context context) {
        super(context, R.layout.layout_flag);
        // Both lookups need the ids flag_color_code and flag_color_layout in layout_flag;
        // otherwise findViewById returns null and these fields stay null.
        colorCode = findViewById(R.id.flag_color_code);
        colorTile = findViewById(R.id.flag_color_layout);
    }

    @Override
    public void onRefresh(ColorEnvelope colorEnvelope) {
        colorCode.setText("#" + colorEnvelope.getHexCode());
        colorTile.setPaintColor(colorEnvelope.getColor());
    }
}
