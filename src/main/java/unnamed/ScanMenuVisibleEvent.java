package unnamed;

/**
 * Shows or hides the personal center's scan menu.
 */
public class ScanMenuVisibleEvent {
    /**
     * True shows the scan menu, false hides it.
     */
    public final boolean visible;

    public ScanMenuVisibleEvent(boolean visible) {
        this.visible = visible;
    }
}
