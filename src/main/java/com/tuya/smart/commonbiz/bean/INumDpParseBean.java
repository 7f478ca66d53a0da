package com.tuya.smart.commonbiz.bean;

/**
 * A value dp: an integer within min and max, moved by step, shown with scale decimals or as a
 * percent ("percent" from 0, "percent1" from 1).
 */
public interface INumDpParseBean extends IDpParseBean {
    String getName();

    Object getCurDpValue();

    int getMax();

    int getMin();

    int getStep();

    /**
     * Number of decimals: the shown value is the integer divided by 10 to the power of scale.
     */
    int getScale();

    String getShowType();

    String getDps(int value);
}
