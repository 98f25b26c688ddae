import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Music: one MIDI track at a time, looping.
 */
public class Music {
    static Player player;
    /** The track the game plays, -1 once stopped; silent where no player could be made. */
    static int track = -1;

    /** Stops what plays and loops /<track>.mid. */
    static void play(int newTrack) {
        stop();
        try {
            player = Manager.createPlayer(GameCanvas.openResource(Music.class, "/" + newTrack + ".mid"), "audio/midi");
            player.setLoopCount(-1);
            player.start();
        } catch (Exception e) {
            // A media or I/O failure leaves the game silent.
            stop();
        }
        track = newTrack;
    }

    /** Stops and closes the track playing. */
    static void stop() {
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
