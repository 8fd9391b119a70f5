/*
 * Runs the game's screen: a background thread loops forever, polling held keys, advancing the menu
 * or the level, drawing a frame and pacing itself to about one frame per 50 ms. The integer state
 * chooses what is drawn and how input is read: 0 hands everything to the menu canvas, 1 is the
 * pause menu, 11 is play, 13 the volume screen and 14 the instructions. Key, pointer and
 * visibility callbacks run beside the loop and mostly change fields that the loop reads on its
 * next pass. Pointer taps are turned into the same key codes that keyPressed handles, so touch and
 * keys share one path. Hiding the app or turning the screen sideways pauses play, and play resumes
 * once the screen is visible and upright again.
 */
package Main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements Runnable {
    /**
     * Pause-menu artwork: four rows of equal height stacked top to bottom, and selectedIndex picks
     * the row.
     */
    Image menuImage;
    static Image numberImage;
    /**
     * For each menu row, the number of pixels from the image's left edge to where its content
     * begins; the arrows are pulled inward by this much so they sit next to that row's text.
     */
    private int[] itemOffsets;
    /**
     * Logical layout size, copied once from ScreenSize; drawing and hit tests use these values,
     * not the canvas size, except for the sideways check in run.
     */
    private int screenWidth = ScreenSize.width;
    private int screenHeight = ScreenSize.height;

    /**
     * Screen code read by every handler and by the loop: 0 menu canvas, 1 pause menu, 11 play, 13
     * volume, 14 instructions.
     */
    int state;
    /**
     * Highlighted pause-menu row, 0 to 3; moving up or down wraps around.
     */
    private int selectedIndex = 0;
    MenuCanvas menu = new MenuCanvas(this);
    /**
     * Length of the last pause, added to the level's start time when play returns.
     */
    private long elapsedTime = -1;
    /**
     * Set when the pause menu opens; changeState measures the time elapsed since then.
     */
    private long stateStartTime = -1;
    /**
     * State that changeState returns to when the pause menu is left.
     */
    int previousState = 0;
    /**
     * Start of the current frame, used to sleep away the rest of its 50 ms.
     */
    private long lastTickTime = 0;

    GameBoard level;
    static RecordManager bestTimeStore;

    /**
     * -999 marks that no press in the playfield is being tracked; pointerDragged checks for a
     * non-negative y.
     */
    private int pointerDownX = -999;
    private int pointerDownY = -999;
    /**
     * Set once a press moves far enough sideways to count as aiming rather than a tap.
     */
    private boolean dragging = false;
    /**
     * True between hideNotify and showNotify; the loop will not resume play on its own while it is
     * set.
     */
    private boolean hidden = false;
    /**
     * Set when play was paused automatically, so the matching resume happens once and a sideways
     * screen does not trigger a new pause on every frame.
     */
    private boolean resumeNeeded = false;

    protected GameScreen(boolean flag) {
        // Passing false keeps key events flowing to keyPressed while run also polls getKeyStates.
        super(false);
        this.setFullScreenMode(true);
        this.loadResources();
        this.state = 0;
        // Sets the menu canvas's own static state before the loop starts reading it.
        MenuCanvas.state = 21;
        // The loop never ends, so this thread lives as long as the screen.
        Thread thread = new Thread(this);
        thread.start();
    }

    // -6 and -7 are the left and right soft keys, -5 is the select key
    protected final void keyPressed(final int keyCode) {
        // Codes -1 and '2' move up, -2 and '8' move down, and '5' acts like select.
        switch (this.state) {
            case 0: {
                this.menu.handleKey(keyCode);
                break;
            }
            // Pause menu: row 0 calls level.reset, sets the level's state to 3 and goes back; row
            // 1 opens volume, row 2 the instructions, row 3 the main menu.
            case 1: {
                switch (keyCode) {
                    default: {
                        return;
                    }
                    // The right soft key leaves through the changeState call after this switch.
                    case -7: {
                        break;
                    }
                    case -1:
                    case '2': {
                        if (this.selectedIndex > 0) {
                            --this.selectedIndex;
                            return;
                        }
                        // Wraps from the top row to the bottom one.
                        this.selectedIndex = 3;
                        return;
                    }
                    case -2:
                    case '8': {
                        if (this.selectedIndex < 3) {
                            ++this.selectedIndex;
                            return;
                        }
                        this.selectedIndex = 0;
                        return;
                    }
                    case '5':
                    case -5:
                    case -6: {
                        if (this.selectedIndex == 3) {
                            this.returnToMenu();
                            return;
                        }
                        if (this.selectedIndex == 1) {
                            MenuCanvas.state = 2;
                            this.state = 13;
                            return;
                        }
                        if (this.selectedIndex == 2) {
                            MenuCanvas.state = 4;
                            // The instruction text is rewrapped to the menu's width each time, and
                            // scrolling restarts at the top.
                            this.menu.lines = GameUtil.wrapText(Messages.instructionsText, MenuCanvas.font, this.menu.wrapWidth, " ");
                            this.menu.scrollOffset = 0;
                            this.state = 14;
                            return;
                        }
                        if (this.selectedIndex == 0) {
                            this.level.reset();
                            this.level.state = 3;
                            GameConfig.music.setVolume(100 * this.menu.volume / this.menu.maxVolume);
                            break;
                        }
                        return;
                    }
                }
                // Reached only by the right soft key or by row 0; returns to previousState and
                // shifts the level clock.
                this.changeState(this.previousState);
                break;
            }
            case 11: {
                switch (keyCode) {
                    case -7: {
                        // While a level is being played the right soft key does nothing; otherwise
                        // it quits to the menu.
                        if (this.level != null && this.level.state == 3 && !this.level.levelClear) {
                            break;
                        }
                        this.returnToMenu();
                        break;
                    }
                    case -6: {
                        // Only a running, uncleared level can be paused; the time is noted so
                        // changeState can discount the pause, and the music is muted.
                        if (this.level != null && this.level.state == 3 && !this.level.levelClear) {
                            this.selectedIndex = 0;
                            this.stateStartTime = System.currentTimeMillis();
                            GameConfig.music.setVolume(0);
                            this.state = 1;
                        }
                        break;
                    }
                    case '5':
                    case -5:
                        // Select fires a shot in the play state without checking the level's state
                        // here.
                        this.level.shoot();
                        break;
                }
                break;
            }
            case 13: {
                if (keyCode == -6) {
                    this.state = 1;
                    break;
                }
                // -4 raises the volume up to maxVolume and -3 lowers it down to 0; taps beside the
                // volume bar send these codes.
                if (keyCode == -4) {
                    if (this.menu.volume < this.menu.maxVolume) {
                        ++this.menu.volume;
                        break;
                    }
                    break;
                }
                else if (keyCode == -3 && this.menu.volume > 0) {
                    --this.menu.volume;
                    break;
                }
                break;
            }
            case 14: {
                // Only the right soft key leaves the instructions, going back to the pause menu;
                // scrolling is done by the menu's update.
                if (keyCode == -7) {
                    this.state = 1;
                    break;
                }
                break;
            }
        }
    }

    private void returnToMenu() {
        // Mutes the music and hands control to the menu canvas by setting its state fields.
        GameConfig.music.setVolume(0);
        MenuCanvas.state = 20;
        this.menu.nextState = 1;
        this.state = 0;
    }

    private void changeState(final int state) {
        this.state = state;
        // Pause length: if the menu opened at 10000 ms and closes at 13000 ms, 3000 is added to
        // the level's start time, so the paused time is not counted as play.
        this.elapsedTime = System.currentTimeMillis() - this.stateStartTime;
        if (this.state == 11) {
            this.level.startTime += this.elapsedTime;
        }
        // Music volume is a percent of the menu setting: volume 3 with maxVolume 6 gives 50, and
        // integer division rounds down.
        GameConfig.music.setVolume(100 * this.menu.volume / this.menu.maxVolume);
    }

    public final void run() {
        Graphics graphics = this.getGraphics();
        graphics.setFont(GameConfig.font);
        while (true) {
            graphics = this.getGraphics(); // the phone gives a turned screen a new buffer
            if (this.lastTickTime == 0L) {
                this.lastTickTime = System.currentTimeMillis();
            }
            else {
                this.lastTickTime = System.currentTimeMillis();
            }
            // Clears the whole physical canvas first, since it can differ in size or orientation
            // from the logical screen.
            graphics.setColor(0);
            graphics.setClip(0, 0, this.getWidth(), this.getHeight());
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            // Width and height are swapped here so the clip fits the sideways notice drawn below.
            graphics.setClip(0, 0, this.screenHeight, this.screenWidth);
            // The game is laid out taller than wide; if the canvas now reports a landscape shape,
            // play is paused and only a notice is drawn until the screen is turned back.
            if (this.screenHeight > this.screenWidth && this.getHeight() <= this.getWidth()) {
                // Skipped once a pause is pending, so it is not triggered again on every frame.
                if (!this.resumeNeeded) {
                    this.pauseIfPlaying();
                }
                graphics.setFont(GameConfig.font);
                graphics.setColor(16777215);
                final String line1 = "This game doesn\u2019t support horizontal";
                final String line2 = "screen mode, please change to";
                final String line3 = " vertical screen mode.";
                // The text block is centred on the widest line within the swapped width, and three
                // lines tall within the swapped height.
                final int textX = (this.screenHeight - GameConfig.font.stringWidth(line1)) / 2;
                final int textY = (this.screenWidth - GameConfig.font.getHeight() * 3) / 2;
                graphics.drawString(line1, textX, textY, 0);
                final int lineY = textY + GameConfig.font.getHeight();
                graphics.drawString(line2, textX, lineY, 0);
                graphics.drawString(line3, textX, lineY + GameConfig.font.getHeight(), 0);
                this.flushGraphics();
                // Checks the orientation again ten times a second without running the game.
                GameUtil.sleep(100L);
                continue;
            }
            // Resumes an automatic pause once the screen is upright and visible; showNotify covers
            // the return from being hidden.
            if (this.resumeNeeded && !this.hidden) {
                this.resumeIfPaused();
            }
            final int keyStates = this.getKeyStates();
            if (this.state == 11) {
                if (this.level.state == 3) {
                    // Held keys steer only while the game is not over and the level's launch delay
                    // has passed; level.update still runs during the delay.
                    if (!this.level.gameOver && this.level.launchDelayUntil < System.currentTimeMillis()) {
                        // Left and right turn the aim by 2 units per frame; up and down call the
                        // nudge methods.
                        if ((keyStates & LEFT_PRESSED) != 0) {
                            this.level.rotateAim(-2);
                        }
                        if ((keyStates & RIGHT_PRESSED) != 0) {
                            this.level.rotateAim(2);
                        }
                        if ((keyStates & UP_PRESSED) != 0) {
                            this.level.nudgeLeft();
                        }
                        if ((keyStates & DOWN_PRESSED) != 0) {
                            this.level.nudgeRight();
                        }
                    }
                    this.level.update();
                }
            }
            else if (this.state == 0) {
                // The menu and instructions screens also get the held keys; the pause and volume
                // screens react only to keyPressed.
                this.menu.update(keyStates);
            }
            else if (this.state == 14) {
                this.menu.update(keyStates);
            }
            // The logical screen is filled white before each state draws over it.
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            // The volume screen (13) is drawn by the menu canvas even though its keys are handled
            // here.
            if (this.state == 0 || this.state == 13 || this.state == 14) {
                this.menu.renderScreen(graphics);
                this.menu.paintState(graphics);
                this.menu.paintScrollArrows(graphics);
            }
            else {
                try {
                    graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                    // The background image covers everything except live play, where the level
                    // draws its own.
                    if (this.state != 11 || this.level.state != 3) {
                        graphics.drawImage(this.menu.backImage, 0, 0, 0);
                    }
                    switch (this.state) {
                        case 1: {
                            final int width = this.menuImage.getWidth();
                            final int height = this.menuImage.getHeight();
                            final int menuX = (this.screenWidth - width) / 2;
                            final int menuY = (this.screenHeight - height) / 2;
                            graphics.setClip(menuX, menuY, width, height);
                            graphics.drawImage(this.menuImage, menuX, menuY, 0);

                            // Each row is a quarter of the image height.
                            final int itemHeight = height / 4;

                            final int itemY = menuY + this.selectedIndex * itemHeight;

                            final int arrowY = itemY + (itemHeight - this.menu.arrowImage.getHeight()) / 2;
                            // The arrow image holds two frames side by side; the clip shows one
                            // half-width frame at a time.
                            final int arrowWidth = this.menu.arrowImage.getWidth() / 2;
                            final int arrowHeight = this.menu.arrowImage.getHeight();
                            // The left arrow starts one and a half arrow widths left of the menu,
                            // then moves right by the row's offset: menuX 60, arrowWidth 10 and
                            // offset 20 give 60-15+20 = 65.
                            final int leftArrowX = menuX - arrowWidth * 3 / 2;

                            graphics.setClip(leftArrowX + this.itemOffsets[this.selectedIndex], arrowY, arrowWidth, arrowHeight);
                            graphics.drawImage(this.menu.arrowImage, leftArrowX + this.itemOffsets[this.selectedIndex], arrowY, 0);

                            // Mirror position on the right: with the same numbers and a 120-wide
                            // menu, 45+120+20 = 185, and minus the offset of 20 the clip is at
                            // 165; the image is drawn one frame further left so its second frame
                            // lands in the clip.
                            final int rightArrowX = leftArrowX + (this.menuImage.getWidth() + (arrowWidth << 1));
                            graphics.setClip(rightArrowX - this.itemOffsets[this.selectedIndex], arrowY, arrowWidth, arrowHeight);
                            graphics.drawImage(this.menu.arrowImage, rightArrowX - this.itemOffsets[this.selectedIndex] - arrowWidth, arrowY, 0);
                            break;
                        }
                        case 11: {
                            this.level.paint(graphics);
                            break;
                        }
                    }
                    // The soft-key image stacks three label rows; drawing it shifted up by whole
                    // rows chooses which row shows through the clip.
                    final int softWidth = this.menu.softImage.getWidth();
                    final int softHeight = this.menu.softImage.getHeight() / 3;
                    final int softY = this.screenHeight - softHeight;
                    graphics.setClip(0, softY, softWidth, softHeight);
                    switch (this.state) {
                        case 1:
                        case 13: {
                            // The second row shows in the pause and volume screens, the first row
                            // while a level is in progress.
                            graphics.drawImage(this.menu.softImage, 0, softY - softHeight, 0);
                            break;
                        }
                        case 11: {
                            if (this.level != null && this.level.state == 3 && !this.level.levelClear) {
                                graphics.drawImage(this.menu.softImage, 0, softY, 0);
                                break;
                            }
                            break;
                        }
                    }
                    // The right corner shows the third row in the pause menu and instructions, or
                    // the second row once a level is cleared.
                    final int rightSoftX = this.screenWidth - softWidth;
                    graphics.setClip(rightSoftX, softY, softWidth, softHeight);
                    switch (this.state) {
                        case 1:
                        case 14: {
                            graphics.drawImage(this.menu.softImage, rightSoftX, softY - (softHeight << 1), 0);
                            break;
                        }
                        case 11: {
                            if (this.level != null && this.level.state == 3 && this.level.levelClear) {
                                graphics.drawImage(this.menu.softImage, rightSoftX, softY - softHeight, 0);
                                break;
                            }
                            break;
                        }
                    }
                }
                catch (Exception ex) {
                    // Printing the failure lets the loop still flush and pace the frame.
                    ex.printStackTrace();
                }
            }
            this.flushGraphics();
            final long currentTimeMillis2 = System.currentTimeMillis();
            // Frames aim for 50 ms: an 18 ms frame sleeps 32 ms, while a frame of 50 ms or more
            // still sleeps a full 50.
            if (50L <= currentTimeMillis2 - this.lastTickTime) {
                GameUtil.sleep(50L);
                continue;
            }
            GameUtil.sleep(50L - (currentTimeMillis2 - this.lastTickTime));
        }
    }

    /**
     * Reloads both images on every call, but measures the row offsets only the first time.
     */
    final void loadResources() {
        this.menuImage = GameUtil.loadImage("/gamemenustr.png");
        if (this.itemOffsets == null) {
            this.itemOffsets = new int[4];
            final int width = this.menuImage.getWidth();
            final int height = this.menuImage.getHeight();
            final int[] array = new int[width * height];
            this.menuImage.getRGB(array, 0, width, 0, 0, width, height);
            // for each of the four menu rows, find the first column whose color differs from the left edge
            for (int i = 0; i < 4; ++i) {
                // Samples the middle pixel line of each quarter: for height 80 these are y 10, 30,
                // 50 and 70.
                final int rowY = height * ((i << 1) + 1) / 8;
                final int edgeColor = array[rowY * width];
                // A row with no differing pixel keeps offset 0.
                for (int j = 0; j < width; ++j) {
                    if (array[rowY * width + j] != edgeColor) {
                        this.itemOffsets[i] = j;
                        break;
                    }
                }
            }
        }
        GameScreen.numberImage = GameUtil.loadImage("/numB2.png");
    }

    /**
     * Taps are checked in two passes: first against the current state's own layout, then against
     * both bottom corners as soft keys, so a tap there also counts as a soft key in every state.
     */
    protected final void pointerPressed(final int x, final int y) {
        if (this.state != 0 && this.state != 14) {
            if (this.state == 1) {
                final int width = this.menuImage.getWidth();
                final int itemHeight = this.menuImage.getHeight() / 4;
                final int menuX = (this.screenWidth - width) / 2;
                final int menuY = (this.screenHeight - (itemHeight << 2)) / 2;
                if (x > menuX && x < menuX + width && y > menuY && y < menuY + (itemHeight << 2)) {
                    final int item;
                    // Tapping the highlighted row acts as select; tapping another row only
                    // highlights it.
                    if ((item = (y - menuY) / itemHeight) == this.selectedIndex) {
                        this.keyPressed(-5);
                    }
                    else if (item >= 0 && item <= 3) {
                        this.selectedIndex = item;
                    }
                }
            }
            else if (this.state == 11) {
                if (this.level.state == 3) {
                    // The press position is only recorded here; pointerReleased decides whether it
                    // was a shot and pointerDragged whether it is aiming.
                    this.pointerDownY = y;
                    this.pointerDownX = x;
                }
            }
            else if (this.state == 13) {
                final int volumeWidth = this.menu.volumeImage.getWidth();
                final int volumeHeight = this.menu.volumeImage.getHeight() / 2;
                // The volume bar is six tiles wide and centred; tapping tile k, counted from 0,
                // sets volume k+1, so tile width 20 and x 45 into the bar give 45/20+1 = 3.
                final int volumeX = (this.screenWidth - volumeWidth * 6) / 2;

                final int volumeY = (this.screenHeight - volumeHeight) / 2;
                if (x > volumeX && x < volumeX + volumeWidth * 6 && y > volumeY && y < volumeY + volumeHeight) {
                    this.menu.volume = (x - volumeX) / volumeWidth + 1;
                }
                else if (x < volumeX && y > volumeY && y < volumeY + volumeHeight) {
                    // Taps level with the bar but to its left or right step the volume down or up
                    // by one.
                    this.keyPressed(-3);
                }
                else if (x > volumeX + volumeWidth * 6 && y > volumeY && y < volumeY + volumeHeight) {
                    this.keyPressed(-4);
                }
            }

        }
        else {
            this.menu.pointerPressed(x, y);
        }

        if (this.menu.softImage != null) {
            final int softWidth = this.menu.softImage.getWidth();
            // Hit areas at the bottom corners are half the soft image's height tall.
            final int softHeight = this.menu.softImage.getHeight() / 2;
            final int softY = this.screenHeight - softHeight;
            if (x > 0 && x < softWidth && y > softY && y < softY + softHeight) {
                this.keyPressed(-6);
            }

            final int rightSoftX = this.screenWidth - softWidth;

            if (x > rightSoftX && x < rightSoftX + softWidth && y > softY && y < softY + softHeight) {
                this.keyPressed(-7);
            }
        }
    }

    protected final void pointerReleased(final int x, final int y) {
        if (this.state != 0 && this.state != 14) {
            if (this.state == 1) {
                return;
            }

            if (this.state == 11) {
                if (this.level.state == 3) {
                    // A release fires only for a short tap: no drag began, pointerDownY is greater
                    // than boardY, x is left of the board's right edge and moved under 5 px; below
                    // dangerY the tap must also fall within one cell width from panelX.
                    if (!this.level.gameOver && !this.dragging && this.pointerDownY > this.level.boardY && x < this.level.boardX + this.level.boardWidth && Math.abs(x - this.pointerDownX) < 5 && (x >= this.level.panelX || y <= this.level.dangerY) && (x <= this.level.panelX + this.level.cellWidth || y <= this.level.dangerY)) {
                        this.keyPressed(-5);
                    }
                    // Resetting to -999 stops later drag events from aiming until the next press.
                    this.dragging = false;
                    this.pointerDownY = -999;
                    this.pointerDownX = -999;
                    return;
                }
                return;
            }

            return;
        }
        else {
            this.menu.pointerReleased(x, y);
        }
    }

    protected final void pointerDragged(final int x, final int y) {
        if (this.state != 0 && this.state != 14) {
            if (this.state == 1) {
                return;
            }
            if (this.state == 11 && this.level.state == 3) {
                // pointerDownY >= 0 means a press during play was recorded.
                if (!this.level.gameOver && this.pointerDownY >= 0) {
                    // Once dragging, each event turns the aim 2 units toward the movement and
                    // leaves the reference one pixel behind, so even an event at the same x keeps
                    // turning the same way.
                    if (this.dragging) {
                        if (x - this.pointerDownX > 0) {
                            this.level.rotateAim(2);
                            this.pointerDownX = x - 1;
                        }
                        else if (this.pointerDownX - x > 0) {
                            this.level.rotateAim(-2);
                            this.pointerDownX = x + 1;
                        }
                    }
                    else if (Math.abs(x - this.pointerDownX) > this.screenWidth / 30) {
                        this.dragging = true;
                    }
                }
                return;
            }
            return;
        }
        else {
            this.menu.pointerDragged(y);
        }
    }

    protected final void hideNotify() {
        System.out.println("pause");
        this.hidden = true;
        this.pauseIfPlaying();
    }

    private void pauseIfPlaying() {
        // Only live play is paused, by acting as the left soft key, which opens the pause menu;
        // resumeNeeded records that the pause was automatic.
        if (this.state == 11 && this.level.state == 3 && !this.level.gameOver) {
            this.keyPressed(-6);
            GameConfig.music.setVolume(0);
            this.resumeNeeded = true;
        }
    }

    protected final void showNotify() {
        System.out.println("resume");
        // resumeIfPaused runs before hidden is cleared; if the screen is still sideways, the loop
        // then pauses play again.
        if (this.hidden) {
            this.resumeIfPaused();
            this.hidden = false;
        }
    }

    private void resumeIfPaused() {
        if (this.resumeNeeded) {
            // In the pause menu the right soft key leaves through changeState, restoring the level
            // clock.
            this.keyPressed(-7);
            this.resumeNeeded = false;
            GameConfig.music.setVolume(100 * this.menu.volume / this.menu.maxVolume);
        }
    }
}
