/*
 * MIDlet entry point: the constructor stores itself in instance, creates a GameScreen and makes it
 * current; pauseApp and startApp both forward to that screen's hideNotify.
 */
package Main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMID extends MIDlet{
    private Display display;
    private static GameScreen screen;
    static GameMID instance;

    public GameMID() { //start the application
        instance = this;
        display = Display.getDisplay(this);
        screen = new GameScreen(false);
        display.setCurrent(screen);//set the current screen
    }

    protected void destroyApp(boolean b) { }

    protected void pauseApp() {
        if (screen!=null) screen.hideNotify();
    }

    protected void startApp() {
        if (screen!=null) screen.hideNotify();
    }
}
