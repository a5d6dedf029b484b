/*
 * Looks up service instances across a fixed list of registry providers and returns the first one
 * whose table maps the requested type to a non-null slot 0. The two public fields are resolved
 * when the class initializes, so the registries are built at that point. Each field holds null if
 * no provider registered its type.
 */
package app.cache.file.notify.verify;

import android.util.SparseArray;

import com.app.plugins.PluginRegistry;
import com.app.providers.ProviderRegistry;

import java.util.List;

import app.registry.types.module.ToastRegistry;
import app.cache.file.notify.verify.types.MainThreadRunner;
import app.cache.file.notify.verify.types.LaunchGate;
import app.cache.file.notify.verify.types.LaunchGateService;

/**
 * The service locator: reads the registry tables (InstanceProvider) that the modules' processor
 * writes and hands out the instance registered for a type.
 */
public final class AdSdkApi {
    private static List<InstanceProvider> providers;

    /** The launch gate (held as {@link LaunchGateService}); null when no registry holds one. */
    public static LaunchGate launchGate = get(LaunchGateService.class);

    /** Tells launch callbacks on the main thread. */
    public static MainThreadRunner mainThreadRunner = get(MainThreadRunner.class);

    private AdSdkApi() {
    }

    /** The instance in slot 0 for the type, or null when no registry holds one. */
    public static <T> T get(Class<T> type) {
        // Providers are searched in list order, so when two registries hold the same type the
        // earlier one wins. Only slot 0 is read, and type.cast throws ClassCastException if the
        // slot holds an object of another type.
        for (InstanceProvider provider : providers()) {
            SparseArray<Object> slots = provider.getInstances().get(type);
            if (slots != null && slots.get(0) != null) {
                return type.cast(slots.get(0));
            }
        }
        return null;
    }

    /**
     * Built once, lazily, under the class lock; List.of makes it unmodifiable. The order here sets
     * the lookup priority.
     */
    private static synchronized List<InstanceProvider> providers() {
        if (providers == null) {
            providers = List.of(new PluginRegistry(), new ProviderRegistry(), new com.app.services.ServiceRegistry(),
                    new com.selroto.ServiceRegistry(), new ToastRegistry());
        }
        return providers;
    }
}
