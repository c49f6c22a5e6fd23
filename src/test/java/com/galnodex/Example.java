/*
 * Runs every job once on input from the command line, printing rather than asserting. Logcat goes
 * to stdout, the text is logged at info and error level, and a thread crash passes through the
 * installed handler into a printing fallback. The given URL is downloaded and its headers fetched,
 * the text is fed to the player with state 1, and last it prints what LogSink has collected.
 */
package com.galnodex;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Runs each job once, as the app does: mvn -q test -Dtest=Example -Durl=URL -Dtext=TEXT */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        String url = System.getProperty("url");
        String text = System.getProperty("text");
        ShadowLog.stream = System.out;
        LogGate.enabled = true;

        Logger.reportInfo(text);
        Logger.reportError(text, new Exception(text));

        // Set before install so this printer becomes the fallback the crash reaches.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) ->
                System.out.println("previous handler received: " + throwable));
        CrashState.install();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException(text, new IOException("cause of " + text));
        });
        crashing.start();
        crashing.join();

        // Each fetch catches its IOException so a bad URL still lets the later steps run.
        try {
            System.out.println("downloadBytes: " + HttpFetcher.downloadBytes(url).length + " bytes");
        } catch (IOException e) {
            System.out.println("downloadBytes: " + e);
        }
        try {
            System.out.println("fetchHeaders: " + HttpFetcher.fetchHeaders(url));
        } catch (IOException e) {
            System.out.println("fetchHeaders: " + e);
        }

        UnityPlayer player = new UnityPlayer();
        player.setInputState(false, text, 1);
        System.out.println("player received: " + player.inputString
                + ", soft input closed: " + player.softInputClosed);

        System.out.println("LogSink: " + LogSink.entries);
    }
}
