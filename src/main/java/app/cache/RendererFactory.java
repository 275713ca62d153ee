/*
 * Hands out one Renderer, created once when the class loads and shared by every caller.
 */
package app.cache;

public final class RendererFactory
{
    private static final Renderer renderer = new Renderer();

    public static Renderer getRenderer()
    {
        return renderer;
    }
}
