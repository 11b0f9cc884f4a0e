/*
 * Stand-in for the C++ game engine's native side (the engine is not rebuilt here). Each call is
 * recorded, with the thread it came on, and printed.
 */
package shell.jni;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Java2C {
    /** The calls so far, oldest first, as "name(args) @thread". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static void setAccountString(String account) {
        record("setAccountString(" + account + ")");
    }

    public static void SendLoginReq() {
        record("SendLoginReq()");
    }

    public static void accountChange() {
        record("accountChange()");
    }

    public static void onPhoneShake() {
        record("onPhoneShake()");
    }

    public static void PopupFatigueHint(int status, String info) {
        record("PopupFatigueHint(" + status + ", " + info + ")");
    }

    private static void record(String call) {
        String line = call + " @" + Thread.currentThread().getName();
        CALLS.add(line);
        System.out.println("engine <- Java2C." + line);
    }
}
