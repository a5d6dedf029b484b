/*
 * Handler that passes its string argument to Receiver.receive and returns null.
 */
package app.device.Pgl;

public final class ReportSink extends Handlers.Handler {
    @Override
    public Object handle(int i, long j, String str, Object obj) throws Throwable {
        Receiver.receive(str);
        return null;
    }
}
