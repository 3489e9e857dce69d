package com.ixrelix.tadreeb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixrelix.tadreeb.server.TadreebServer;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

/**
 * Starts the server in stubs/ once, over a copy of its sample folder, and points the app at it;
 * pumps the main looper while background work (HTTP, downloads) comes back.
 */
public class AppTestSupport {

    public static File served;

    public static void startServer() throws IOException {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        if (served != null) {
            return;
        }
        Path copy = Files.createTempDirectory("tadreeb-served");
        Path sample = new File("stubs/server/sample").toPath();
        try (java.util.stream.Stream<Path> paths = Files.walk(sample)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Files.copy(path, copy.resolve(sample.relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        served = copy.toFile();
        TadreebServer server = new TadreebServer(served, 0);
        System.setProperty("tadreeb.server", "http://127.0.0.1:" + server.getPort() + "/");
    }

    /**
     * Runs the main looper, its clock moving about as fast as real time (the player's progress
     * thread ticks once a real second), until the condition holds, for at most twenty seconds.
     */
    public static boolean pumpUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return false;
    }

    /** The next screen the activity started, past the system's permission requests. */
    public static Intent nextStarted(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }
}
