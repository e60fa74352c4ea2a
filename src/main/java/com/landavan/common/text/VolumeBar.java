/*
 * One price row from VolumeParser: the raw price and its colored label, and the volume with its
 * text in stock units.
 */
package com.landavan.common.text;

import android.text.SpannableString;

public class VolumeBar {
    final VolumeParser owner;

    public int rawValue, volume;
    public SpannableString coloredLabel;
    public String volumeText;

    public VolumeBar(VolumeParser parser) {
        owner = parser;
    }
}
