package com.pelvelin.tiemulator;

import java.io.IOException;
import java.io.UncheckedIOException;

import stubs.Stubs;

/**
 * The application under Robolectric (which picks a Test-prefixed subclass of the manifest's application): the
 * stand-ins for the remote services start before the app does, as real servers would already be up.
 */
public class TestLauncherApplication extends LauncherApplication {
    @Override
    public void onCreate() {
        try {
            Stubs.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        super.onCreate();
    }
}
