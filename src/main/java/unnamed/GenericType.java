package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A type token: an anonymous subclass keeps its type argument, e.g. List of DeviceTypeBean.
 */
public abstract class GenericType<T> {
    protected GenericType() {
    }

    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
