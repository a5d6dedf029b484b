/*
 * Maps a service type to numbered instances, for a lookup that asks by class and by slot.
 */
package app.registry.types.module;

import android.util.SparseArray;

import java.util.HashMap;

import app.cache.file.notify.verify.InstanceProvider;
import app.exit.ToastServiceImpl;
import app.registry.types.ToastService;

/**
 * 实例注册表: {@link ToastService} 的 0 号槽位对应 {@link ToastServiceImpl}.
 */
public final class ToastRegistry implements InstanceProvider {

    private static final HashMap<Class, SparseArray<Object>> providers = new HashMap<>();

    static {
        // Runs once, when the class loads, so every lookup shares one ToastServiceImpl.
        // getInstances returns this same map, not a copy.
        SparseArray<Object> sids = new SparseArray<>();
        sids.put(0, new ToastServiceImpl());
        providers.put(ToastService.class, sids);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return providers;
    }
}
