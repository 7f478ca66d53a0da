package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens pages by target name. A target registered by a module of this program goes to its
 * router; any other target is started as a URL intent, for whichever installed module declares
 * that URL.
 */
public class RouteManager {
    /**
     * One router per target. Registering a target again replaces its router.
     */
    private static final Map<String, BaseRouter> ROUTERS = new HashMap<>();

    public static void register(String target, BaseRouter router) {
        ROUTERS.put(target, router);
    }

    public static UrlBuilder createUrl(Context context, String target) {
        return new UrlBuilder(context, target);
    }

    public static void route(UrlBuilder builder) {
        BaseRouter router = ROUTERS.get(builder.target);
        if (router != null) {
            router.route(builder.context, builder.url, builder.extras, builder.requestCode);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(builder.url)).putExtras(builder.extras);
        // A context that isn't an activity has no task to start into, so Android needs NEW_TASK
        // here.
        if (!(builder.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Without a page for the URL, starting it would throw ActivityNotFoundException. It is
        // logged and dropped instead.
        if (intent.resolveActivity(builder.context.getPackageManager()) == null) {
            L.e("RouteManager", "no page for " + builder.url);
            return;
        }
        // An activity always starts for a result. The default -1 is a negative request code, so no
        // result comes back.
        if (builder.context instanceof Activity) {
            ((Activity) builder.context).startActivityForResult(intent, builder.requestCode);
        } else {
            builder.context.startActivity(intent);
        }
    }

    /** A target's URL with its extras, and the request code when the page's result is wanted (-1: not). */
    public static class UrlBuilder {
        final Context context;
        final String target;
        final String url;
        final Bundle extras = new Bundle();
        int requestCode = -1;

        UrlBuilder(Context context, String target) {
            this.context = context;
            this.target = target;
            this.url = "tuyasmart://" + target;
        }

        public UrlBuilder putExtras(Bundle bundle) {
            // Extras are merged. A key given again overwrites the earlier value.
            extras.putAll(bundle);
            return this;
        }

        public UrlBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }
    }
}
