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

    /**
     * The short goes to kind and the byte to type.
     */
    public AnimFrame(short s, byte b) {
        type = b;
        kind = s;
    }

    /**
     * Sets width, height and depth, in argument order.
     */
    public final void setOrigin(int v, int v2, int anim) {
        width = v;
        height = v2;
        depth = anim;
    }
}
