/*
 * A Glide CircleCrop subclass that crops images to a circle; its Context constructor adds no
 * behaviour.
 */
package com.selrelia.android.utils;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class GlideCircleTransform extends CircleCrop {

    public GlideCircleTransform(Context context) {
    }
}
