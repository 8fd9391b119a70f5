package Main;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

// Drives the running game as a player does: keys, taps and the phone's own events
@RunWith(Phone.class)
public abstract class Gamer {

    GameScreen screen;

    // waits through the logos and the loading screen for the main menu
    GameScreen menu() throws Exception {
        // MenuCanvas.class stands for its static field; state 0 is the main menu.
        await(MenuCanvas.class, "state", new Integer(0));
        return screen = (GameScreen) Display.getDisplay(GameMID.instance).getCurrent();
    }

    // opens level 1 from the main menu and waits until the magnet can be fired
    GameBoard play() throws Exception {
        menu();
        key(-5, -5);
        // 11 is the screen's playing state.
        await(screen, "state", new Integer(11));
        while (screen.level.launchDelayUntil > System.currentTimeMillis()) Thread.sleep(20);
        return screen.level;
    }

    void key(int... codes) {
        // Calls the screen's handler straight from the test thread, unlike hold, which goes
        // through the phone.
        for (int i = 0; i < codes.length; i++) screen.keyPressed(codes[i]);
    }

    // holds a key down through the phone, so that the game thread sees it in its key states
    static void hold(int code, long millis) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        Thread.sleep(millis);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
        // Gives the game thread time to see the release before the test goes on.
        Thread.sleep(100);
    }

    void tap(int x, int y) {
        screen.pointerPressed(x, y);
        screen.pointerReleased(x, y);
    }

    void drag(int x, int fromY, int toY) {
        screen.pointerPressed(x, fromY);
        screen.pointerDragged(x, (fromY + toY) / 2);
        screen.pointerDragged(x, toY);
        screen.pointerReleased(x, toY);
    }

    // turns the phone's screen to the given size, as the emulator's window does when it is resized
    static void turn(int width, int height) {
        Rectangle r = new Rectangle(0, 0, width, height);
        J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        display.setDisplayRectangle(r);
        display.setDisplayPaintable(r);
        // Tells the shown screen of its new size, as a real resize would.
        MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
    }

    // the colour of a pixel of what the game last drew
    int pixel(int x, int y) throws Exception {
        int[] rgb = new int[1];
        ((Image) get(screen, "offscreenBuffer")).getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte so colours compare as 0xRRGGBB.
        return rgb[0] & 0xffffff;
    }

    // a field of the game, private ones included; a Class stands for its static fields
    static Object get(Object o, String name) throws Exception {
        // A null receiver reads a static field.
        return field(o, name).get(o instanceof Class ? null : o);
    }

    static void set(Object o, String name, Object value) throws Exception {
        field(o, name).set(o instanceof Class ? null : o, value);
    }

    private static Field field(Object o, String name) throws Exception {
        // getDeclaredField sees only a class's own fields, so inherited ones are looked up the
        // superclass chain.
        for (Class k = o instanceof Class ? (Class) o : o.getClass(); ; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // At the top of the chain the field does not exist, and the last lookup's
                // exception is rethrown.
                if (k.getSuperclass() == null) throw e;
            }
        }
    }

    // waits, for at most 20 s, until the game's own thread sets the field to the value
    static void await(Object o, String name, Object value) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // Field.get boxes primitives, so value must be the matching wrapper, e.g. an Integer for
        // an int field.
        while (!value.equals(get(o, name))) {
            assertTrue(name + " never became " + value + ", it is " + get(o, name), System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
