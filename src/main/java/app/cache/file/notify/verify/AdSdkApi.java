package app.cache.file.notify.verify;

import android.util.SparseArray;

import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import app.cache.file.notify.verify.types.MainThreadRunner;
import app.cache.file.notify.verify.types.TypeEpsilonPrime;
import app.cache.file.notify.verify.types.TypeZeta;

/**
 * The service locator: reads the registry tables (InstanceProvider) that the modules' processor
 * writes and hands out the instance registered for a type.
 */
public final class AdSdkApi {
    private static final String TAG = "AdSdkApi";

    /** The registry tables of the modules, by class name: a module left out of the build has none. */
    static final String[] REGISTRIES = {
            "com.app.plugins.PluginRegistry",
            "com.app.providers.ProviderRegistry",
            "com.app.services.ServiceRegistry",
            "com.selroto.ServiceRegistry",
            "app.registry.types.module.ToastRegistry",
    };

    private static List<InstanceProvider> providers;

    /** The launch gate (held as {@link TypeZeta}); null when no registry holds one. */
    public static TypeEpsilonPrime epsilon = get(TypeZeta.class);

    /** Tells launch callbacks on the main thread. */
    public static MainThreadRunner upsilonHandle = get(MainThreadRunner.class);

    private AdSdkApi() {
    }

    /** The instance in slot 0 for the type, or null when no registry holds one. */
    public static <T> T get(Class<T> type) {
        for (InstanceProvider provider : providers()) {
            SparseArray<Object> slots = provider.getInstances().get(type);
            if (slots != null && slots.get(0) != null) {
                return type.cast(slots.get(0));
            }
        }
        return null;
    }

    private static synchronized List<InstanceProvider> providers() {
        if (providers == null) {
            providers = new ArrayList<>();
            for (String name : REGISTRIES) {
                try {
                    providers.add((InstanceProvider) Class.forName(name).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException | LinkageError e) {
                    Logger2.d(TAG, "no registry " + name + ": " + e);
                }
            }
        }
        return providers;
    }
}
