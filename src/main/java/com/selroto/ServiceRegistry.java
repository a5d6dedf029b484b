/*
 * Provides a fixed map from a service class to instances keyed by int id, with one GameLifecycle
 * registered under id 0 for MainThreadRunner.
 */
package com.selroto;

import android.util.SparseArray;

import java.util.HashMap;

import app.cache.event.GameLifecycle;
import app.cache.file.notify.verify.types.MainThreadRunner;
import app.cache.file.notify.verify.InstanceProvider;

/**
 * Binds various services & implementations for retrieval.
 * 
 */
public final class ServiceRegistry implements InstanceProvider {

	/**
	 * Static, so every ServiceRegistry instance shares this map, and getInstances returns the live
	 * map rather than a copy.
	 */
	private static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<Class, SparseArray<Object>>();
	static {

        SparseArray<Object> sids = new SparseArray<Object>();
        // Id 0 is the key a caller must use in the SparseArray to get this GameLifecycle.
        sids.put(0, new GameLifecycle());
        serviceMap.put(MainThreadRunner.class, sids);
	}

	@Override
	public HashMap<Class, SparseArray<Object>> getInstances() {
		return serviceMap;
	}
}
