package Main;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {

    Player player;

    // Loops the MIDI resource without end, silent until a level sets its volume
    public MusicPlayer(String s){
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(s), "audio/midi");
            // Controls are only available once the player is realized, so getControl in setVolume
            // needs this first.
            player.realize();
            player.setLoopCount(-1);
            setVolume(0);
            player.start();
        } catch (Exception e) { // no sound on this phone: the game plays on silently
            e.printStackTrace();
            player = null;
        }
    }

    // Sets the music's volume in percent
    public final void setVolume(int i){
        // player is null when creation failed, and a phone may offer no VolumeControl; either way
        // this does nothing.
        VolumeControl volume = player == null ? null : (VolumeControl) player.getControl("VolumeControl");
        if (volume != null) volume.setLevel(i);
    }
}
