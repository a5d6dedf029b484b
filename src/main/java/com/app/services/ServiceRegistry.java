/*
 * Supplies, through getInstances, a map from AdCallback.class to a slot array holding one
 * ServiceImpl at slot 0. The map and its instance are created once at class load, and every call
 * returns that same map.
 */
package com.app.services;

import android.util.SparseArray;

import java.util.HashMap;

import app.cache.file.notify.verify.InstanceProvider;
import app.cache.file.notify.verify.types.AdCallback;
import app.cache.notify.types.ServiceImpl;

/**
 * 实例注册表: {@link AdCallback} 的 0 号槽位对应 {@link ServiceImpl}.
 */
public final class ServiceRegistry implements InstanceProvider {

    private static final HashMap<Class, SparseArray<Object>> providers = new HashMap<>();

    static {
        SparseArray<Object> sids = new SparseArray<>();
        sids.put(0, new ServiceImpl());
        providers.put(AdCallback.class, sids);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return providers;
    }
}
