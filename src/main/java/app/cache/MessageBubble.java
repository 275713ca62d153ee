/*
 * Holds one ticker message and its motion. layout must run before advance, which is called once
 * per frame. layout picks the font, start x, speed and lifetime from the type, the text width and
 * ChatTicker's area width and queue size. advance moves x, counts frames, runs the fade down and
 * sets done when the message has finished.
 */
package app.cache;

import app.DS.com.silvershield.haitacVN.GameFont;

public final class MessageBubble {
    public String text;
    public boolean done = false;
    public short iconId = -1;
    public GameFont font;
    private int lifetime;
    private int textWidth;
    public int x;
    private int step;
    public byte type;
    public int elapsed = 0;
    public int fade;
    
    public MessageBubble(String text, byte type) {
        this.font = GameFont.normalFont;
        this.text = text;
        this.type = type;
    }
    
    /**
     * Null or empty text marks the message done at once and changes nothing else.
     */
    public final void layout(GameFont font) {
        if (text == null || text.length() == 0) {
            done = true;
            return;
        }
        this.elapsed = 0;
        this.done = false;
        this.chooseFont(font);
        // Type 10 stays centred and still for 70 frames, and its fade is left unset.
        if (type == 10) {
            this.step = 0;
            this.lifetime = 70;
            this.x = ChatTicker.areaWidth / 2;
        } else {
            this.textWidth = this.font.getWidth(this.text);
            if (this.iconId >= 0) {
                // An icon takes 30 more pixels of width.
                this.textWidth += 30;
            }
            this.x = 0;
            this.lifetime = 500;
            this.fade = 25;
            // short text stays centered, long text scrolls faster as the queue grows
            if (this.textWidth < ChatTicker.areaWidth) {
                this.step = 0;
                this.lifetime = 150;
                // Centres short text. With area width 240 and text width 100, x = 170.
                this.x = ChatTicker.areaWidth / 2 + this.textWidth / 2;
            } else {
                // Long text moves 2 pixels per frame, 4 when the queue holds more than 5 messages,
                // and 6 when it holds more than 10.
                this.step = 2;
                if (ChatTicker.queue.size() > 10) {
                    this.step = 6;
                } else if (ChatTicker.queue.size() > 5) {
                    this.step = 4;
                }
            }
        }
    }
    
    /**
     * A font passed in wins. Otherwise the type picks one, and types not listed keep the current
     * font.
     */
    public final void chooseFont(GameFont font) {
        if (font != null) {
            this.font = font;
            return;
        }
        switch (this.type) {
            case 0: {
                this.font = GameFont.normalFont;
                break;
            }
            case 1: {
                this.font = GameFont.highlightFont;
                break;
            }
            case 2: {
                this.font = GameFont.alertFont;
                break;
            }
            case 5: {
                this.font = GameFont.highlightFont;
                break;
            }
            case 10: {
                this.font = GameFont.normalFont;
                break;
            }
        }
    }
    
    public final void advance() {
        ++this.elapsed;
        this.x += this.step;
        // Done after lifetime frames or once x passes textWidth + areaWidth. A 300-pixel text at
        // step 2 in a 240 area ends after 271 frames.
        if (this.elapsed > this.lifetime || this.x > this.textWidth + ChatTicker.areaWidth) {
            this.done = true;
        } else if (this.fade > 0) {
            // The fade drops 25, then 15, 5 and 0, and never goes below zero.
            this.fade -= 10;
            if (this.fade < 0) {
                this.fade = 0;
            }
        }
    }
}
