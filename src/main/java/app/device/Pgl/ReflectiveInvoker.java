/*
 * Resolves a class by a name from Dispatcher.call, creates an instance through its no-argument
 * constructor, and looks up a method taking a Context. invoke calls that method with the stored
 * context and returns its String result.
 */
package app.device.Pgl;

import android.content.Context;

import java.lang.reflect.Method;

public class ReflectiveInvoker {
    public Class clazz;
    public Object instance;
    public Method method;
    public final Context context;
    public ReflectiveInvoker(Context context) {
        this.context = context;
        try {
            clazz = Class.forName((String) Dispatcher.call(16777217, 0, 0L, "", new byte[0]));
            instance = clazz.newInstance();
        } catch (Exception ignored) {

        }
        // Run as a separate step, so a lookup failure leaves method null while instance may
        // already be set; invoke then returns null.
        try {
            method = clazz.getMethod((String) Dispatcher.call(16777217, 0, 0L, "", new byte[0]), Context.class);
        } catch (Exception ignored) {

        }
    }
    public String invoke() {
        if (instance != null && method != null) {
            try {
                return (String) method.invoke(instance, context);
            } catch (Exception ignored) {

            }
        }
        // Reached when setup failed or the call threw, including when the result is not a String.
        return null;
    }
}
