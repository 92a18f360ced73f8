/*
 * Per-slot counters that AdAnalyzer creates with an id and a label on the first event for the
 * slot, then increments.
 */
package ad.stats;

/**
 * 某种广告数据统计
 */

public class SlotStats {
    public String slotDesc;
    public int slotId;
    public int requestCount;
    public int displayCount;
    public int clickCount;

    @Override
    public String toString() {
        return "{" +
                "slotDesc='" + slotDesc + '\'' +
                ", slotID=" + slotId +
                ", request=" + requestCount +
                ", display=" + displayCount +
                ", click=" + clickCount +
                '}';
    }

    /**
     * All counts keep their default value of 0.
     */
    public SlotStats(int id,String descr){
        slotDesc = descr;
        slotId = id;
    }
}
