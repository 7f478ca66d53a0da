package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of the active network: ConnectivityManager's type (1 is Wi-Fi), or -1 when offline.
 */
public class NetworkUtil {
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is only connecting counts as offline (-1).
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
