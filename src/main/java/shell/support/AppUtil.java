/*
 * Reads the application's label from the package manager and returns it as a string.
 */
package shell.support;

import android.content.Context;

public class AppUtil {
    /** The application's label. */
    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
