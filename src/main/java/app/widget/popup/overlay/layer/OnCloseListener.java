/*
 * A callback that a container's type-1 dismissal invokes before it releases its references.
 */
package app.widget.popup.overlay.layer;

public interface OnCloseListener {
    void onClose();
}
