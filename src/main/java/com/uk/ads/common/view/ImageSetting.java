/*
 * Mutable holder for a placeholder drawable, created with each OttoAdView; it is null until set.
 */
package com.uk.ads.common.view;

import android.graphics.drawable.Drawable;

public class ImageSetting {
    private Drawable placeholderImage;

    public Drawable getPlaceholderImage() { return placeholderImage; }
    public void setPlaceholderImage(Drawable drawable) { placeholderImage = drawable; }
}
