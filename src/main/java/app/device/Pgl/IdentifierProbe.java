/*
 * Handler that returns what IdentifierReader.readIdentifier yields for the held context; any
 * throwable reaches the caller.
 */
package app.device.Pgl;

import ad.banner.internal.IdentifierReader;

public final class IdentifierProbe extends Handlers.Handler {
    @Override
    public Object handle(int i, long j, String str, Object obj) throws Throwable {
        return IdentifierReader.readIdentifier(ContextHolder.getInstance().getContext());
    }
}
