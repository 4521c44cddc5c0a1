/*
 * Uses the platform spinner item layouts for the text and decorates every view they produce,
 * closed or dropped down, by putting icons[position] at the left of the text.
 */
package com.elnora.photopaintpicturestopaintandcoloring.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/** Shows each name with its icon beside it, in the spinner and in its drop-down. */
public class IconSpinnerAdapter extends ArrayAdapter<String> {
    /**
     * Matched to the names by position, so it needs at least as many entries as there are names;
     * an entry of 0 shows no icon.
     */
    private final int[] icons;

    public IconSpinnerAdapter(Context context, String[] names, int[] icons) {
        super(context, android.R.layout.simple_spinner_item, names);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return withIcon(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return withIcon(super.getDropDownView(position, convertView, parent), position);
    }

    private View withIcon(View view, int position) {
        // The cast holds because both platform layouts used here are a single TextView. The
        // drawables are set on every call, so a recycled view never keeps another row's icon. The
        // padding value is in pixels, not dp.
        TextView text = (TextView) view;
        text.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        text.setCompoundDrawablePadding(16);
        return view;
    }
}
