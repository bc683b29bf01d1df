package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Registra las pantallas y etiquetas seguidas; no envia ningun hit.
 */
public class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";

    public void track(String label, Context context) {
        Log.i(TAG, label);
    }
}
