package com.tuya.smart.homepage.view.base.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/**
 * The row above the items shared with this home.
 */
public class HomeUIShareTip implements IHomeUIItem {
}
