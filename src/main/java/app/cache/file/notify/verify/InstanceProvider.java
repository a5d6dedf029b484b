/*
 * Supplies object instances grouped per Class, each group keyed by int.
 */
package app.cache.file.notify.verify;

import android.util.SparseArray;

import java.util.HashMap;

public interface InstanceProvider {

    HashMap<Class, SparseArray<Object>> getInstances();
}
