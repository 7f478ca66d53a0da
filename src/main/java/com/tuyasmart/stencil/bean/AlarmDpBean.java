/*
 * Plain mutable holder for one alarm datapoint: its id and name, a list of choice keys, a list of
 * their labels, and the selected index, with no checks tying them together.
 */
package com.tuyasmart.stencil.bean;

import java.util.List;

/**
 * An alarm setting datapoint with its choices (keys and their labels) and the chosen index.
 */
public class AlarmDpBean {
    private String dpId;
    private String dpName;
    /**
     * Nothing here keeps the key list and the label list the same length.
     */
    private List<Object> rangeKeys;
    private List<String> rangeValues;
    /**
     * Not checked against either list's size; zero until set.
     */
    private int selected;

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
