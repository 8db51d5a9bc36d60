/*
 * Writes a release list into the temporary game folder, points the update check at it and waits
 * for the checker thread, then checks that a newer release is announced in chat once and that the
 * current version or an unreadable list gives no notice.
 */
package com.example.forcedmulticore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class UpdateCheckTest extends HostHarness {

    /** Starts the client with the release list at url and waits for its check to end. */
    private void startWithReleases(String url) throws Exception {
        // The checker reads this property when it is constructed, so the property is set before
        // the host starts.
        System.setProperty("forcedmulticore.updateUrl", url);
        start(null);
        // The checker thread is found by its name and joined for at most 5 seconds, so its result
        // is ready before the assertions.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("MultiCoreHelper-UpdateChecker")) {
                thread.join(5000);
            }
        }
        run();
    }

    private String releases(String newestVersion) throws Exception {
        File file = gameDir.newFile("releases.json");
        // Newest first, since the checker reads only element 0; the second entry matches the
        // current version.
        Files.write(file.toPath(), ("[{\"version_number\":\"" + newestVersion + "\",\"files\":[{\"url\":\"https://example.org/"
                + newestVersion + ".jar\"}]},{\"version_number\":\"1.7.10-1.0.6\",\"files\":[]}]")
                .getBytes(StandardCharsets.UTF_8));
        return file.toURI().toString();
    }

    @Test
    public void newerReleaseIsAnnouncedInChatOnce() throws Exception {
        startWithReleases(releases("1.7.10-1.0.7"));
        assertEquals("[achievement Steve] achievement.forcedmulticore.fine_ill_do_it_myself\n"
                + "[chat Steve] MultiCore Helper update available: 1.7.10-1.0.6 -> 1.7.10-1.0.7"
                + " https://example.org/1.7.10-1.0.7.jar\n", run("login Steve", "render"));
        // The notice was taken on the first render, so a second render shows nothing.
        assertEquals("", run("render"));
    }

    @Test
    public void sameReleaseGivesNoNotice() throws Exception {
        startWithReleases(releases("1.7.10-1.0.6"));
        assertFalse(run("login Steve", "render", "render").contains("[chat"));
    }

    @Test
    public void unreadableReleaseListGivesNoNotice() throws Exception {
        startWithReleases(new File(gameDir.getRoot(), "missing.json").toURI().toString());
        assertFalse(run("login Steve", "render", "render").contains("[chat"));
    }
}
