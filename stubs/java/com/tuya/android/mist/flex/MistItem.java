package com.tuya.android.mist.flex;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.Map;

/**
 * Stand-in for a rendered template item (stubs/): a plain text view of the template name and its
 * data, one line for each object in it.
 */
public class MistItem {
    private final String templateName;
    private final JSONObject data;

    public MistItem(String templateName, JSONObject data) {
        this.templateName = templateName;
        this.data = data;
    }

    public void buildDisplayNode(float width, float height) {
    }

    public void clear() {
    }

    public TextView render(Context context, ViewGroup parent) {
        StringBuilder text = new StringBuilder(templateName);
        describe(text, JSON.parse(JSON.toJSONString(data, SerializerFeature.IgnoreNonFieldGetter), Feature.OrderedField), "");
        TextView view = new TextView(context);
        view.setPadding(24, 16, 24, 16);
        view.setText(text);
        return view;
    }

    private static void describe(StringBuilder text, Object node, String indent) {
        if (node instanceof JSONArray) {
            for (Object item : (JSONArray) node) {
                describe(text, item, indent);
            }
        } else if (node instanceof JSONObject) {
            StringBuilder line = new StringBuilder();
            for (Map.Entry<String, Object> entry : ((JSONObject) node).entrySet()) {
                if (!(entry.getValue() instanceof JSON)) {
                    line.append(entry.getKey()).append(": ").append(entry.getValue()).append("  ");
                }
            }
            if (line.length() > 0) {
                text.append('\n').append(indent).append(line);
            }
            for (Object value : ((JSONObject) node).values()) {
                describe(text, value, indent + "  ");
            }
        }
    }
}
