/*
 * Plays MIDI data through one javax.microedition.media Player and keeps the clips it receives
 * under id names. addSound stores the bytes under the decimal id and plays them at once, and
 * playMidi closes any previous player before creating a new one. setVolume starts, adjusts or
 * stops the current player and saves the level that later playMidi calls use. promptPlay either
 * runs an ItemLoadAction straight away or offers a menu of choices that wrap it, depending on
 * state.
 */
package game2;

import game2.main.GameCore;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {

    /**
     * Starts at -1. When it is 0, promptPlay does nothing; when it is 1, the load action runs
     * without asking.
     */
    int state = -1;
    private Player player;
    public static SoundPlayer instance;
    private Vector sounds;
    private int volume;
    private Vector names;

    static {
        Static.regClass(69);
        cinitclone();
    }

    public static void cinitclone() {
        instance = new SoundPlayer();
    }

    public final void promptPlay(String name, byte id) {
        if (state == 0) {
            return;
        }
        Callback callback = new ItemLoadAction(this, id);
        if (state == 1) {
            callback.run2();
        } else {
            Vector itemList = new Vector();
            // During a cutscene the avatar is saved and the action runs without showing the menu.
            if (Inventory.inCutscene) {
                AvatarScreen.getInstance().saveAvatar(AvatarScreen.getInstance().avatarType / 10);
                callback.run2();
                return;
            }
            // Three entries wrap the same callback in different wait actions; the reset entry gets
            // this player instead.
            itemList.addElement(new MenuItem(Strings.soundOptionLabels[1], new Wait50Action(callback)));
            itemList.addElement(new MenuItem(Strings.soundOptionLabels[2], new Wait100Action(callback)));
            itemList.addElement(new MenuItem(Strings.soundResetLabel, new ResetFlagAction(this)));
            itemList.addElement(new MenuItem(Strings.soundOptionLabels[0], new Wait20Action(callback)));
            GameCore.showMenu(name, itemList);
        }
    }

    public final int indexOfName(String name) {
        if (names == null) {
            names = new Vector();
        }
        // Linear search; the index lines up with sounds because addSound grows both vectors
        // together.
        for (int i = 0; i < names.size(); i++) {
            if (((String) names.elementAt(i)).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public final void addSound(byte data[], byte id) {
        // Both vectors are created together so their indexes stay paired; this replaces any names
        // vector that indexOfName created earlier.
        if (sounds == null) {
            sounds = new Vector();
            names = new Vector();
        }
        try {
            // For example, id 7 is stored under "7", and a negative byte keeps its minus sign.
            names.addElement(new StringBuffer().append(id).toString());
            sounds.addElement(data);
            SoundPlayer.instance.playMidi(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stopPlayer() {
        if (player != null) {
            // 400 is Player.STARTED, so only a started player is stopped before it is closed.
            if (player.getState() == 400) {
                try {
                    player.stop();
                } catch (MediaException e) {
                    e.printStackTrace();
                }
            }
            player.close();
        }
    }

    public final void playMidi(byte data[]) {
        stopPlayer();
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(data);
            player = Manager.createPlayer(in, "audio/midi");
            player.setLoopCount(1);
            in.close();
            // With a volume of 0 or less the player is created but not started; setVolume can
            // start it later.
            if (volume <= 0) {
                return;
            }
            player.start();
            VolumeControl volumeControl = (VolumeControl) ((Controllable) player).getControl("VolumeControl");
            // The level is volume × 20, so 5 gives 100, the top of the VolumeControl range.
            volumeControl.setLevel(volume * 20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setVolume(int volume) {
        // 0 is Player.CLOSED. With no player or a closed one, the player is left alone but the
        // volume is still saved.
        if (player != null && player.getState() != 0) {
            try {
                if (volume > 0) {
                    player.start();
                    VolumeControl volumeControl = (VolumeControl) ((Controllable) player).getControl("VolumeControl");
                    volumeControl.setLevel(volume * 20);
                } else {
                    player.stop();
                }
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
        this.volume = volume;
    }

    static Vector getSounds(SoundPlayer soundPlayer) {
        return soundPlayer.sounds;
    }

    public static void clears() {
        instance = null;
    }
}
