import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Music: one MIDI track at a time, looping.
 */
public class c {
    static Player player;
    /** The track the game plays, -1 once stopped; silent where no player could be made. */
    static int track = -1;

    /** Stops what plays and loops /<track>.mid. */
    static void if_(int newTrack) {
        if__2();
        try {
            player = Manager.createPlayer(GameCanvas.openResource(c.class, "/" + newTrack + ".mid"), "audio/midi");
            player.setLoopCount(-1);
            player.start();
        } catch (Exception e) {
            // A media or I/O failure leaves the game silent.
            if__2();
        }
        track = newTrack;
    }

    /** Stops and closes the track playing. */
    static void if__2() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
            }
            player.close();
            player = null;
        }
        track = -1;
    }
}
