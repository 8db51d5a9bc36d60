package com.example.forcedmulticore;

import example.ExampleHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the example host, which loads the mod as the game does, and reads what it prints: chat, achievements
 * and log lines.
 */
abstract class HostHarness {
    @Rule
    public final TemporaryFolder gameDir = new TemporaryFolder();
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream originalOut;
    ExampleHost host;

    /** Starts the host; config, when given, is written to the config file first. */
    void start(String config) throws IOException {
        // With null no file is written, so the mod creates its own defaults.
        if (config != null) {
            File file = configFile();
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
        }
        // Saved before the swap so that stopHost can put it back.
        originalOut = System.out;
        // Autoflush, so each println is in the buffer before run reads it.
        System.setOut(new PrintStream(console, true, "UTF-8"));
        host = new ExampleHost(gameDir.getRoot());
    }

    File configFile() {
        return new File(gameDir.getRoot(), "config/forcedmulticore.cfg");
    }

    /** Runs console lines; returns all that was printed since the last call. */
    String run(String... lines) throws UnsupportedEncodingException {
        for (String line : lines) {
            host.execute(line);
        }
        // ByteArrayOutputStream locks itself on write. Holding that lock keeps a worker's line
        // from landing between toString and reset and being lost.
        synchronized (console) {
            String printed = console.toString("UTF-8");
            console.reset();
            return printed;
        }
    }

    @After
    public void stopHost() {
        // Null when start failed before the host was built.
        if (host != null) {
            host.stop();
        }
        if (originalOut != null) {
            System.setOut(originalOut);
        }
    }
}
