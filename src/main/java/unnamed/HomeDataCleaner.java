package unnamed;

/**
 * Forgets the chosen home, so the next start shows the user's first home.
 */
public class HomeDataCleaner {
    public void clear() {
        // -1 clears the choice.
        HomeManager.getInstance().setCurrentHomeId(-1);
    }
}
