/*
 * Fixed logical screen size of 240 by 320 that layouts are computed from.
 */
package Main;

public final class ScreenSize {
    static int width = 240;
    static int height = 320;
}
