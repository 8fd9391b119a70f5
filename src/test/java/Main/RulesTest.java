/*
 * Pins down the rules the features rest on: text wrapping, the best times read back at start, code
 * entry with nothing typed, menu wrap-around, which jewels the magnet picks, when a level counts
 * as clear, the time limit and the pause menu's entries. Like JobsTest, each test runs in a fresh
 * GameMID and reaches private fields through Gamer's helpers. Where the test and the game thread
 * both touch the board, the test pauses the level or waits on the thread.
 */
package Main;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.Test;

// The rules that the jobs rest on
public class RulesTest extends Gamer {

    @Test
    public void wrapTextBreaksAfterASeparatorWithinTheWidthAndAtEachNewLine() {
        Font font = MenuCanvas.font;
        String text = "one two three four five six seven eight nine ten";
        Vector lines = GameUtil.wrapText(text, font, 60, " ");
        assertTrue(lines.size() > 2);
        StringBuffer all = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            // Each line must fit in 60 px, end on the separator unless it is the last line, and
            // together the lines must rebuild the text, so nothing is lost.
            assertTrue(line, font.stringWidth(line) <= 60);
            assertTrue(line, i == lines.size() - 1 || line.endsWith(" "));
            all.append(line);
        }
        assertEquals(text, all.toString());
        // A newline forces a break and is left out of both lines.
        assertEquals("[first, second]", GameUtil.wrapText("first\nsecond", font, 160, " ").toString());
        // Empty text gives no lines at all.
        assertEquals(0, GameUtil.wrapText("", font, 160, " ").size());
        // A character wider than the whole line still gets a line of its own, so wrapping always
        // moves on.
        assertEquals("[W, W]", GameUtil.wrapText("WW", font, 1, " ").toString()); // each wider than the line
    }

    @Test
    public void aLaterStartReadsTheBestTimesBackAndOpensAClearedLevelAtOnce() throws Exception {
        RecordManager records = new RecordManager("jp_besttime"); // as an earlier run left it: level 2 cleared in 2:10
        // Nine records, the one for index 1 holding 130 s and all the others -1.
        for (int i = 0; i < 9; i++) records.addRecord(i == 1 ? 130 : -1);
        records.closeStore();
        menu();
        assertEquals(130, MenuCanvas.bestTimes[1]);
        assertFalse(MenuCanvas.levelUnlocked[0]);
        // A stored time sets that level's unlock flag, so select, right, select opens index 1 with
        // no code, while index 0 stays locked.
        assertTrue(MenuCanvas.levelUnlocked[1]);
        key(-5, '6', -5);
        await(screen, "state", new Integer(11));
        assertEquals(1, screen.level.level);
    }

    @Test
    public void anEmptyCodeIsWrongAndTheRightSoftKeyLeavesAnEmptyCode() throws Exception {
        menu();
        // The second select submits an empty code, which is rejected and leaves passwordStage at
        // 2.
        key(-5, '6', -5, -5);
        assertEquals(new Integer(2), get(screen.menu, "passwordStage"));
        // With one digit typed, -7 only deletes it and stays in code entry; a second -7 on the
        // empty code leaves to level select.
        key('7', -7);
        assertEquals(Boolean.TRUE, get(screen.menu, "passwordMode"));
        key(-7);
        assertEquals(Boolean.FALSE, get(screen.menu, "passwordMode"));
        assertEquals(1, MenuCanvas.state);
    }

    @Test
    public void theMainMenuWrapsAroundBothWays() throws Exception {
        menu();
        // Left from the first item wraps to exit, state 5; after -7, right from exit wraps back to
        // level select.
        key(-3, -5);
        assertEquals(5, MenuCanvas.state);
        key(-7, '6', -5);
        assertEquals(1, MenuCanvas.state);
    }

    @Test
    public void theMagnetPicksTheTouchingJewelsOfItsColourOnBothSidesOnly() throws Exception {
        GameBoard level = play();
        key(-6); // paused: the game's thread leaves the board to the test
        int[][] cells = (int[][]) get(level, "cells");
        int colour = ((Integer) get(level, "currentColor")).intValue();
        // Every column from 1 on is cleared, and column 0 keeps its cells.
        for (int r = 0; r < cells.length; r++) for (int c = 1; c < cells[r].length; c++) cells[r][c] = 0;
        cells[2][4] = cells[2][6] = colour;
        // colour % 3 + 1 differs from colour for every value from 1 to 6, for example 3 gives 1,
        // so the jewel above is of another colour.
        cells[1][5] = colour % 3 + 1;
        set(level, "velX", new Integer(0));
        set(level, "velY", new Integer(1000));
        set(level, "ballX", new Integer((level.boardX + 5 * level.cellWidth) * 1000)); // on row 2, column 5
        set(level, "ballY", new Integer((level.boardY + 2 * 13 + 1) * 1000));
        // A single update with the ball moving straight down into row 2, column 5; positions are
        // in thousandths of a pixel and rows are 13 pixels high.
        level.update();
        assertTrue(cells[2][4] >= 11);
        assertTrue(cells[2][6] >= 11);
        // Both same-coloured neighbours burst, while the jewel of another colour above stays
        // whole.
        assertEquals(colour % 3 + 1, cells[1][5]);
    }

    @Test
    public void theLevelIsClearOnlyWhenNoSatinIsLeft() throws Exception {
        GameBoard level = play();
        byte[][] satin = (byte[][]) get(level, "hitCounts");
        for (int r = 0; r < satin.length; r++) for (int c = 0; c < satin[r].length; c++) satin[r][c] = 3;
        // One unworn cell among fully worn ones has to keep the level unrecordable.
        satin[2][5] = 0;
        // Gives the game thread time to set recordable, if it were going to.
        Thread.sleep(300);
        assertEquals(Boolean.FALSE, get(level, "recordable"));
        satin[2][5] = 3;
        await(level, "recordable", Boolean.TRUE);
    }

    @Test
    public void theGameIsOverAtTheTimeLimitWhereTheMagnetNoLongerFiresButThePauseMenuOpens() throws Exception {
        GameBoard level = play();
        set(level, "elapsedSeconds", new Integer(MenuCanvas.levelTimeLimits[0] - 1));
        await(level, "gameOver", Boolean.TRUE);
        // The clock stops at exactly the limit instead of running past it.
        assertEquals(new Integer(MenuCanvas.levelTimeLimits[0]), get(level, "elapsedSeconds"));
        key(-5);
        // Fire has no effect once the game is over, yet -6 still opens the pause menu.
        assertEquals(new Integer(0), get(level, "velY"));
        key(-6);
        assertEquals(1, screen.state);
    }

    @Test
    public void thePauseMenuSetsTheVolumeShowsTheInstructionsRestartsAndLeaves() throws Exception {
        GameBoard level = play();
        key(-6);
        tap(120, 145); // picks the volume
        tap(120, 145); // opens it
        assertEquals(13, screen.state);
        key(-4);
        assertEquals(4, screen.menu.volume);
        // Back out of volume, '8' moves down to instructions and select opens them: screen state
        // 14, with the menu in its instructions state 4.
        key(-6, '8', -5);
        assertEquals(14, screen.state);
        assertEquals(4, MenuCanvas.state);
        key(-7);
        set(level, "elapsedSeconds", new Integer(50));
        // From instructions, up twice reaches the restart entry, which resumes play with
        // elapsedSeconds reset to 0.
        key(-1, -1, -5);
        assertEquals(11, screen.state);
        assertEquals(new Integer(0), get(level, "elapsedSeconds"));
        key(-6);
        key(-1); // wraps to the last entry
        key(-5);
        // The last entry leaves play for level select, and the screen returns to state 0.
        await(MenuCanvas.class, "state", new Integer(1));
        assertEquals(0, screen.state);
    }
}
