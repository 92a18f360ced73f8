/*
 * Configuration record for one widget instance. It ties a widget id to a city, a located flag, a
 * use-default value, style, theme, alpha and five extra fields. Every field is a String, so flags
 * and the alpha level are kept as text and any parsing falls to the caller.
 */
package com.android.fyweather.common.bean;

/**
 * 配置信息
 */

public class WidgetInfo {

    public String widgetId;

    /**
     * 城市id
     */
    public String cityId;

    /**
     * 是否定位城市
     */
    public String located;

    /**
     * Like located, this flag is held as text; no default is set, so it stays null until assigned.
     */
    public String useDefault;

    /**
     * 样式
     */
    public String style;

    /**
     * 皮肤
     */
    public String theme;

    /**
     * 透明度
     */
    public String alpha;

    public String extend1;

    public String extend2;

    public String extend3;

    public String extend4;

    public String extend5;

    /**
     * Prints all twelve fields in declaration order, showing null for any field never set.
     */
    @Override
    public String toString() {
        return "WidgetInfo{" +
                "widgetId='" + widgetId + '\'' +
                ", cityId='" + cityId + '\'' +
                ", located='" + located + '\'' +
                ", useDefault='" + useDefault + '\'' +
                ", style='" + style + '\'' +
                ", theme='" + theme + '\'' +
                ", alpha='" + alpha + '\'' +
                ", extend1='" + extend1 + '\'' +
                ", extend2='" + extend2 + '\'' +
                ", extend3='" + extend3 + '\'' +
                ", extend4='" + extend4 + '\'' +
                ", extend5='" + extend5 + '\'' +
                '}';
    }
}
