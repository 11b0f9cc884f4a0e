/*
 * Tracks refused permissions in a static set that keeps insertion order. Request results add
 * refusals and remove grants, and onResume drops any permission that has been granted since.
 */
package shell.support;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the permissions the user refused; they are checked again when the game comes back, since
 * the user may have granted them in the settings meanwhile.
 */
public class PermissionsManager {
    public static final Set<String> DENIED = new LinkedHashSet<String>();

    public static void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        // Bounding by both arrays tolerates a length mismatch; empty arrays, as from an
        // interrupted request, change nothing.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                DENIED.remove(permissions[i]);
            } else {
                DENIED.add(permissions[i]);
            }
        }
    }

    public static void onResume(Context context) {
        // Removal goes through the iterator because removing from the set during a for-each would
        // throw ConcurrentModificationException.
        Iterator<String> it = DENIED.iterator();
        while (it.hasNext()) {
            if (ContextCompat.checkSelfPermission(context, it.next()) == PackageManager.PERMISSION_GRANTED) {
                it.remove();
            }
        }
    }
}
