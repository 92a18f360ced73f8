package com.selrelia.android.utils;

import android.content.Context;

import e.c.a.p.q.d.k_2;

public class GlideCircleTransform extends k_2 {

    /**
     * The context is not used; nothing is added to the superclass.
     */
    public GlideCircleTransform(Context context) {
    }
}
