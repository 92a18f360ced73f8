/*
 * Two-level cache of ad responses keyed by slot: a static in-memory map sits in front of the
 * AdStore database. saveAdvertData splits a fresh response into one AdvertResponse per slot and
 * puts each in memory. It writes all details to the database and removes, from both levels,
 * requested slots that got nothing back. getAdvertData reads memory first, then falls back to the
 * database and refills memory. Whichever method runs first creates the map.
 */
package advert.comm;

import android.content.Context;
import android.util.Log;

import advert.comm.AdvertResponse.AdSlot;
import advert.comm.AdvertResponse.AdvertDetail;
import advert.comm.db.AdStore;


import java.util.ArrayList;
import java.util.HashMap;

// 广告数据缓存管理类
public class AdvertStorage {
    // 广告缓存: 缓存广告的逻辑顺序：内存 ——》数据库
    public static HashMap<AdSlot, AdvertResponse> adCache;

    // slotIds广告位对应不到广告时，删除对应广告位广告
    public static void saveAdvertData(Context context, AdvertResponse adResp, ArrayList<AdSlot> slotIds) {
        if (context == null) {
            return;
        }

        // An empty or missing response counts as "no ads" for every requested slot, so those slots
        // are cleared from memory and database.
        if (adResp == null || adResp.details == null || adResp.details.size() == 0) {
            if (slotIds != null && slotIds.size() > 0) {
                deleteAdvertData(context, slotIds);
            }
            return;
        }

        if (adCache == null) {
            adCache = new HashMap<AdSlot, AdvertResponse>();
        }

        try {
            AdvertResponse ads = null;

            if (adResp.details != null) {

                // This is a copy, so the caller's list is untouched; slots are struck off as ads
                // are found, and whatever is left had no ad in this response.
                ArrayList<AdvertResponse.AdSlot> tempSlotIds = new ArrayList<AdvertResponse.AdSlot>();
                for (AdSlot slotId : slotIds) {
                    tempSlotIds.add(slotId);
                }

                // Example: the details fall in slots A, A and B, and the request is for A, B and
                // C. A gets one response with two details, B one with one detail, and C stays in
                // tempSlotIds and is deleted below.
                for (AdSlot slotValue : AdSlot.values()) {
                    int initAdSlot = slotValue.getValue();
                    ads = null;

                    for (AdvertDetail detail : adResp.details) {
                        if (detail.adSlot.getValue() == initAdSlot) {
                            if (ads == null) {
                                ads = new AdvertResponse();
                            }
                            ads.addDetail(detail);
                        }
                    }

                    if ((ads != null) && (ads.details != null) && (ads.details.size() > 0)) {
                        AdLog.log("ZMWAdvertDataStorage saveAdvertData2", "mSlotId=" + initAdSlot + ",ads size=" + adResp.details.size());
                        // The slot's previous in-memory response is replaced, not merged with.
                        adCache.put(AdSlot.fromValue(initAdSlot), ads);
                        tempSlotIds.remove(AdSlot.fromValue(initAdSlot));
                    }
                }

                storeAds(context, adResp.details);

                // 删除本次没有返回广告的广告位
                if (tempSlotIds.size() > 0) {
                    deleteAdvertData(context, (ArrayList) tempSlotIds);
                }
            }
        } catch (Exception e) {}
    }

    public static void deleteAdvertData(Context context, ArrayList<AdSlot> slotIds) {
        try {
            if (context != null) {
                if (adCache == null) {
                    adCache = new HashMap<AdSlot, AdvertResponse>();
                }
                Log.d("zadvert", " deleteAdvertData sAdvert = " + adCache.hashCode());

                if (slotIds != null && slotIds.size() > 0) {
                    for (AdSlot slotId : slotIds) {
                        if(adCache.containsKey(slotId)) {
                            adCache.remove(slotId);
                        }

                        //操作数据库
                        AdStore.getInstance(context).deleteAdsBySlot(slotId);
                    }
                }
            }
        }catch (Exception e){
        }
    }

    // 从缓存中获取广告(具体的内存 ——》数据库)
    public static AdvertResponse getAdvertData(Context context, AdSlot slotId) {
        AdvertResponse ads = null;

        try {
            if (adCache != null) {
                Log.d("zadvert", " getAdvertData sAdvert = " + adCache.hashCode());
                ads = adCache.get(slotId);

                // A cached entry with no details counts as a miss and falls through to the
                // database.
                if ((ads != null) && (ads.details != null) && (ads.details.size() > 0)) {
                    // 内存有值，直接返回广告
                    AdLog.log("ZMWAdvertDataStorage", "getAdvertData from memory  mSlotId=" +  slotId + ",ads size=" + ads.details.size());
                    return ads;
                }
            } else {
                adCache = new HashMap<AdSlot, AdvertResponse>();
            }

            //操作数据库
            ads = AdStore.getInstance(context).queryAds(slotId);
            if (ads != null ){
                // The OPENNING slot is never put into memory here, so each read of it goes to the
                // database.
                if( slotId != AdSlot.OPENNING) {
                    // 把缓存数据放入内存, 以方便下次使用
                    if(adCache.containsKey(slotId)) {
                        adCache.remove(slotId);
                    }
                    adCache.put(slotId, ads);
                }
            }
        } catch (Exception e) {
        }

        // This is null when neither level has ads for the slot or when any exception was swallowed
        // above.
        return ads;
    }

    // 把广告存到数据库中
    public static void storeAds(Context context, ArrayList<AdvertDetail> ads) {
        AdStore.getInstance(context).saveAds(ads);
    }

    public static void recordAdPackage(Context context, String adId, String packageName) {
        // Only the database row is updated; an in-memory copy of the same ad keeps its old
        // package.
        AdStore.getInstance(context).updateAdPackage(adId, packageName);
    }
}
