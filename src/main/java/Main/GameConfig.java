package Main;

import javax.microedition.lcdui.Font;

/**
 * Shared tuning values read by other classes; all are mutable statics.
 */
public final class GameConfig {
    
    static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    static int scrollStep=8;//pixels the about and instructions texts scroll per frame of a held key
    static MusicPlayer music;
    static int topMargin=70;
    static int panelWidth=160;
    static int panelHeight=180;
    static int menuCenterY=294;
    static int borderWidth=5;
    static int logoGridCols=19;
    static int logoGridRows=15;
    /**
     * Poll interval for GameUtil.sleep, so a wait can overshoot by up to this many milliseconds.
     */
    static int sleepMillis=10;
}
