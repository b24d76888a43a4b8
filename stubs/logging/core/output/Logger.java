// Stand-in for the logging.core.output logger (not served): writes to android.util.Log.
package logging.core.output;

import android.util.Log;

public final class Logger {
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
