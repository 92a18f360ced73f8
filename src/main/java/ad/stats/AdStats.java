/*
 * Holds the ad totals that AdAnalyzer serializes with Gson: a date, overall counts and one
 * SlotStats per known slot.
 */
package ad.stats;

/**
 * 当前总统计
 */

public class AdStats {
    //统计日期
    public String date;
    //进入app的次数
    public int entryCount;
    //广告请求的次数
    public int requestCount;
    //闪屏广告位的统计
    public SlotStats splashSlot;
    //中部广告位
    public SlotStats centerSlot;
    //底部广告位
    public SlotStats bottomSlot;
    //右上角广告位
    public SlotStats rightTopSlot;
    //右下角广告位
    public SlotStats rightBottomSlot;

    /**
     * Gson uses this no-arg constructor, so counts missing from stored JSON start at 0, and slot
     * fields stay null until that slot sees an event.
     */
    public AdStats(){
        entryCount = 0;
        requestCount = 0;
        splashSlot = null;
        centerSlot = null;
        bottomSlot = null;
        rightTopSlot = null;
        rightBottomSlot = null;
    }

    /**
     * Labels differ from the field names (splashSlot prints as mSplash), and nested slots print
     * through SlotStats.toString.
     */
    @Override
    public String toString() {
        return "{" +
                "date='" + date + '\'' +
                ", entryCount=" + entryCount +
                ", requestCount=" + requestCount +
                ", mSplash=" + splashSlot +
                ", mCenter=" + centerSlot +
                ", mBottom=" + bottomSlot +
                ", mRightTop=" + rightTopSlot +
                ", mRightBottom=" + rightBottomSlot +
                '}';
    }
}
