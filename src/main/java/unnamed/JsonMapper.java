package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.lang.reflect.Type;

/**
 * Reads JSON text into a typed value.
 */
public class JsonMapper {
    public Object fromJson(String json, Type type) throws JsonFormatException {
        try {
            return JSON.parseObject(json, type);
        } catch (JSONException e) {
            throw new JsonFormatException(e);
        }
    }
}
