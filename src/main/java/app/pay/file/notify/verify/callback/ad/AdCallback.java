package app.pay.file.notify.verify.callback.ad;

/**
 * What the pay manager binds: an account's order record.
 */
public interface AdCallback {
}
