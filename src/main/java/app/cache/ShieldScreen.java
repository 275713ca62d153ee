/*
 * Shows a centred panel with an optional reward line, a stack of images and two buttons, and plays
 * a timed reveal animation that tick advances and paint draws. startPhase with mode 16 or 17
 * enters phase 1. Each tick then advances frameTick and grows eleven segment sizes, which paint
 * uses to reveal image regions piece by piece. Near the end it spawns sparks and mode-specific
 * effects, then it returns to idle and shows the stored message. Action 1 requests screen 15 and
 * enters phase 2, which lasts 80 ticks before idle, and buttons are painted and handled only in
 * phase 0.
 */
package app.cache;

import app.Static;

import javax.microedition.lcdui.Graphics;

import app.DS.com.silvershield.haitacVN.GameFont;
import app.DS.com.silvershield.haitacVN.MainCanvas;
import app.cache.com.silvershield.haitacVN.StringList;

public final class ShieldScreen extends Screen {

    public static ShieldScreen instance;

    /**
     * Stored by startPhase and passed to Session.setMessage only when the phase 1 animation ends.
     */
    private String message = "";
    /**
     * Assigned only from registry entry "7" when its status is 1, in the constructor and again
     * when the animation ends; nothing here sets it back to null, so paint keeps showing the last
     * such charm.
     */
    private Charm reward;
    /**
     * Vertical shift of the animation centre below the panel's middle: 10 in compact mode, 22
     * otherwise.
     */
    private int extraOffset = 0;
    /**
     * Row index into the 48x50 frames of images[6] for each tick while idle or waiting; each of
     * the three rows is held 7 ticks, so one loop takes 21 ticks.
     */
    private int[] idleFrames;
    private int[] activeFrames;
    // phase: 0 = idle, 1 = playing the effect animation, 2 = waiting after a request

    private int phase;
    // frameTick: the animation's frame counter
    private int frameTick;
    /**
     * Pixel sizes of the image regions revealed in phase 1, recomputed every tick from frameTick;
     * paint skips any value of zero or below.
     */
    private int segment1;
    private int segment2;
    private int segment3;
    private int segment4;
    private int segment5;
    private int segment6;
    private int segment7;
    private int segment8;

    private int segment9;
    private int segment10;
    private int segment11;

    public ShieldScreen() {
        idleFrames = new int[]{0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2};
        // 178 entries, so phase 1 lasts 178 ticks. tick times the sparks and final effects
        // from this length, so changing it shifts them too.
        activeFrames = new int[]{
                0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
                0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
                0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
                1, 1, 1, 1, 1, 2, 2, 2, 2, 0, 0, 0, 0, 1, 1, 1, 2, 2, 2, 0, 0, 1, 1, 2, 2,
                0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
                0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
                0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
                0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2};
        phase = 0;
        frameTick = 0;
        segment1 = 0;
        segment2 = 0;
        segment3 = 0;
        segment4 = 0;
        segment5 = 0;
        segment6 = 0;
        segment7 = 0;
        segment8 = 0;
        segment9 = 0;
        segment10 = 0;
        segment11 = 0;
        width = 150;
        // Example: with rowHeight 20 the height is 210, or 180 after the non-compact reduction
        // below.
        height = 160 + Session.rowHeight + 30;
        originX = MainCanvas.centerX - width / 2;
        // The panel is centred horizontally and sits 5 pixels above the canvas centre.
        originY = MainCanvas.centerY - height / 2 - 5;
        extraOffset = 10;
        if (!Session.compact) {
            height -= 30;
            extraOffset += 12;
        }
        buttons = new StringList();
        okButton = new Button(Texts.ok, 0, this);
        cancelButton = new Button(Texts.cancel, 1, this);
        buttons.add(okButton);
        buttons.add(cancelButton);
        // Only compact mode positions the buttons here; otherwise they are replaced by styled
        // versions from BaseContainer and stored as altOk and altCancel.
        if (Session.compact) {
            okButton.place(originX + width / 2 + 60, originY + 20, Icons.ok, "");
            cancelButton.place(originX + width / 2, originY + height - Session.rowHeight + 5, Icons.cancel, "");
            focusOk = okButton;
            focusCancel = cancelButton;
        } else {
            okButton = BaseContainer.styleButton(okButton, 2);
            cancelButton = BaseContainer.styleButton(cancelButton, 0);
            altOk = okButton;
            altCancel = cancelButton;
        }
        // The reward line appears only if registry entry "7" is a Charm with status 1 at
        // construction.
        Charm charm = (Charm) Game.instance.registry.get("7");
        if (charm != null && charm.status == 1) {
            reward = charm;
        }
    }

    public final void onAction(int action, int value) {
        switch (action) {
            // An open overlay takes this action instead of the menu being closed.
            case 0:
                if (overlay != null) {
                    overlay.handle(overlay.owner);
                    return;
                }
                Session.menu.close();
                return;

            case 1:
                // Requests screen 15 and waits in phase 2; tick returns to phase 0 after 80 ticks,
                // and until then buttons are neither painted nor handled.
                GameState.instance().openScreen((byte) 15, (short) -1, (byte) 0);
                phase = 2;
                phaseTicks = 0;
                return;
        }
    }

    public final void paint(Graphics g) {
        if (overlay != null) overlay.draw(g);
        Session.drawOverlay(g);
        Hud.drawTop(g, MainCanvas.centerX - 160, 3 + Game.hudTop);
        drawPanel(g, MainCanvas.centerX - width / 2, originY, width, height, BaseContainer.panel);
        if (reward != null) {
            GameFont.normalFont.drawString(g,
                new StringBuffer(String.valueOf(Texts.rewardLabel)).append(": +").append(reward.bonus).toString(),
                originX + 10, originY + 33, 0);
            GameFont.normalFont.drawString(g, new StringBuffer(String.valueOf(Texts.bonusLabel)).append(reward.cost).toString(),
                originX + 10, originY + 33 + Session.lineGap, 0);
        }

        // Images are loaded on first paint; indices 0 to 7 are all used below.
        if (BaseContainer.images == null) BaseContainer.loadImages();
        g.drawImage(BaseContainer.images[7], originX + width / 2, originY + 20, 3);
        g.drawImage(BaseContainer.images[0], originX + width / 2, originY + height / 2 + extraOffset, 3);
        // Anchor 3 combines HCENTER and VCENTER, so the 48x50 frame is centred on the animation
        // point; the source row advances 50 pixels per frame value.
        if (phase == 0 || phase == 2) {
            g.drawRegion(BaseContainer.images[6], 0, 50 * idleFrames[frameTick], 48, 50, 0,
                originX + width / 2, originY + height / 2 + extraOffset, 3);
        } else if (phase == 1) {

            // From frameTick 115 on, the revealed regions are skipped whenever Session.tick is a
            // multiple of 3, so they flicker until the animation ends.
            if (frameTick < 115 || Session.tick % 3 != 0) {
                // The first four segments reveal the four 55x55 quadrants of images[1] in turn,
                // drawn with a top-left anchor; each square grows from one corner of its quadrant:
                // bottom-left, top-left, top-right, then bottom-right.
                if (segment1 > 0)
                    g.drawRegion(BaseContainer.images[1], 0, 55 - segment1, segment1, segment1, 0,
                        originX + width / 2 - 55, originY + height / 2 + extraOffset - segment1, 0);

                if (segment2 > 0)
                    g.drawRegion(BaseContainer.images[1], 55, 0, segment2, segment2, 0,
                        originX + width / 2, originY + height / 2 + extraOffset - 55, 0);

                if (segment3 > 0)
                    g.drawRegion(BaseContainer.images[1], 110 - segment3, 55, segment3, segment3, 0,
                        originX + width / 2 + 55 - segment3, originY + height / 2 + extraOffset, 0);

                if (segment4 > 0)
                    g.drawRegion(BaseContainer.images[1], 55 - segment4, 110 - segment4, segment4, segment4, 0,
                        originX + width / 2 - segment4, originY + height / 2 + extraOffset + 55 - segment4, 0);

                // Reveals the 90-pixel-wide images[2] from the top down, centred on the animation
                // point.
                if (segment5 > 0)
                    g.drawRegion(BaseContainer.images[2], 0, 0, 90, segment5, 0,
                        originX + width / 2 - 45, originY + height / 2 + extraOffset - 45, 0);

                // segment6 stops at 63, so segment7 draws 2-pixel strips along the right column
                // and bottom row of the 64x64 images[3] to complete the square.
                if (segment6 > 0)
                    g.drawRegion(BaseContainer.images[3], 0, 0, segment6, segment6, 0,
                        originX + width / 2 - 32, originY + height / 2 + extraOffset - 32, 0);

                if (segment7 > 0) {
                    g.drawRegion(BaseContainer.images[3], 62, 0, 2, segment7, 0,
                        originX + width / 2 + 32 - 2, originY + height / 2 + extraOffset - 32, 0);
                    g.drawRegion(BaseContainer.images[3], 0, 62, segment7, 2, 0,
                        originX + width / 2 - 32, originY + height / 2 + extraOffset + 32 - 2, 0);
                }

                // segment8 to segment11 reveal the four 32x32 quadrants of images[4] one after
                // another, each growing from a corner in the same way as the first four.
                if (segment8 > 0)
                    g.drawRegion(BaseContainer.images[4], 32 - segment8, 0, segment8, segment8, 0,
                        originX + width / 2 - segment8, originY + height / 2 + extraOffset - 32, 0);

                if (segment9 > 0)
                    g.drawRegion(BaseContainer.images[4], 0, 32, segment9, segment9, 0,
                        originX + width / 2 - 32, originY + height / 2 + extraOffset, 0);

                if (segment10 > 0)
                    g.drawRegion(BaseContainer.images[4], 32, 64 - segment10, segment10, segment10, 0,
                        originX + width / 2, originY + height / 2 + extraOffset + 32 - segment10, 0);

                if (segment11 > 0)
                    g.drawRegion(BaseContainer.images[4], 64 - segment11, 32 - segment11, segment11, segment11, 0,
                        originX + width / 2 + 32 - segment11, originY + height / 2 + extraOffset - segment11, 0);

            }
            // Drawn after the revealed regions, so this frame sits on top of them.
            g.drawRegion(BaseContainer.images[6], 0, 50 * activeFrames[frameTick], 48, 50, 0,
                originX + width / 2, originY + height / 2 + extraOffset, 3);
        }
        // images[5] is drawn last in the stack, over both the idle frame and the animated frame.
        g.drawImage(BaseContainer.images[5], originX + width / 2, originY + height / 2 + extraOffset, 3);
        Session.drawOverlay(g);

        for (int i = 0; i < sprites.size(); i++) {
            Sprite sprite = (Sprite) sprites.get(i);
            // Sprites with id -1 are skipped here but stay in the list; tick removes only those
            // flagged remove.
            if (sprite.id == -1) continue;
            sprite.draw(g);
            sprite.drawAt(g, 0, 0);
        }

        // Buttons show only when idle, matching onHide.
        if (phase == 0 && buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Button button = (Button) buttons.get(i);
                button.paint(g, button.posX, button.posY);
            }
        }
    }

    public final void tick() {
        if (overlay != null) {
            overlay.updateFrame();
        }
        for (int j = 0; j < sprites.size(); j++) {
            Sprite sprite = (Sprite) sprites.get(j);
            sprite.update();
            if (sprite.remove) {
                // j is stepped back so the sprite that moves into the freed slot is not skipped.
                sprites.remove(sprite);
                j--;
            }
        }
        // The phase 2 wait counts in phaseTicks, which action 1 resets, separately from frameTick.
        if (phase == 2) {
            phaseTicks++;
            if (phaseTicks >= 80) {
                phase = 0;
            }
        }
        // Incremented before the bounds checks below, so in phase 1 paint never sees
        // frameTick equal to the array length.
        frameTick++;
        if (phase == 0 || phase == 2) {
            if (frameTick >= idleFrames.length) {
                frameTick = 0;
            }
        } else if (phase == 1) {
            // Each segment grows 5 pixels per tick from its own start tick and is capped at its
            // full size: segment2 is positive from tick 12 and reaches 55 at tick 22, and
            // segment11 starts at tick 104 and is capped at 32 by tick 110.
            segment1 = frameTick * 5;
            if (segment1 > 55) segment1 = 55;
            segment2 = (frameTick - 11) * 5;
            if (segment2 > 55) segment2 = 55;
            segment3 = (frameTick - 22) * 5;
            if (segment3 > 55) segment3 = 55;
            segment4 = (frameTick - 33) * 5;
            if (segment4 > 55) segment4 = 55;
            segment5 = (frameTick - 44) * 5;
            if (segment5 > 90) segment5 = 90;
            segment6 = (frameTick - 59) * 5;
            if (segment6 > 63) segment6 = 63;
            segment7 = (frameTick - 72) * 5;
            if (segment7 > 64) segment7 = 64;
            segment8 = (frameTick - 85) * 5;
            if (segment8 > 32) segment8 = 32;
            segment9 = (frameTick - 91) * 5;
            if (segment9 > 32) segment9 = 32;
            segment10 = (frameTick - 97) * 5;
            if (segment10 > 32) segment10 = 32;
            segment11 = (frameTick - 103) * 5;
            if (segment11 > 32) segment11 = 32;

            // The end of the animation resets every size, reads the reward again and shows the
            // message given to startPhase.
            if (frameTick >= activeFrames.length) {
                frameTick = 0;
                segment1 = 0;
                segment2 = 0;
                segment3 = 0;
                segment4 = 0;
                segment5 = 0;
                segment6 = 0;
                segment7 = 0;
                segment8 = 0;
                segment9 = 0;
                segment10 = 0;
                segment11 = 0;
                phase = 0;
                Charm charm = (Charm) Game.instance.registry.get("7");
                if (charm != null && charm.status == 1) {
                    reward = charm;
                }
                Session.setMessage(message);
            }
            // With 178 frames this fires at ticks 130, 135, 140, 145, 150 and 155, six sparks in
            // all.
            if (frameTick >= activeFrames.length - 50 && frameTick <= activeFrames.length - 20 && frameTick % 5 == 0) {
                spawnEffect((short) 10, 0, originX + width / 2, originY + height / 2 + 5,
                    originX + width / 2, originY + height / 2 + 5);
            }
            // At tick 158, mode 16 spawns three effects and mode 17 spawns two; the first effect's
            // variant is raised by 2 when Session.mode is 1.
            if (frameTick == activeFrames.length - 20) {
                if (mode == 16) {
                    int effectMode = 0;
                    if (Session.mode == 1) {
                        effectMode = 2;
                    }
                    spawnEffect((short) 79, effectMode, originX + width / 2, originY + height / 2 + extraOffset,
                        originX + width / 2, originY + height / 2 + extraOffset);
                    spawnEffect((short) 76, 0, originX + width / 2, originY + height / 2 + extraOffset,
                        originX + width / 2, originY + height / 2 + extraOffset);
                    spawnEffect((short) 53, 0, originX + width / 2, originY + height / 2 + extraOffset,
                        originX + width / 2, originY + height / 2 + extraOffset);

                } else if (mode == 17) {
                    int effectMode = 1;
                    if (Session.mode == 1) {
                        effectMode = 3;
                    }
                    spawnEffect((short) 79, effectMode, originX + width / 2, originY + height / 2 + extraOffset,
                        originX + width / 2, originY + height / 2 + extraOffset);
                    spawnEffect((short) 77, 0, originX + width / 2, originY + height / 2 + extraOffset,
                        originX + width / 2, originY + height / 2 + extraOffset);
                }
            }

        }
    }

    public final void onHide() {
        // Buttons receive pointer handling only when idle, the same condition paint uses to show
        // them.
        if (phase == 0 && buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Button button = (Button) buttons.get(i);
                button.handlePointer();
            }
        }
    }

    public final void stopIdle() {
        // Idle state is cleared only in phase 0, so a running animation or wait is left as it is.
        if (phase == 0) {
            super.clearIdle();
        }
    }

    public final void startPhase(byte mode, String message) {
        // Other modes only replace the message and reset the cancel button; a running animation is
        // neither restarted nor stopped.
        if (mode == 16 || mode == 17) {
            frameTick = 0;
            segment1 = 0;
            segment2 = 0;
            segment3 = 0;
            segment4 = 0;
            segment5 = 0;
            segment6 = 0;
            segment7 = 0;
            segment8 = 0;
            segment9 = 0;
            segment10 = 0;
            segment11 = 0;
            phase = 1;
            this.mode = mode;
        }
        this.message = message;
        // The cancel button's pressed flag and press counter are cleared on every call, whatever
        // the mode.
        if (cancelButton != null) {
            cancelButton.pressed = false;
            cancelButton.pressTicks = 0;
        }
    }


    public static void cinitclone() {
    }

    static {
        Static.regClass(32);
        cinitclone();
    }

    public static void clears() {
        instance = null;
    }
}
