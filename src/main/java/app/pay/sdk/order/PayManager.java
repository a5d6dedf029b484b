/*
 * Keeps one shared PayManager, created lazily by getInstance, and bindOrder receives an
 * AdCallback, which it casts to PayOrder.
 */
package app.pay.sdk.order;

import app.pay.file.notify.verify.callback.ad.AdCallback;

public class PayManager {

    //单例
    public static PayManager instance;

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                instance = new PayManager();
            }
        }
        return instance;
    }

    public void bindOrder(AdCallback order) {
        PayOrder payOrder = (PayOrder) order;
    }
}
