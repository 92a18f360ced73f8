/*
 * Serializable id and type pair.
 */
package com.android.fyweather.common.bean;

import java.io.Serializable;

public class ExpInfo implements Serializable {

    public static final long serialVersionUID = 1L;
    public String id;
    public String type;

    /**
     * No-arg form leaves both fields null.
     */
    public ExpInfo() {}

    public ExpInfo(String id, String type) {
        this.id = id;
        this.type = type;
    }
}
