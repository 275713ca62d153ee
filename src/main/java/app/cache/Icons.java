/*
 * Loads three button images from /icon/ once, when the class is first used, for other code to
 * draw.
 */
package app.cache;

import javax.microedition.lcdui.Image;

import game.DS.com.silvershield.haitacVN.GameImage;

/**
 * Button icons.
 */
public final class Icons
{
    public static final Image closeIcon = GameImage.createImage("/icon/close.png");
    public static final Image ok = GameImage.createImage("/icon/ok.png");
    public static final Image cancel = GameImage.createImage("/icon/cancel.png");
}
