package render;

/**
 * One output EglRenderer draws into: a SurfaceOutput (encoder input surface) or a TextureOutput
 * (a SurfaceTexture), kept in EglRenderer.outputs.
 */
public abstract class OutputSource
{
}
