package com.tuya.android.mist.api;

/** Stand-in for the template renderer's environment (stubs/): the app whose templates are used. */
public class Env {
    public String packageName;
}
