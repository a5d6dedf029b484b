/*
 * Listener for the user's choice: accept or cancel the agreement.
 */
package app.ad.common;

public interface PrivacyCallback {
    /**
     * 取消
     */
    void onCancel();
    /**
     * 接受协议
     */
    void onAccept();
}
