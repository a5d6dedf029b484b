/*
 * Dispatches ad events through three maps: listeners by ad id, listeners by ad key, and callbacks
 * by ad key. Listener events (data, select, show, click, close) resolve through findListener,
 * which prefers an id registration over a key one. Callback events resolve by key through
 * findCallback, except selectTab, which takes the key directly. All callers share the maps through
 * the instance from shared(), and registering a key or id again replaces the earlier entry. Only
 * removeTab drops an id listener; key listeners and callbacks are never removed here.
 */
package ads.bridge.host.model;

import ad.view.banner.card.BaseAdSlot;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

import app.ads.model.BaseSingleton;
import com.xiaomi.onetrack.util.Logger2;

/**
 * Routes ad events to callbacks and listeners registered by ad key or ad id.
 */
public class TabManager extends BaseSingleton {
    /**
     * Keyed by ad key; a second put with the same key replaces the earlier callback.
     */
    public final HashMap<String, TabCallback> tabCallbacks = new HashMap<>();
    public final HashMap<String, TabListener> listenersByKey = new HashMap<>();
    /**
     * Keyed by ad id and checked first by findListener; entries leave only through removeById.
     */
    public final HashMap<Integer, TabListener> listenersById = new HashMap<>();

    public static TabManager shared() {
        return (TabManager) BaseSingleton.getInstance(TabManager.class);
    }

    /** Routes the events of the ads with that key to the listener. */
    public void registerListener(String key, TabListener listener) {
        listenersByKey.put(key, listener);
    }

    /** Routes the events of that ad request to the listener, before any listener of its key. */
    public void registerListener(AdInfo ad, TabListener listener) {
        listenersById.put(ad.getId(), listener);
    }

    /** Routes the callbacks of the ads with that key. */
    public void registerCallback(String key, TabCallback callback) {
        tabCallbacks.put(key, callback);
    }

    public void forwardEvent(AdInfo ad, AdPayload payload) {
        TabListener find = findListener(ad);
        if (find != null) {
            find.onData(ad, payload);
        }
    }

    /**
     * The string is used as the callback key as it is, so a key that was never registered just
     * finds nothing.
     */
    public void selectTab(String  adInfo) {
        TabCallback find = tabCallbacks.get(adInfo);
        if (find != null) {
            find.onReset();
        }
    }

    public void closeTab( AdInfo adInfo) {
        TabCallback find = findCallback(adInfo);
        if (find != null) {
            find.onHide(adInfo);
        }
    }

    public final void removeById(AdInfo ad) {
        // The null check guards getId; the size check only skips the call, since removing an
        // absent id changes nothing.
        if (ad != null && listenersById.size() > 0) {
            listenersById.remove(ad.getId());
        }
    }

    public void removeTab(   AdInfo ad) {

        // Logs a pair whose second part ends with the current number of key listeners.
        Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 145),
                HexDecryptUtils.decrypt(new byte[]{}, 250) + listenersByKey.size());

        TabListener mapInfo = findListener(ad);
        if (mapInfo != null) {

            Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 149),
                    HexDecryptUtils.decrypt(new byte[]{}, 93));
            // The listener is notified before its id entry is dropped, so later events for this ad
            // fall back to any listener of its key.
            mapInfo.onSelect(ad);
            removeById(ad);
        }
    }

    public final TabCallback findCallback( AdInfo adInfo) {
        // An ad without a key gets no callback, because callbacks have no id-based map.
        if (adInfo == null || TextUtils.isEmpty(adInfo.getKey())) {
            return null;
        }
        return tabCallbacks.get(adInfo.getKey());
    }

    public void showTab(      AdInfo adInfo) {
        TabListener mapInfo = findListener(adInfo);
        Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 214),
                HexDecryptUtils.decrypt(new byte[]{}, 138));
        if (mapInfo != null) {
            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{}, 223),
                    Base64DecryptUtils.decrypt(new byte[]{}, 32));
            mapInfo.onShow(adInfo);
        }
    }

    public void notifyCallback( AdInfo adInfo,   AdPayload payload) {
        TabCallback    callback = findCallback(adInfo);
        if (callback != null) {
            callback.onUpdate(adInfo, payload);
        }
    }

    public BaseAdSlot lookupTab( String key) {
        // Delegates to the AdManager instance; none of this class's maps are read or changed.
        return AdManager.getManager().createAdInfo(key);
    }

    public void unregisterListener( AdInfo ad) {
        TabListener mapInfo = findListener(ad);
        if (mapInfo != null) {
            mapInfo.onClose(ad);
        }
    }

    public final TabListener findListener(         AdInfo ad) {
        if (ad == null) return null;
        // Example: with ad id 7 registered by id and its key "home" registered by key, the id
        // listener is returned and the key listener is not consulted.
        if (listenersById.size() > 0 && listenersById.containsKey(ad.getId())) {
            return listenersById.get(ad.getId());
        }
        // When no key listeners exist, this returns before the ad's key is read.
        if (listenersByKey.size() <= 0) return null;
        if (TextUtils.isEmpty(ad.getKey())) {
            return null;
        }
        return listenersByKey.get(ad.getKey());
    }

    public void clickTab(AdInfo ad) {
        TabListener find = findListener(ad);
        if (find != null) {
            find.onClicked(ad);
        }
    }

    /**
     * Receives the key-routed callback events; onReset carries no ad because selectTab has only a
     * key.
     */
    public interface TabCallback {

      void  onHide(      AdInfo ad);

      void  onUpdate(      AdInfo ad,   AdPayload payload);

        void onReset();
    }


    public interface TabListener {
        void onData(AdInfo ad, AdPayload payload);

        void onSelect(    AdInfo ad);

        void onShow( AdInfo ad);

        void onClicked(          AdInfo ad);

        void onClose(      AdInfo ad);
    }
}
