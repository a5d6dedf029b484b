/*
 * Single-method callback that receives an app id once it is set.
 */
package app.callback;

/**
 * Told the WeChat app id once it is set.
 */
public interface WxConfigListener {
    void onConfig(String appid);
}
