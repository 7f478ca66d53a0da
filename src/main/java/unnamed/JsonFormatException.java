package unnamed;

/**
 * JSON text that does not fit the type asked for.
 */
public class JsonFormatException extends Exception {
    public JsonFormatException(Throwable cause) {
        super(cause);
    }
}
