package com.pelvelin.tiemulator;

import java.io.BufferedInputStream;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.Stubs;

/**
 * The application under Robolectric (which picks a Test-prefixed subclass of the manifest's application): the
 * stand-ins for the remote services start before the app does, as real servers would already be up. Robolectric's
 * media player plays only a data source that it has media info for: the app's one sound, assets/click.wav, gets its
 * duration.
 */
public class TestLauncherApplication extends LauncherApplication {
    @Override
    public void onCreate() {
        try {
            Stubs.start();
            try (AudioInputStream click = AudioSystem.getAudioInputStream(
                    new BufferedInputStream(getAssets().open("click.wav")))) {
                AudioFormat format = click.getFormat();
                int millis = (int) (click.getFrameLength() * 1000 / format.getFrameRate());
                ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(millis, 0));
            }
        } catch (IOException | UnsupportedAudioFileException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
