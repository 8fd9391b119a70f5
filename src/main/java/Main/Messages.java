/*
 * Holds the fixed about and instructions texts as static strings. Each \n marks a forced line
 * break if the text is split with wrapText, and runs of \n, including those at the end, give empty
 * lines.
 */
package Main;

/**
 * Both fields are package-private, static and not final, so other classes read them directly.
 */
public final class Messages{
    //about
    static String aboutText="Jewel Picker v1.0.0\n"+
                             "Mobile Game\n"+
                             "Copyright, 2013\n"+
                             "Acme Games Studio\n" +
                             "www.studio.example\n" +
                             "All rights reserved.\n"+
                             "For feedback:\n" +
                             "feedback@studio.example\n";
    //instructions
    static String instructionsText="Play as Jack the professional Jewel Picker aka. Thief! All the jewels are ripe for the picking with his Ultra-Unique Slingshot-driven Jewel-attracting U-MAGNET! Each stage reveals a secret code to unlock the next stage - please, please, do memorise the code.\n" +
                             "NOW, pick this game, and get down to your jewel picking today!\n\n" +
                             "Instructions:\n" +
                             "Use left/right keys to aim, and fire key to release the U-Magnet into the sea of jewels! Jewels of same colour as the U-Magnet get picked and bagged. All the REAL jewels rest on a satin background.\n"+
                             "Objective of the game is to pick and clean out the jewels AND the satin background, and do this in the quickest time. Each stage reveals a secret code as the satin background disappears. Remember this code to unlock the next stage.\n"+
                             "Happy picking. Enjoy!\n\n\n";
    
}
