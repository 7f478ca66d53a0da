package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * A module that RouteManager hands the URLs of its target to.
 */
public abstract class BaseRouter {
    /**
     * The URL picks the target within the module. requestCode goes to a page started for a result.
     */
    public abstract void route(Context context, String url, Bundle bundle, int requestCode);
}
