package com.tuya.smart.homepage.view.bean;

/**
 * A row of the home page list.
 */
public interface IHomeUIItem {
}
