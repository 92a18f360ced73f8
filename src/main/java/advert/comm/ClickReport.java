/*
 * Carries one ad click's touch-down and touch-up coordinates and times, plus image and ad sizes
 * that callers set after construction; it feeds the click report and the click-URL macros.
 */
package advert.comm;

/**
 * Advert sdk 数据上报
 *
 */
public class ClickReport {
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public int imageWidth;
    public int imageHeight;
    public int adWidth;
    public int adHeight;
    public long downTime = 0;
    public long upTime = 0;

    public ClickReport(int mDownX, int mDownY, int mUpX, int mUpY, long mDownTime, long mUpTime) {
        downX = mDownX;
        downY = mDownY;
        upX = mUpX;
        upY = mUpY;
        downTime = mDownTime;
        upTime = mUpTime;
    }

    @Override
    public String toString() {
        // adWidth and adHeight are left out of this text.
        return "ZMWReportDot{" +
                "mDownX=" + downX +
                ", mDownY=" + downY +
                ", mUpX=" + upX +
                ", mUpY=" + upY +
                ", mImageWidth=" + imageWidth +
                ", mImageHeight=" + imageHeight +
                ", mDownTime=" + downTime +
                ", mUpTime=" + upTime +
                '}';
    }
}
