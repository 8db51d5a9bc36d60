/*
 * Drives the example host through console lines and checks the achievement lines it prints: a
 * login earns the first achievement, primed TNT the second, and eight ignitions inside a
 * four-second window the third.
 */
package com.example.forcedmulticore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AchievementTest extends HostHarness {

    @Test
    public void loginEarnsFineIllDoItMyself() throws Exception {
        start(null);
        assertTrue(run("login Steve").contains("[achievement Steve] achievement.forcedmulticore.fine_ill_do_it_myself"));
    }

    @Test
    public void primedTntEarnsOhMyPcAndEightWithinFourSecondsOhNo() throws Exception {
        start(null);
        // Seven ignitions earn oh_my_pc but stay one short of the eight that oh_no needs.
        String first = run("login Alex", "ignite Alex 7");
        assertTrue(first.contains("[achievement Alex] achievement.forcedmulticore.oh_my_pc"));
        assertFalse(first.contains("oh_no"));
        // The first seven fall out of the window: seven more are not yet eight.
        Thread.sleep(4100);
        assertFalse(run("ignite Alex 7").contains("oh_no"));
        assertTrue(run("ignite Alex 1").contains("[achievement Alex] achievement.forcedmulticore.oh_no"));
    }
}
