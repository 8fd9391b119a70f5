/*
 * Checks each feature of the game end to end. Every test gets a freshly started GameMID from the
 * Phone runner and reaches the menu or a level through Gamer's helpers. It then sends key codes
 * and taps and reads the game's static and private fields by reflection. The game's own thread
 * keeps running, so any value that thread changes is checked through await or a polling loop,
 * while values a key or tap handler sets are checked at once. Best times live in the record store
 * jp_besttime, which two tests open directly.
 */
package Main;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

// One test for each job of the game, through GameMID as the phone starts it
public class JobsTest extends Gamer {

    @Test
    public void startShowsTheLogosAndTheLoadingScreenThenTheMenuAndCreatesTheBestTimes() throws Exception {
        // Distinct MenuCanvas states in the order they were seen, with repeats collapsed, so the
        // whole start sequence can be compared as one list.
        Vector seen = new Vector();
        // Samples every 5 ms until state 0 appears or 20 s pass, so a state that lasts less than
        // one sample can go unrecorded.
        for (long end = System.currentTimeMillis() + 20000; !seen.contains(new Integer(0)) && System.currentTimeMillis() < end; Thread.sleep(5))
            if (seen.isEmpty() || !seen.lastElement().equals(new Integer(MenuCanvas.state))) seen.addElement(new Integer(MenuCanvas.state));
        assertEquals("[21, 22, 20, 0]", seen.toString());
        RecordManager records = new RecordManager("jp_besttime");
        // A first start writes nine records, one per level, and each one holds -1.
        assertEquals(9, records.store.getNumRecords());
        // Record ids count from 1, so level index i is stored in record i + 1.
        for (int i = 1; i <= 9; i++) assertEquals(-1, records.readRecord(i));
        records.closeStore();
    }

    @Test
    public void mainMenuStepsThroughItsItemsAndOpensThem() throws Exception {
        menu();
        // Right and '6' each step to the next item, left steps back and '5' opens the item: level
        // select, settings, about, settings, then open, which gives state 2.
        key(-4, '6', -3, '5');
        assertEquals(2, MenuCanvas.state);
        // Leaving settings keeps settings highlighted, so the right arrow followed by a tap on the
        // item reaches about, state 3.
        key(-6);
        tap(180, 280); // right arrow
        tap(120, 280); // the item itself
        assertEquals(3, MenuCanvas.state);
    }

    @Test
    public void levelSelectMovesScrollsAndOpensLevelOneOnTheSecondTap() throws Exception {
        menu();
        // From the first item, select opens level select, state 1.
        key(-5);
        assertEquals(1, MenuCanvas.state);
        // An upward drag of 100 pixels moves the selection to index 2.
        drag(120, 250, 150);
        assertEquals(new Integer(2), get(screen.menu, "currentLevel"));
        key('4', -3, '6');
        // The game thread animates levelScroll, so the test waits for it to reach the top before
        // tapping by screen position.
        await(screen.menu, "levelScroll", new Integer(0));
        // A first tap on a tile only selects it, here index 0; only a second tap on the selected
        // tile opens the level.
        tap(60, 160);
        assertEquals(new Integer(0), get(screen.menu, "currentLevel"));
        assertEquals(1, MenuCanvas.state);
        tap(60, 160);
        await(screen, "state", new Integer(11));
        assertEquals(0, screen.level.level);
    }

    @Test
    public void aLockedLevelAsksForTheCodeOfTheLevelBeforeIt() throws Exception {
        menu();
        // The second level is locked on a fresh start, so opening it enters code entry instead.
        key(-5, '6', -5);
        assertEquals(Boolean.TRUE, get(screen.menu, "passwordMode"));
        // Four digits and -6 submit the code; this one is rejected, which leaves passwordStage at
        // 2 with the digits cleared.
        key('1', '2', '3', '4', -6);
        assertEquals(new Integer(2), get(screen.menu, "passwordStage"));
        assertEquals("", get(screen.menu, "enteredDigits"));
        // -7 removes the last digit: 5, 6, 8, 9 gives "5689", the delete leaves "568", and '4'
        // makes "5684".
        key('5', '6', '8', '9', -7, '4');
        assertEquals("5684", get(screen.menu, "enteredDigits"));
        Thread.sleep(200); // the buttons are drawn
        // The button's corner is read from the fields that the drawing code fills in, which is why
        // the test sleeps first; the tap lands 5 px inside it.
        tap(((Integer) get(screen.menu, "passwordButtonX")).intValue() + 5, ((Integer) get(screen.menu, "passwordButtonY")).intValue() + 5);
        await(screen, "state", new Integer(11));
        assertEquals(1, screen.level.level);
    }

    @Test
    public void settingsSetTheVolumeFromZeroToSix() throws Exception {
        menu();
        key(-4, -5);
        assertEquals(2, MenuCanvas.state);
        key(-4);
        // One right press in settings sets the volume to 4.
        assertEquals(4, screen.menu.volume);
        tap(165, 155); // the sixth step
        key('6');
        assertEquals(6, screen.menu.volume);
        // Six presses already reach 0, and the seventh shows that the volume stops there.
        for (int i = 0; i < 7; i++) key(-3);
        assertEquals(0, screen.menu.volume);
        key(-6);
        assertEquals(0, MenuCanvas.state);
    }

    @Test
    public void aboutAndInstructionsShowTheWrappedTextsAndScroll() throws Exception {
        menu();
        key(-4, -4, -5);
        assertEquals(3, MenuCanvas.state);
        assertEquals("Jewel Picker v1.0.0", screen.menu.lines.elementAt(0));
        key(-7, -4, -5);
        assertEquals(4, MenuCanvas.state);
        // Vector.equals compares element by element, so the shown lines must match a fresh wrap at
        // the panel width exactly.
        assertEquals(GameUtil.wrapText(Messages.instructionsText, MenuCanvas.font, GameConfig.panelWidth, " "), screen.menu.lines);
        drag(120, 250, 150);
        // Dragging 100 pixels scrolls the text by exactly 100.
        assertEquals(100, screen.menu.scrollOffset);
        // Holding down moves the text on past the dragged 100; holding up for 1.5 s brings it back
        // to 0 and no further.
        hold(-2, 300);
        assertTrue(screen.menu.scrollOffset > 100);
        hold(-1, 1500);
        assertEquals(0, screen.menu.scrollOffset);
        key(-7);
        assertEquals(0, MenuCanvas.state);
    }

    @Test
    public void exitAsksAndTheLeftSoftKeyEndsTheMIDlet() throws Exception {
        menu();
        // Four right presses from level select reach exit, the fifth item.
        for (int i = 0; i < 4; i++) key(-4);
        key(-5);
        assertEquals(5, MenuCanvas.state);
        // -7 answers the question with no, and exit stays highlighted, so select asks again.
        key(-7);
        assertEquals(0, MenuCanvas.state);
        key(-5);
        // The MIDlet stays current while the question shows; -6 then ends it, and the emulator no
        // longer holds it as current.
        assertSame(GameMID.instance, MIDletBridge.getCurrentMIDlet());
        key(-6);
        assertNotSame(GameMID.instance, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void playAimsFiresAndPicksJewelsOfTheMagnetsColour() throws Exception {
        GameBoard level = play();
        level.rotateAim(72); // to the right-hand limit, 161
        // Back 70 from 161 gives 91, and the nudge then goes to 89, so the aim never rests on 90.
        level.rotateAim(-70);
        level.nudgeLeft(); // up, from 91: across the vertical
        assertEquals(new Integer(89), get(level, "aimAngle"));
        // The hold reaches the game thread's key states, which keep turning the aim while the key
        // stays down.
        hold(-3, 300);
        assertTrue(((Integer) get(level, "aimAngle")).intValue() < 90);
        int jewels = jewels(level);
        // The game pushes jewels in on its own; this waits up to 10 s for the count to rise.
        for (long end = System.currentTimeMillis() + 10000; jewels(level) <= jewels; Thread.sleep(50))
            assertTrue("no jewel was pushed in", System.currentTimeMillis() < end);
        // Up to five shots; each one waits until jewels fly or the magnet stops (velY back to 0),
        // and the loop ends at the first shot that picks any.
        for (int shot = 0; shot < 5 && level.flyingCount == 0; shot++) {
            key(-5);
            assertTrue(((Integer) get(level, "velY")).intValue() != 0);
            while (level.flyingCount == 0 && ((Integer) get(level, "velY")).intValue() != 0) Thread.sleep(5);
        }
        assertTrue("no jewel was picked", level.flyingCount > 0);
        int[][] cells = (int[][]) get(level, "cells");
        for (int r = 0; r < cells.length; r++) for (int c = 0; c < cells[r].length; c++) // a burst shows the colour picked
            if (cells[r][c] >= 11) assertEquals(((Integer) get(level, "currentColor")).intValue() - 1, (cells[r][c] - 11) / 5);
        assertTrue(((Integer) get(level, "poppedCount")).intValue() > 0);
        int worn = 0;
        byte[][] satin = (byte[][]) get(level, "hitCounts");
        // hitCounts holds the wear on each satin cell, so any hit makes the sum positive.
        for (int r = 0; r < satin.length; r++) for (int c = 0; c < satin[r].length; c++) worn += satin[r][c];
        assertTrue("the satin was not worn", worn > 0);
    }

    // jewels on the board: cells holding a colour
    private static int jewels(GameBoard level) throws Exception {
        int[][] cells = (int[][]) get(level, "cells");
        int n = 0;
        // Only the values 1 to 6 count as jewels; empty cells and bursts are left out.
        for (int r = 0; r < cells.length; r++) for (int c = 0; c < cells[r].length; c++) if (cells[r][c] >= 1 && cells[r][c] <= 6) n++;
        return n;
    }

    @Test
    public void clearingTheSatinSavesTheBestTimeAndUnlocksTheLevel() throws Exception {
        GameBoard level = play();
        byte[][] satin = (byte[][]) get(level, "hitCounts");
        // Every satin cell is set to 3, which is what the game thread needs before it sets
        // recordable.
        for (int r = 0; r < satin.length; r++) for (int c = 0; c < satin[r].length; c++) satin[r][c] = 3;
        set(level, "elapsedSeconds", new Integer(75));
        await(level, "recordable", Boolean.TRUE);
        key(-5);
        await(level, "levelClear", Boolean.TRUE);
        // At least 75 rather than exactly 75, because the clock may tick on before the level ends.
        assertTrue(MenuCanvas.bestTimes[0] >= 75);
        assertTrue(MenuCanvas.levelUnlocked[0]);
        RecordManager records = new RecordManager("jp_besttime");
        assertEquals(MenuCanvas.bestTimes[0], records.readRecord(1));
        records.closeStore();
        // -7 leaves the cleared level for level select, menu state 1, with the screen back in
        // state 0.
        key(-7);
        await(MenuCanvas.class, "state", new Integer(1));
        assertEquals(0, screen.state);
    }

    @Test
    public void thePauseMenuResumesWithoutCountingThePausedTime() throws Exception {
        GameBoard level = play();
        key(-6);
        assertEquals(1, screen.state);
        // Resuming moves startTime forward by at least the paused second, so the time spent paused
        // is not counted as play.
        long start = level.startTime;
        Thread.sleep(1000);
        key(-7);
        assertEquals(11, screen.state);
        assertTrue(level.startTime - start >= 1000);
    }

    @Test
    public void thePhonePausesAndResumesPlayAndALandscapeScreenPausesIt() throws Exception {
        GameBoard level = play();
        // pauseApp stands for the phone pausing the game and showNotify for the phone showing it
        // again.
        GameMID.instance.pauseApp();
        assertEquals(1, screen.state);
        screen.showNotify();
        assertEquals(11, screen.state);
        // Turning the screen to landscape pauses play and draws a black notice; turning it upright
        // resumes play.
        turn(320, 240);
        await(screen, "state", new Integer(1));
        Thread.sleep(300);
        assertEquals(0x000000, pixel(0, 0)); // the notice to turn the phone upright
        turn(240, 320);
        await(screen, "state", new Integer(11));
        Thread.sleep(300);
        assertEquals(0x143228, pixel(0, 200)); // the board's background again
        assertFalse(level.gameOver);
    }

    @Test
    public void theMusicPlaysInALoopFromTheStart() throws Exception {
        menu();
        // The MusicPlayer's loop count of -1 restarts the tune, so its media time must rise and
        // also drop back at least once.
        Player music = GameConfig.music.player;
        long last = music.getMediaTime();
        int ahead = 0, back = 0;
        for (int i = 0; i < 45; i++) { // 4.5 s: past the end of the tune
            Thread.sleep(100);
            long now = music.getMediaTime();
            if (now > last) ahead++;
            if (now < last) back++;
            last = now;
        }
        assertTrue("the music did not play", ahead > 0);
        assertTrue("the music did not start again", back > 0);
        assertEquals(Player.STARTED, music.getState());
    }
}
