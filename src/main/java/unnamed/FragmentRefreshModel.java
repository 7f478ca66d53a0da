package unnamed;

/**
 * Posted when the data of the personal center's template changed, so it renders again.
 */
public class FragmentRefreshModel {
}
