package app.device.Pgl;

public final class ProviderProbe extends Handlers.Handler {
    @Override
    public Object handle(int i, long j, String str, Object obj) throws Throwable {
        ValueReader reader = ValueReader.getInstance(ContextHolder.getInstance().getContext());
        return reader.readValue();
    }
}
