// Stand-in for part of the transport SDK (not served): a backend in its scheduler's registry.
package registry;

/** A transport backend as the scheduler's registry holds it, looked up by backend name. */
public interface RegisteredBackend {
}
