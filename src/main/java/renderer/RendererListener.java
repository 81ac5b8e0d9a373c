package renderer;

/**
 * Type under which the camera code holds its GL renderer; EglRenderer implements it.
 */
public interface RendererListener
{
}
