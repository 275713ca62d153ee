/*
 * Holds one animation frame's kind and type codes, three int arrays that start empty rather than
 * null, and a width, height and depth that setSize assigns together.
 */
package app.cache;

public final class AnimFrame {

    public short kind;
    public byte type;
    public int[] viewX = new int[0];
    public int[] viewY = new int[0];
    public int[] frameSize = new int[0];
    public int width;
    public int height;
    public int depth;

    public AnimFrame(short kind, byte type) {
        this.type = type;
        this.kind = kind;
    }

    public final void setSize(int width, int height, int depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
    }
}
