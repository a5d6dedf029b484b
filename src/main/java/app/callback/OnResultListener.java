/*
 * Single-method callback that receives a social agent's ResultData.
 */
package app.callback;

/**
 * Told the result of a social agent's call (login, user info, ask, invite, share ...).
 */
public interface OnResultListener {
    void onResult(ResultData result);
}
