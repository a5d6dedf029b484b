/*
 * Keeps at most one instance per subclass: on first request it is created through its no-argument
 * constructor and cached in a shared static map keyed by class, and later requests return that
 * cached object.
 */
package app.ads.model;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSingleton {

    public static synchronized <E extends BaseSingleton> BaseSingleton getInstance(Class<E> key) {

        BaseSingleton instance = null;
        if (Registry.getInstances().containsKey(key)) {
            instance = (BaseSingleton) Registry.getInstances().get(key);
        } else {
            try {
                // If construction throws IllegalAccessException or InstantiationException, the
                // stack trace is printed, nothing is cached and null is returned, so a later call
                // tries again.
                instance = key.newInstance();
                Registry.getInstances().put(key, instance);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public static final class Registry{
        public static Map<Class<? extends BaseSingleton>, BaseSingleton> instances = new HashMap();

        public static Map getInstances(){
            return instances;
        }
    }

}
