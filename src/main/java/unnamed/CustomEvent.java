package unnamed;

/**
 * A raw statistics event: its key, the server time and its value as JSON text.
 */
public class CustomEvent {
    private String key;
    /**
     * Server time, as the class states. Its unit is not fixed here.
     */
    private long timestamp;
    /**
     * Already JSON text, so it is written as a nested string rather than an object.
     */
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
