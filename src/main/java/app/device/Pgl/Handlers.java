/*
 * Dispatches a call to the handler at the given index in a fixed array and passes the other four
 * arguments through. The array order is the numbering, so inserting or reordering entries changes
 * which handler each number reaches. An id outside 0 to 10 throws ArrayIndexOutOfBoundsException.
 */
package app.device.Pgl;

/**
 * The probe handlers that the SDK's native side queries by number (the number picks the handler,
 * the other arguments are handed on). The SDK's own numbers are not in the tree: here the
 * handlers are numbered in the order of this table.
 */
public final class Handlers {

    public abstract static class Handler {
        public abstract Object handle(int i, long j, String str, Object obj) throws Throwable;
    }

    private static final Handler[] handlers = {
            new PackageNameProbe(), new VersionNameProbe(), new VersionCodeProbe(), new DebuggableProbe(),
            new IdentifierProbe(), new ProviderProbe(), new PrefetchProbe(), new CounterProbe(),
            new AssetCopyProbe(), new ReflectiveCallProbe(), new ReportSink()
    };

    public static Object call(int id, int i, long j, String str, Object obj) throws Throwable {
        return handlers[id].handle(i, j, str, obj);
    }
}
