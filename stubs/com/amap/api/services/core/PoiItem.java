// Stand-in for the AMap search SDK class com.amap.api.services.core.PoiItem (a named place near a
// reverse-geocoded point).
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String typeDes;
    private final String adName;

    public PoiItem(String title, String typeDes, String adName) {
        this.title = title;
        this.typeDes = typeDes;
        this.adName = adName;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public String getAdName() {
        return adName;
    }
}
