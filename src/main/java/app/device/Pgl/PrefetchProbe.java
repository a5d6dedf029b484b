package app.device.Pgl;

public final class PrefetchProbe extends Handlers.Handler {
    @Override
    public Object handle(int i, long j, String str, Object obj) throws Throwable {
        ValueReader reader = ValueReader.getInstance(ContextHolder.getInstance().getContext());
        reader.prefetch();
        return null;
    }
}
