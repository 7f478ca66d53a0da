package com.tuya.android.mist.flex.event;

/** Stand-in for a template event (stubs/): which template node fired. */
public class NodeEvent {
}
