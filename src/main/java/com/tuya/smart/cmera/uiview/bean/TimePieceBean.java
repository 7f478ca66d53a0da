package com.tuya.smart.cmera.uiview.bean;

/**
 * A piece of the playback time bar; the cache only keeps and clears a list of them.
 */
public class TimePieceBean {
}
