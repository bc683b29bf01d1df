package unnamed;

import android.util.Log;

public class Formatter {

    public static void log(String message, ActionType.LogLevel level) {
        Log.println(level.priority, "Formatter", message);
    }
}
