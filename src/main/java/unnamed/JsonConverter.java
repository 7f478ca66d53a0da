package unnamed;

import com.alibaba.fastjson.JSON;

/**
 * Turns statistics records and values into JSON text.
 */
public class JsonConverter {
    public String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
