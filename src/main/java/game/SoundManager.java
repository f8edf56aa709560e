/*
 * Loads, plays, stops and releases the game's audio through libGDX: one short Sound per effect,
 * kept in a map keyed by effect name, plus five Music tracks held in public fields. loadAssets
 * must run before the play methods, stopSiren and dispose, which call the loaded objects directly.
 * Two static flags gate playback and are shared by every instance: musicEnabled gates only the
 * main music track, while soundEnabled gates the effects and the other four tracks.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import app.core.PacboyGame;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SoundManager {

    /**
     * Each constant names an internal asset path. loadAssets keys each loaded Sound by the
     * constant's name(), so playSound expects a string such as "DEATH", not the file path.
     */
    public enum SoundEffect {

        BEGINNING("audio/sounds/pacman_beginning.ogg"),
        DEATH("audio/sounds/pacman_death.ogg"),
        WIN("audio/sounds/pacman_win.ogg"),
        EATFRUIT("audio/sounds/pacman_eatfruit.ogg"),
        EATGHOST("audio/sounds/pacman_eatghost.ogg"),
        INTERMISSION("audio/sounds/pacman_intermission.ogg"),
        RIGTONE("audio/sounds/pacman_ringtone.ogg"),
        RIGTONE_INTERLUDE("audio/sounds/pacman_ringtone_interlude.ogg"),
        CLICK("audio/sounds/pacman_click.ogg"),
        EXTRALIFE("audio/sounds/extralife.ogg");

        private final String path;

        SoundEffect(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Static, so a change made through any instance affects all of them. loadAssets overwrites
     * both flags from the stored preferences, defaulting to true.
     */
    private static boolean soundEnabled = true;
    private static boolean musicEnabled = true;

    public Music siren;
    public Music music;
    public Music chomp;
    public Music virus;
    public Music bonus;


    private final Map sounds = new HashMap();
    private PacboyGame game;

    public SoundManager self = this;

    public SoundManager(PacboyGame game) {
        this.game = game;
    }


    public void dispose() {
        for (var soundEffect = 0; soundEffect < SoundEffect.values().length; soundEffect++) {
            // requireNonNull throws NullPointerException for any effect missing from the map, so
            // every entry must already be filled by loadAssets. Stopping before disposing halts
            // instances that are still playing.
            Objects.requireNonNull(((Sound) sounds.get(SoundEffect.values()[soundEffect].name()))).stop();
            Objects.requireNonNull(((Sound) sounds.get(SoundEffect.values()[soundEffect].name()))).dispose();

        }
        if (music != null) {
            music.dispose();
        }
        if (siren != null) {
            siren.dispose();
        }
        if (chomp != null) {
            chomp.dispose();
        }
        if (virus != null) {
            virus.dispose();
        }
        if (bonus != null) {
            bonus.dispose();
        }
    }

    public void loadAssets() {
        for (var soundEffect = 0; soundEffect < SoundEffect.values().length; soundEffect++) {
            sounds.put(SoundEffect.values()[soundEffect].name(), Gdx.audio.newSound(Gdx.files.internal(SoundEffect.values()[soundEffect].getPath())));
        }
        // No volume is set for the siren here, because playSiren sets it on each call.
        siren = Gdx.audio.newMusic(Gdx.files.internal("audio/music/pacman_siren.ogg"));
        siren.setLooping(true);

        music = Gdx.audio.newMusic(Gdx.files.internal("audio/music/music.ogg"));
        music.setLooping(false);
        music.setVolume(0.4f);
        chomp = Gdx.audio.newMusic(Gdx.files.internal("audio/music/pacman_chomp.ogg"));
        chomp.setLooping(true);
        chomp.setVolume(0.4f);

        virus = Gdx.audio.newMusic(Gdx.files.internal("audio/music/virus_blue.ogg"));
        virus.setLooping(true);
        virus.setVolume(0.5f);
        bonus = Gdx.audio.newMusic(Gdx.files.internal("audio/music/pacman_bonus.ogg"));
        bonus.setLooping(true);
        bonus.setVolume(0.4f);

        // Read after the tracks load, so any value given through setMusicEnabled or
        // setSoundEnabled before loadAssets is replaced by the stored preference.
        musicEnabled = game.getPreferences().getBoolean("musicenabled", true);
        soundEnabled = game.getPreferences().getBoolean("soundenabled", true);

    }


    public void playBonusMusic() {
        if (soundEnabled)
            bonus.play();
    }

    public void playChompMusic() {
        if (soundEnabled)
            chomp.play();
    }

    public void playMusic() {
        if (musicEnabled) {
            music.play();
        }
    }

    public void playSiren(float volume) {
        if (soundEnabled) {
            siren.setVolume(volume);
            siren.play();
        }
    }

    public void playSound(String effect, float volume) {
        if (soundEnabled) {
            // Sound.play returns an instance id, and setVolume applies the volume to that one
            // instance only. An unknown effect name makes requireNonNull throw
            // NullPointerException.
            Objects.requireNonNull((Sound) sounds.get(effect)).setVolume(Objects.requireNonNull((Sound) sounds.get(effect)).play(), volume);
        }
    }

    public void playVirusMusic() {
        if (soundEnabled)
            virus.play();
    }

    /**
     * Changes only the flag, so a track that is already playing keeps playing until it is stopped.
     */
    public void setMusicEnabled(boolean musicEnabled) {
        SoundManager.musicEnabled = musicEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        SoundManager.soundEnabled = soundEnabled;
    }

    /**
     * The null check lets this method run before loadAssets, unlike stopSiren.
     */
    public void stopBonusMusic() {
        if (bonus != null) {
            if (bonus.isPlaying()) {
                bonus.stop();
            }
        }

    }

    public void stopChompMusic() {
        if (chomp != null) {
            if (chomp.isPlaying()) {
                chomp.stop();
            }
        }

    }

    public void stopSiren() {
        siren.stop();
    }

    public void stopVirusMusic() {
        if (virus != null) {
            if (virus.isPlaying()) {
                virus.stop();
            }
        }

    }
}
