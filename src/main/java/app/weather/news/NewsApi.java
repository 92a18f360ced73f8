package app.weather.news;

import android.content.Context;

import advert.comm.AdvertRequest;
import advert.comm.AdvertResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * News through the ad server: the channel list and each channel's pages come as AdvertResponses of
 * the news slot. Proc code "1005" returns right after parsing (no creatives, no ad cache). The
 * channel list is details (adTitle = tab title, adId = channel code); a page's nextPage is the
 * token of the next page, empty after the last one.
 */
public class NewsApi {

    public static final String PROC_CODE = "1005";

    public static AdvertResponse getNewsChannels(Context context) {
        return request(context, new HashMap<String, String>());
    }

    /**
     * page: "" for the first page, else the nextPage of the page before. After the last page that
     * nextPage is null: the request then carries no page and the server answers no items.
     */
    public static AdvertResponse getNewsByChannel(Context context, String channel, String page) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("channel", channel);
        extra.put("page", page);
        return request(context, extra);
    }

    /** As getNewsByChannel, asking once more when the first answer is not OK. */
    public static AdvertResponse getNewsWithRetry(Context context, String channel, String page) {
        AdvertResponse resp = getNewsByChannel(context, channel, page);
        if (resp == null || resp.resultCode != AdvertResponse.ResultCode.OK) {
            resp = getNewsByChannel(context, channel, page);
        }
        return resp;
    }

    public static AdvertResponse request(Context context, HashMap<String, String> extra) {
        ArrayList<AdvertResponse.AdSlot> slots = new ArrayList<>();
        slots.add(AdvertResponse.AdSlot.ZM_NEWS_LIST);
        return new AdvertRequest().requestAdvertList(context, PROC_CODE, slots, extra);
    }
}
