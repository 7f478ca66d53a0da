package com.tuya.smart.camera.bean;

/**
 * One recorded stretch of cloud video, start and end in epoch seconds.
 */
public class TimeRangeBean {
    /**
     * Start and end are kept as given; nothing here checks that start comes before end.
     */
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
