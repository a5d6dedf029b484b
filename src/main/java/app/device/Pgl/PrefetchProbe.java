/*
 * Handler that starts a background read in the shared ProviderValueReader and returns null at once
 * without waiting for it.
 */
package app.device.Pgl;

public final class PrefetchProbe extends Handlers.Handler {
    @Override
    public Object handle(int i, long j, String str, Object obj) throws Throwable {
        ProviderValueReader reader = ProviderValueReader.getInstance(ContextHolder.getInstance().getContext());
        reader.prefetch();
        return null;
    }
}
