/*
 * Base news card holding a numeric type that picks its binder and the advert detail it shows; the
 * NewsTypeNItem subclasses set both.
 */
package app.weather.news;

import advert.comm.AdvertResponse;

import news.model.ListItem;

public class NewsItem extends ListItem {
    public int type = 0;
    public AdvertResponse.AdvertDetail detail;

    public AdvertResponse.AdvertDetail getDetail() {
        return detail;
    }

    public int getType() {
        return type;
    }

    public NewsItem(int type) {
        this.type = type;
    }
}
