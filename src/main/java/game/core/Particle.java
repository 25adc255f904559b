/*
 * A single moving particle whose look and motion depend on the kind passed to update and render,
 * so both calls need the same kind. Kinds 1 and 2 fall down the screen, moving only on every
 * stepInterval-th update, and respawn above the top after passing the bottom. Kind 4 scrolls left
 * and wraps to a position taken from the scene's offsets and scales. Kind 3 only draws a sprite at
 * the top right. All particles share one static Random.
 */
package game.core;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Particle {

    private int scrollX,
            y, radius;
    private int swayX;
    private boolean swayRight = true;
    private int stepInterval = 0,
            stepCount = 0;
    private GameState scene;
    private int size;
    private int screenWidth = SpriteBank.screenWidth,
            screenHeight = SpriteBank.screenHeight,
            originX = 0,
            originY = 0;
    private static Random random = new Random();

    public Particle(int x, int y, GameState scene, int kind) {
        this.scene = scene;
        this.stepInterval = 2;
        this.size = 16;
        // Horizontal start lies in 0..2*screenWidth, e.g. 0..480 for a 240-wide screen.
        scrollX = randomUpTo(screenWidth << 1);
        // Radius lies in size/2..size, i.e. 8..16, and also serves as the fall distance per move.
        radius = randomUpTo(size / 2) + size / 2;
        randomUpTo(size);
        swayX = randomUpTo(size) + size + 10;
        // Subtracting 0..1.5*screenHeight from screenHeight spreads the start over -160..320 for a
        // 320-high screen.
        this.y = -randomUpTo(screenHeight + screenHeight / 2) + screenHeight;
        swayRight = false;
    }

    private static int randomUpTo(int limit) {
        // Taking the remainder by limit+1 and then abs maps a possibly negative nextInt to
        // 0..limit inclusive; a limit of 0 always gives 0.
        return Math.abs(random.nextInt() % (limit + 1));
    }

    public final void update(int kind) {
        switch (kind) {
            case 1:
            case 2:
                // With stepInterval 2 the particle moves on every second call only.
                stepCount++;
                if (stepCount == this.stepInterval) {
                    stepCount = 0;
                } else {
                    return;
                }
                y += radius;
                // After passing screenHeight-3 the particle gets a new y in -screenHeight/2..0, so
                // it re-enters from above.
                if (y > screenHeight - 3) {
                    scrollX = randomUpTo(screenWidth << 1);
                    y = -randomUpTo(screenHeight / 2);
                    radius = randomUpTo(size / 2) + size / 2;
                    randomUpTo(size);
                    swayX = randomUpTo(size) + size + 10;
                    if (randomUpTo(1) == 0) {
                        swayRight = false;
                    } else {
                        swayRight = true;
                    }
                    swayRight = false;
                }
                if (swayRight) {
                    swayX += 1;
                } else {
                    swayX -= 8;
                }
                break;
            case 3:
                break;
            case 4:
                scrollX--;
                // After passing -195 the x restarts at offsets[10]*scales[0] plus 0..100.
                if (scrollX < -195) {
                    scrollX = scene.offsets[10] * scene.scales[0] + randomUpTo(100);
                    y = randomUpTo(scene.offsets[11] * scene.scales[1]);
                }
                break;
            default:
                break;
        }
    }

    public final void render(Graphics g, int kind) {
        // The clip is reset to the whole screen before drawing.
        g.setClip(0, 0, screenWidth, screenHeight);
        switch (kind) {
            case 1:
                g.setColor(0x00ffffff);
                // Radii above 8 draw as 2x2 dots, the rest as single pixels.
                if (radius > size / 2) {
                    g.fillRect(this.originX + scrollX + swayX, this.originY + y, 2, 2);
                } else {
                    g.fillRect(this.originX + scrollX + swayX, this.originY + y, 1, 1);

                }
                break;
            case 2:
                g.setColor(0x00b9b9b5);
                // The streak runs 4 pixels left and 8 down from the particle.
                g.drawLine(this.originX + scrollX + swayX, this.originY + y, this.originX + scrollX + swayX - 4, this.originY + y + 8);
                break;
            case 3:
                int cornerEntry = 0;

                // Finds the first layer-1 entry whose attribute bits 4..9 equal 58; if none
                // matches, index 0 is used.
                for (int i = 0; i < scene.layers[1].length; i++) {
                    int sprite = scene.layers[1][i];
                    int attribute = scene.sprites.attributes[sprite];
                    int spriteKind = (attribute >> 4) & 0x3f;
                    if (spriteKind == 58) {
                        cornerEntry = i;
                        break;
                    }
                }
                short[] frame = scene.sprites.frames[scene.layers[1][cornerEntry]][0];
                // The sprite sits at the top, 132 pixels left of the scene's right edge.
                scene.sprites.drawFrame(g, frame, scene.screenWidth - 132, 0, scene.palette[0], -1, scene.tintColor);
                break;
            case 4:
                int scrollerEntry = 0;

                for (int i = 0; i < scene.layers[1].length; i++) {
                    int sprite = scene.layers[1][i];
                    int attribute = scene.sprites.attributes[sprite];
                    int spriteKind = (attribute >> 4) & 0x3f;
                    if (spriteKind == 62) {
                        scrollerEntry = i;
                        break;
                    }
                }
                // The sprite follows scrollX and y, shifted by offsets[6] and offsets[7].
                scene.sprites.drawFrame(g, scene.sprites.frames[scene.layers[1][scrollerEntry]][0], scrollX + scene.offsets[6], y + scene.offsets[7], scene.palette[0], -1, scene.tintColor);
                break;
        }
    }
}
