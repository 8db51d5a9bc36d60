/*
 * Checks that F8 toggles the mod's lines on the debug overlay and that they print only while the
 * F3 screen is open.
 */
package com.example.forcedmulticore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DebugOverlayTest extends HostHarness {

    @Test
    public void f8TogglesTheMultiCoreLinesWhileTheDebugScreenIsOpen() throws Exception {
        start(null);
        run();
        String shown = run("f3", "key", "render");
        assertTrue(shown.contains("[F3] MultiCore Helper SAFE | logical CPU=" + Runtime.getRuntime().availableProcessors()));
        assertTrue(shown.contains("[F3] workerPool=adaptive="));
        // A second F8 press hides them, so render prints nothing at all.
        assertEquals("", run("key", "render"));
        // F3 closes here as F8 turns the lines back on, so no line shows.
        assertFalse(run("f3", "key", "render").contains("[F3]"));
    }
}
