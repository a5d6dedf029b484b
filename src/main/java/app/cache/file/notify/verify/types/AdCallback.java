package app.cache.file.notify.verify.types;

/**
 * The service type under which the registries hold the notify service (no member is called).
 */
public interface AdCallback {
}
