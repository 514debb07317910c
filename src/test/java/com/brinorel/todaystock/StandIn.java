package com.brinorel.todaystock;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The stand-in server, started once for the test JVM, MainActivity opened from the launcher, and a
 * wait for the server's answers on the main looper.
 */
final class StandIn {
    private static StandInServer server;

    /** The running server, with its data files read afresh. */
    static synchronized StandInServer server() throws Exception {
        if (server == null)
            server = StandInServer.start(Paths.get("stubs/server"));
        else
            server.load();
        return server;
    }

    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(MainActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        throw new AssertionError("no answer in 10 s");
    }
}
