/*
 * Supplies, through getInstances, a map from LaunchGateService.class to a slot array holding one
 * LifecycleBridge at slot 0. Both are created once at class load, and every call returns the same
 * shared map object.
 */
package com.app.providers;

import android.util.SparseArray;

import java.util.HashMap;

import app.callback.LifecycleBridge;
import app.cache.file.notify.verify.InstanceProvider;
import app.cache.file.notify.verify.types.LaunchGateService;

/**
 * 实例注册表: {@link LaunchGateService} 的 0 号槽位对应 {@link LifecycleBridge}.
 */
public final class ProviderRegistry implements InstanceProvider {

    private static final HashMap<Class, SparseArray<Object>> providers = new HashMap<>();

    static {
        SparseArray<Object> sids = new SparseArray<>();
        sids.put(0, new LifecycleBridge());
        providers.put(LaunchGateService.class, sids);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return providers;
    }
}
