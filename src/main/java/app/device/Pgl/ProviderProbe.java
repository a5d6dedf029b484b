/*
 * Handler that reads the provider value synchronously on the calling thread through the shared
 * ProviderValueReader and returns it.
 */
package app.device.Pgl;

public final class ProviderProbe extends Handlers.Handler {
    @Override
    public Object handle(int i, long j, String str, Object obj) throws Throwable {
        ProviderValueReader reader = ProviderValueReader.getInstance(ContextHolder.getInstance().getContext());
        return reader.readValue();
    }
}
