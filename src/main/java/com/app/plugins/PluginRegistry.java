/*
 * Supplies, through getInstances, a map from ViewBridge.class to a slot array holding one
 * AdServiceImpl at slot 0. The map and the instance are built once when the class loads, and every
 * call returns that same shared map.
 */
package com.app.plugins;

import android.util.SparseArray;

import java.util.HashMap;

import app.ads.impl.AdServiceImpl;
import app.cache.file.notify.verify.InstanceProvider;
import app.registry.types.ViewBridge;

/**
 * 实例注册表: {@link ViewBridge} 的 0 号槽位对应 {@link AdServiceImpl}.
 */
public final class PluginRegistry implements InstanceProvider {

    private static final HashMap<Class, SparseArray<Object>> providers = new HashMap<>();

    static {
        SparseArray<Object> sids = new SparseArray<>();
        sids.put(0, new AdServiceImpl());
        providers.put(ViewBridge.class, sids);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return providers;
    }
}
