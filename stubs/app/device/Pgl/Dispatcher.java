package app.device.Pgl;

/**
 * Stand-in for the probe SDK's entry into its native library (not in the tree). Every call in the
 * tree is opcode 16777217, the native string getter, with its data stripped: like every hidden
 * string here, it reads as "".
 */
public final class Dispatcher {

    public static Object call(int op, int flags, long handle, String str, Object data) {
        return "";
    }
}
