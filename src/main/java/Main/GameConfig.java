package Main;

import javax.microedition.lcdui.Font;

public final class GameConfig {
    
    static Font font = Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, javax.microedition.lcdui.Font.STYLE_PLAIN, javax.microedition.lcdui.Font.SIZE_SMALL);
    static int cellSize=8;//Each tile consists of cellSizeXcellSize pixels
    static MusicPlayer sprites;
    static int topMargin=70;
    static int panelWidth=160;
    static int panelHeight=180;
    static int fieldHeight=294;
    static int borderWidth=5;
    static int hudHeight=19;
    static int iconSize=15;
    static int sleepMillis=10;
}
