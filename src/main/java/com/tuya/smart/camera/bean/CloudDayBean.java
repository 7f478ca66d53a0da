package com.tuya.smart.camera.bean;

/**
 * One day with cloud media: its start and end in epoch seconds, ordered by day.
 */
public class CloudDayBean implements Comparable<CloudDayBean> {
    private long currentStartDayTime;
    private long currentDayEndTime;

    public long getCurrentStartDayTime() {
        return currentStartDayTime;
    }

    public void setCurrentStartDayTime(long currentStartDayTime) {
        this.currentStartDayTime = currentStartDayTime;
    }

    public long getCurrentDayEndTime() {
        return currentDayEndTime;
    }

    public void setCurrentDayEndTime(long currentDayEndTime) {
        this.currentDayEndTime = currentDayEndTime;
    }

    /**
     * Orders by start time alone, so two days with the same start compare equal even when their
     * end times differ.
     */
    @Override
    public int compareTo(CloudDayBean other) {
        // Long.compare rather than subtraction, so far-apart times can't overflow the int result.
        return Long.compare(currentStartDayTime, other.currentStartDayTime);
    }
}
