package app.registry.types;

/**
 * The pay SDK's service type: a marker that its service implementation carries.
 */
public interface TaggedMarker {
}
