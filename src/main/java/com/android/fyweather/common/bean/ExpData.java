/*
 * Serializable pairing of a city code with its list of ExpBean items.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ExpData implements Serializable {

    public static final long serialVersionUID = 1L;
    public String cityCode;
    public ArrayList<ExpBean> mExpList;
}
