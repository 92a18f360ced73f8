/*
 * Counts ad requests, displays and clicks for five slot ids in one AdStats object and keeps that
 * object as JSON in AdPrefs. Each public method checks its input on the calling thread and then
 * posts a task to AppExecutors. The task fills cachedJson from AdPrefs if it is empty and parses
 * it into stats, but only while stats is null; if there is nothing to parse, it starts a fresh
 * AdStats stamped with the current date. It then bumps the counters, serializes stats back into
 * cachedJson and saves it. The static stats and cachedJson are shared by all three methods, so
 * after the first load the in-memory stats is what gets counted and cachedJson only mirrors it.
 */
package ad.stats;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.analytics.util.DateUtils;
import com.google.gson.Gson;
import thread.exec.AppExecutors;

import java.util.ArrayList;

public class AdAnalyzer {
    /**
     * The single instance returned by getInstance; the counting state lives in the static fields
     * below, not in this object.
     */
    public static AdAnalyzer instance = new AdAnalyzer();
    /**
     * JSON text of stats as last loaded or saved; it stays empty until a task reads it from
     * AdPrefs.
     */
    public static String cachedJson = "";
    /**
     * In-memory totals; null until the first task parses cachedJson or creates a new AdStats.
     */
    public static AdStats stats = null;
    public static String getCachedJson(){return cachedJson;}
    /**
     * Returns the value just stored, so a caller can assign it and use it in one expression.
     */
    public static String setCachedJson(String json){cachedJson = json; return cachedJson;}

    public static AdAnalyzer getInstance(){
        return instance;
    }

    /**
     * Adds 1 to the overall request total on each call, and 1 to a matching slot's request count
     * for each occurrence of its id in slotIds. Example: slotIds [17, 17, 3] adds 1 to
     * stats.requestCount, 2 to splashSlot.requestCount and nothing for 3. A null context, or a
     * null or empty list, returns without scheduling anything.
     */
    public void onAdRequest(final Context context, ArrayList<Integer> slotIds){
        if(context == null)
            return;
        if(slotIds == null || slotIds.size() <= 0)
            return;
        final long now = System.currentTimeMillis();
        // dupList refers to the same list as slotIds, not a copy, so the task counts whatever the
        // list holds when it runs.
        final ArrayList<Integer> dupList = slotIds;
        Log.d("AdAnalyUtils","onAdRequest : " + slotIds);
        AppExecutors.execute(new Runnable() {
            @Override
            public void run() {
                // AdPrefs is read only while cachedJson is empty, which means the first task after
                // start-up or any task while the saved data is empty; later tasks reuse
                // cachedJson.
                if(TextUtils.isEmpty(getCachedJson())){
                    setCachedJson(AdPrefs.getAdData(context));
                }
                Gson gson = new Gson();
                // Parsing happens only while stats is null, so once stats exists, newer JSON in
                // prefs is not read into it again.
                if(!TextUtils.isEmpty(getCachedJson()) && stats == null){
                    stats = gson.fromJson(getCachedJson(),AdStats.class);
                }
                // With no stored data (AdPrefs returns "" for a missing key), stats is still null
                // here, so a fresh object is created and dated; this class never changes the date
                // afterwards.
                if(stats == null){
                    stats = new AdStats();
                    stats.date = DateUtils.getCurrentDate();
                }
                try {
                    // The overall total counts calls, not slot ids, so it rises even when no id in
                    // the list matches a slot.
                    stats.requestCount++;
                    for(int id:dupList){
                        // Each known id maps to one AdStats field, which is created on first use
                        // with its id and label; any other id falls to default and is skipped.
                        switch (id){
                            case 17:{
                                if(stats.splashSlot == null)
                                    stats.splashSlot = new SlotStats(17,"闪屏");
                                stats.splashSlot.requestCount++;
                                break;
                            }
                            case 1:{
                                if(stats.bottomSlot == null)
                                    stats.bottomSlot = new SlotStats(1,"底部");
                                stats.bottomSlot.requestCount++;
                                break;
                            }
                            case 5:{
                                //右上角
                                if(stats.rightTopSlot == null)
                                    stats.rightTopSlot = new SlotStats(5,"右上角");
                                stats.rightTopSlot.requestCount++;
                                break;
                            }
                            case 11:{
                                //中部
                                if(stats.centerSlot == null)
                                    stats.centerSlot = new SlotStats(11,"中部");
                                stats.centerSlot.requestCount++;
                                break;
                            }
                            case 20:{
                                //右下角
                                if(stats.rightBottomSlot == null)
                                    stats.rightBottomSlot = new SlotStats(20,"右下角");
                                stats.rightBottomSlot.requestCount++;
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    // Saving after every event keeps AdPrefs in step with stats; the whole object
                    // is rewritten each time.
                    setCachedJson(gson.toJson(stats));
                    Log.d("AdAnalyUtils","onAdRequest json: " + getCachedJson());
                    AdPrefs.saveAdData(context, getCachedJson());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Counts one display for slotId. Ids other than 17, 1, 5, 11 and 20 are dropped before any
     * task is scheduled, so they cost no prefs read or save.
     */
    public void onAdDisplayed(final Context context,int slotId){
        if(context == null)
            return;
        final long now = System.currentTimeMillis();
        final int dupId = slotId;
        //非设定的广告位不统计
        if(dupId == 17 ||
           dupId == 1 ||
           dupId == 5 ||
           dupId == 11 ||
           dupId == 20){
            Log.d("AdAnalyUtils","onAdDisplayed : " + slotId);
            // Runs the same load-or-create sequence as onAdRequest and works on the same static
            // stats.
            AppExecutors.execute(new Runnable() {
                @Override
                public void run() {
                    if(TextUtils.isEmpty(getCachedJson())){
                        setCachedJson(AdPrefs.getAdData(context));
                    }
                    Gson gson = new Gson();
                    if(!TextUtils.isEmpty(getCachedJson()) && stats == null){
                        stats = gson.fromJson(getCachedJson(),AdStats.class);
                    }
                    if(stats == null){
                        stats = new AdStats();
                        stats.date = DateUtils.getCurrentDate();
                    }
                    try {
                        // Only displayCount of the matched slot changes; the overall requestCount
                        // is left as it is.
                        switch (dupId){
                            case 17:{
                                if(stats.splashSlot == null)
                                    stats.splashSlot = new SlotStats(17,"闪屏");
                                stats.splashSlot.displayCount++;
                                break;
                            }
                            case 1:{
                                if(stats.bottomSlot == null)
                                    stats.bottomSlot = new SlotStats(1,"底部");
                                stats.bottomSlot.displayCount++;
                                break;
                            }
                            case 5:{
                                //右上角
                                if(stats.rightTopSlot == null)
                                    stats.rightTopSlot = new SlotStats(5,"右上角");
                                stats.rightTopSlot.displayCount++;
                                break;
                            }
                            case 11:{
                                //中部
                                if(stats.centerSlot == null)
                                    stats.centerSlot = new SlotStats(11,"中部");
                                stats.centerSlot.displayCount++;
                                break;
                            }
                            case 20:{
                                //右下角
                                if(stats.rightBottomSlot == null)
                                    stats.rightBottomSlot = new SlotStats(20,"右下角");
                                stats.rightBottomSlot.displayCount++;
                                break;
                            }
                            // Returning here skips serialization and the save for an id that has
                            // no slot field.
                            default:
                                return;
                        }
                        setCachedJson(gson.toJson(stats));
                        Log.d("AdAnalyUtils","onAdDisplayed json: " + getCachedJson());
                        AdPrefs.saveAdData(context, getCachedJson());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Counts one click for slotId, using the same id filter and the same load and save as
     * onAdDisplayed; only clickCount changes.
     */
    public void onAdClicked(final Context context,int slotId){
        if(context == null)
            return;
        final long now = System.currentTimeMillis();
        final int dupId = slotId;
        //非设定的广告位不统计
        if(dupId == 17 ||
                dupId == 1 ||
                dupId == 5 ||
                dupId == 11 ||
                dupId == 20){
            Log.d("AdAnalyUtils","onAdClicked : " + slotId);
            AppExecutors.execute(new Runnable() {
                @Override
                public void run() {
                    if(TextUtils.isEmpty(getCachedJson())){
                        setCachedJson(AdPrefs.getAdData(context));
                    }
                    Gson gson = new Gson();
                    if(!TextUtils.isEmpty(getCachedJson()) && stats == null){
                        stats = gson.fromJson(getCachedJson(),AdStats.class);
                    }
                    if(stats == null){
                        stats = new AdStats();
                        stats.date = DateUtils.getCurrentDate();
                    }
                    try {
                        // Each case creates its slot on first use, so a click can be recorded for
                        // a slot that has no earlier request or display.
                        switch (dupId){
                            case 17:{
                                if(stats.splashSlot == null)
                                    stats.splashSlot = new SlotStats(17,"闪屏");
                                stats.splashSlot.clickCount++;
                                break;
                            }
                            case 1:{
                                if(stats.bottomSlot == null)
                                    stats.bottomSlot = new SlotStats(1,"底部");
                                stats.bottomSlot.clickCount++;
                                break;
                            }
                            case 5:{
                                //右上角
                                if(stats.rightTopSlot == null)
                                    stats.rightTopSlot = new SlotStats(5,"右上角");
                                stats.rightTopSlot.clickCount++;
                                break;
                            }
                            case 11:{
                                //中部
                                if(stats.centerSlot == null)
                                    stats.centerSlot = new SlotStats(11,"中部");
                                stats.centerSlot.clickCount++;
                                break;
                            }
                            case 20:{
                                //右下角
                                if(stats.rightBottomSlot == null)
                                    stats.rightBottomSlot = new SlotStats(20,"右下角");
                                stats.rightBottomSlot.clickCount++;
                                break;
                            }
                            default:
                                return;
                        }
                        setCachedJson(gson.toJson(stats));
                        Log.d("AdAnalyUtils","onAdClicked json: " + getCachedJson());
                        AdPrefs.saveAdData(context, getCachedJson());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
