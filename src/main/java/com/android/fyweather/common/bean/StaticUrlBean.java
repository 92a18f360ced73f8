package com.android.fyweather.common.bean;

import e.d.c.v.b_2;

import java.io.Serializable;

/**
 * Wraps StaticUrl. mStaticUrl stays null until assigned, and mRtnCode defaults to 0.
 */
public class StaticUrlBean implements Serializable {
    public static final long serialVersionUID = 1L;

    @b_2("resultCode")
    public int mRtnCode = 0;
    @b_2("resultInfo")
    public String mRtnMsg = "";
    @b_2("serverTime")
    public long mserverDate;
    @b_2("data")
    public StaticUrl mStaticUrl;

}
