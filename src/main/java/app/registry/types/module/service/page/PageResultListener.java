/*
 * Gets a result code and a message; the callers here treat code 0 as success.
 */
package app.registry.types.module.service.page;

/** Hears the result of a page of the service (login, registration) or of a request sent for it. */
public interface PageResultListener {
    void onPageResult(int code, String message);
}
