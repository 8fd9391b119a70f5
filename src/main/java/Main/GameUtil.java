/*
 * Static helpers for the game: a bounded random integer, a polling delay, a loader for image
 * resources stored byte-reversed, and a wrapper that splits text into lines fitting a pixel width.
 * Only randomInt keeps state, its seed counter.
 */
package Main;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class GameUtil {

    private static int seedCounter=0;

    /**
     * Returns a value in [a,b], or 0 when a>b, using a fresh Random seeded from the time plus the
     * counter so that calls in the same millisecond differ. Example: a=3,b=5 gives nextInt()%3 in
     * -2..2, made 0..2 by the sign flip, then 3..5.
     */
    public static int randomInt(int a,int b){
        seedCounter+=2;
        Random rand=new Random(System.currentTimeMillis()+(seedCounter<<1));
        int i=0;
        if (a<=b){
            i=rand.nextInt() % ((b+1)-a);
            if (i<0) i=-i;
            i=a+i;
        }
        seedCounter++;
        return i;
    }

    /**
     * Polls in GameConfig.sleepMillis steps, so the wait may overshoot by up to one step; an
     * interrupt ends it silently.
     */
    public static void sleep(long millis){
        try{
            long l=System.currentTimeMillis();
            while (System.currentTimeMillis()-l<millis) Thread.sleep(GameConfig.sleepMillis);
        }
        catch (InterruptedException e){
        }
    }

    // Loads an image whose resource bytes are stored in reverse order; the last 4 characters of the path are dropped
    public static Image loadImage(String path) {
        Image tempImg=null;
        byte[] bytes=null;
        path=path.substring(0, path.length()-4);
        try {
            DataInputStream dataStream=new DataInputStream(new Object().getClass().getResourceAsStream(path) );
            bytes=new byte[dataStream.available()];
            dataStream.read(bytes);
            byte[] reversed = new byte[bytes.length];
            for (int i=0;i<bytes.length;i++) reversed[i]=bytes[bytes.length-1-i];
            bytes=null;
            tempImg=Image.createImage(new ByteArrayInputStream(reversed));
            dataStream.close();
        } catch(IOException e) {
            bytes=null;
            e.printStackTrace();
        }
        return tempImg;
    }

    // Splits text into lines no wider than linew, preferring to break after one of the separator characters
    public static Vector wrapText(String text,Font font,int linew,String separators){
        Vector vec=new Vector();
        String str=text;
        int i,j=1;
        try{
            // Each pass cuts one line from the front of str; j keeps the last line's length as the
            // starting point for the next search.
            while (!str.equals("")){
                i=str.indexOf("\n");
                if ((i>0)&&(font.stringWidth(str.substring(0, i-1))>linew)) i=-1;
                if (i==-1){
                    if (j>str.length()) i=str.length();
                    else{
                        i=j;
                        int k=1;
                        if (font.stringWidth(str.substring(0, i))>linew) k=-1;
                        // Steps i by k until the first i chars fit and the first i+1 do not.
                        if (i<str.length()) do{
                                if ((font.stringWidth(str.substring(0, i))<=linew)&&
                                    (font.stringWidth(str.substring(0, i+1))>linew)) break;
                                i+=k;
                            }
                            while (i!=str.length());
                        if (i==0) i=1; // a character wider than the line stands alone
                    }
                    if (!separators.equals("")){
                        j=i;
                        // Backs i up to just after the last separator in the line; if there is
                        // none, i returns to the width break j.
                        if (i<str.length()) do{
                                if (separators.indexOf(str.substring(i-1, i))!=-1){
                                    break;
                                }
                            }
                            while (--i!=0);
                        if (i==0) i=j;
                    }
                }
                j=i;
                // When str starts with a newline, i is 0, so an empty line is added and the
                // newline is dropped; this is how \n\n gives a blank line.
                vec.addElement(str.substring(0, i));
                if (i==str.length()) str="";
                else{
                    str=str.substring(i);
                    if (str.substring(0, 1).equals("\n")) str=str.substring(1);
                }
            }
        }
        catch (Exception e){
            System.out.println("wrapText:" + e);
        }
        return vec;
    }
}
