package com.tuya.smart.homepage.view.base.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/**
 * The row an empty home shows.
 */
public class HomeUIEmpty implements IHomeUIItem {
}
