/*
 * Handler that reads the count from the CounterSource singleton while holding that instance's lock
 * and returns it as a string. An Exception from getCount leaves the result as "-1".
 */
package app.device.Pgl;

import java.util.Objects;

public final class CounterProbe extends Handlers.Handler {
    @Override
    public Object handle(int i, long j, String str, Object obj) throws Throwable {
        CounterSource instance = CounterSource.getInstance(ContextHolder.getInstance().getContext());
        Objects.requireNonNull(instance);
        int count = -1;
        try {
            synchronized (instance) {
                count = instance.getCount();
            }
        } catch (Exception unused) {
        } catch (Throwable t) {
            throw t;
        }
        return count + "";
    }
}
