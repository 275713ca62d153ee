/*
 * Holds the Stage built by createScreen and passes it to the factory-supplied renderer on submit,
 * so createScreen must come first.
 */
package app.cache;

public class ControllerBase {
    private Renderer renderer = RendererFactory.getRenderer();
    protected Stage stage;

    public final void submit() {
        renderer.submit(stage);
    }

    public final void createScreen(byte type) {
        stage = new Stage(type);
    }
}
