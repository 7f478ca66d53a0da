package com.tuya.android.mist.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.flex.MistItem;

import java.util.List;

/**
 * Stand-in for the template renderer (stubs/, a plain stand-in): it has no templates to fetch, and
 * its items render as plain views naming the template and showing its data.
 */
public class MistCore {
    private static final MistCore INSTANCE = new MistCore();

    public static MistCore getInstance() {
        return INSTANCE;
    }

    public void downloadTemplate(Context context, Env env, List<TemplateModel> templates) {
    }

    public MistItem createMistItem(Context context, TemplateModel template, Env env, JSONObject data) {
        return new MistItem(template.name, data);
    }
}
