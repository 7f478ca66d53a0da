package unnamed;

import com.alibaba.fastjson.JSONObject;

import tuya.com.log.sdk.TuyaOutPointInterface;

/**
 * Writes raw events to the statistics log, as records of their own kind.
 */
public class CustomEventWriter {
    public static void write(CustomEvent event) {
        JSONObject line = new JSONObject();
        // The "raw" type keeps these lines apart from the other records in the log.
        line.put("type", "raw");
        // fastjson writes the bean through its getters: key, timestamp and value.
        line.put("data", event);
        TuyaOutPointInterface.write(line.toJSONString());
    }
}
