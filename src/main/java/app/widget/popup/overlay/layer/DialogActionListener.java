/*
 * Declares what an implementer must support: binding an action handler, close listener, clicks,
 * and view retrieval.
 */
package app.widget.popup.overlay.layer;

import ads.bridge.host.model.AdActionHandler;

public interface DialogActionListener {

    void bindController(AdActionHandler controller);

    void setOnCloseListener(OnCloseListener listener);

    void onClick();

    /**
     * Returns nothing, so callers get no view back from this call.
     */
    void getAdView();
}
