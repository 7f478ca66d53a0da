package com.tuya.smart.homepage.view.base.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/**
 * The last row of the home page list.
 */
public class HomeUILastTip implements IHomeUIItem {
}
