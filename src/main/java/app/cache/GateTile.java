package app.cache;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.DS.com.silvershield.haitacVN.MainCanvas;
import game.DS.com.silvershield.haitacVN.GameConfig;
import game.DS.com.silvershield.haitacVN.GameImage;
import app.Static;

/**
 * A map tile that can draw a flash effect over itself, either steady or blinking, and then draws
 * its own graphic. Sprite ids 259 and 263 use one shared gate image when altGraphics is off; every
 * other tile uses its cached map-tile sprite. The flash effect is made on first use, and the gate
 * image is loaded once and released by clears.
 */
public final class GateTile extends MapObject {
    private FlashEffect flashEffect;
    private static Image gateImage;
    private byte phase = 0;
    /**
     * Set from outside: 0 shows the flash steadily, 1 blinks it, and any negative value shows
     * none.
     */
    public byte flashMode = -1;
    
    public GateTile(short typeId, short spriteId, int x, int y, int[][] frames, byte flags) {
        super(typeId, spriteId, x, y, frames, flags);
        state = 0;
    }
    
    public final void setPosition(int posX, int posY) {
        this.posX = posX;
        this.posY = posY;
        // Keeps sortY equal to posY every time the tile moves.
        sortY = posY;
    }
    
    public final void paint(Graphics g) {
        SpriteFrame sprite = this.getTileFrame();
        // A negative flashMode draws no flash. 0 shows it steadily and 1 blinks it.
        if (flashMode >= 0) {
            switch (flashMode) {
                case 0: {
                    // The first paint with a flash mode only creates the effect and draws no flash
                    // that frame.
                    if (flashEffect == null) {
                        flashEffect = new FlashEffect(391, 28, 13);
                        break;
                    }
                    flashEffect.draw(0, posX + drawOffsetX + 11, posY + drawOffsetY + 14, 0, 3, g);
                    break;
                }
                case 1: {
                    if (flashEffect == null) {
                        flashEffect = new FlashEffect(391, 28, 13);
                        break;
                    }
                    // blinking: shown steadily, then only on a few frames of each 200-frame cycle
                    if (phase == 0) {
                        flashEffect.draw(0, posX + drawOffsetX + 11, posY + drawOffsetY + 14, 0, 3, g);
                        if (MainCanvas.frameCount % 200 == 140) {
                            phase = 1;
                            break;
                        }
                        break;
                    }
                    if (MainCanvas.frameCount % 200 == 190 || MainCanvas.frameCount % 200 == 195) {
                        flashEffect.draw(0, posX + drawOffsetX + 11, posY + drawOffsetY + 14, 0, 3, g);
                    }
                    if (MainCanvas.frameCount % 200 == 199) {
                        phase = 0;
                        break;
                    }
                    break;
                }
            }
        }
        // The gate image is drawn in place of the tile sprite, and the early return skips the
        // sprite.
        if (!GameConfig.altGraphics && (this.spriteId == 259 || this.spriteId == 263)) {
            if (gateImage == null) {
                gateImage = GameImage.createImage("/bg/gate.png");
            }
            g.drawImage(gateImage, this.posX + this.drawOffsetX, this.posY + this.drawOffsetY, 0);
            return;
        }
        if (sprite.image != null) {
            g.drawImage(sprite.image, this.posX + this.drawOffsetX, this.posY + this.drawOffsetY, 0);
        }
    }
    
    public final SpriteFrame getTileFrame() {
        return SpriteCache.get(spriteId, SpriteCache.mapTiles, (short) 0);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        gateImage = null;
    }

    static {
        Static.regClass(24);
        cinitclone();
    }
}
