/*
 * Radar animation frame carrying the current label index, progress and time labels; RadarAdapter
 * observes it on LiveEventBus to update its progress bar.
 */
package app.weather.home.cards;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class RadarEvent implements LiveEvent {
    public int currentIndex;

    public float progressValue;

    public String[] timeList;

    public RadarEvent(int currentIndex, float progressValue, String[] timeList) {
        this.currentIndex = currentIndex;
        this.progressValue = progressValue;
        this.timeList = timeList;
    }
}
