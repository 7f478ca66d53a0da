package com.tuya.smart.commonbiz.bean;

import java.util.List;

/**
 * An enum dp: its values and their display names.
 */
public interface IEnumDpParseBean extends IDpParseBean {
    String getName();

    Object getCurDpValue();

    List<String> getDisplayNameList();

    /**
     * Same order as getDisplayNameList: value i is shown as name i.
     */
    List<String> getRangList();

    String getDps(Object value);
}
