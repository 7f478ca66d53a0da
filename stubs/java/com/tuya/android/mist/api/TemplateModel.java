package com.tuya.android.mist.api;

/** Stand-in for the template renderer's template reference (stubs/). */
public class TemplateModel {
    final String name;

    public TemplateModel(String name, String version, String url) {
        this.name = name;
    }
}
