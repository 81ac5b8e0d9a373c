package registry;

/** A transport backend as the scheduler's registry holds it, looked up by backend name. */
public interface RegisteredBackend {
}
