/*
 * Serializable record describing one theme entry: its id, name, rank, description, link and extra
 * text fields, with local flags for whether it is in use, its image exists or it is downloading.
 */
package com.android.fyweather.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThemeBean implements Serializable {

    public static final long serialVersionUID = 1L;

    public String mThemeId;

    public String mThemeName;

    public String mRank;

    public String mUser;

    public String mLocal;

    public String mDesc;

    public String mUrl;

    /**
     * Strings stand in for flags here; a new instance starts as "0", not in use.
     */
    public String isUsing = "0"; // 是否在使用中

    /**
     * Gson fills this field from the JSON key "hot", not from the field name.
     */
    @SerializedName("hot")
    public String mHot;

    public String mExtend1;

    public String mExtend2;

    public String mExtend3;

    public String mRecommended;

    public boolean isImageExist = false;

    public boolean isDownloading = false;
}
