package app.video.render;

/**
 * Renderer an EGLSurfaceView hands to its RenderThread; FilterRenderer is the one implementation.
 */
public interface DeviceRegistry {
}
