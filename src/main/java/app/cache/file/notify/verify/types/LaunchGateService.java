package app.cache.file.notify.verify.types;

/**
 * The service type under which the registries hold the launch gate ({@link LaunchGate}).
 */
public interface LaunchGateService extends LaunchGate {
}
