/*
 * Handler that runs the asset copy with the held context and returns its integer status code.
 */
package app.device.Pgl;

public final class AssetCopyProbe extends Handlers.Handler {
    @Override
    public Object handle(int i, long j, String str, Object obj) throws Throwable {
        return AssetCopier.copyAsset(ContextHolder.getInstance().getContext());
    }
}
