package app.cache.notify.types;

import app.cache.file.notify.verify.types.AdCallback;

/**
 * The notify service of the registries (no member of it is called).
 */
public class ServiceImpl implements AdCallback {
}
