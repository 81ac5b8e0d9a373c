// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package androidx.fragment.app;

/**
 * Thrown when a push component declared in the manifest does not match what the push client
 * requires (missing, disabled, wrongly exported or with the wrong permission).
 */
public final class PushManifestException extends RuntimeException {

    public PushManifestException(String message) {
        super(message);
    }
}
