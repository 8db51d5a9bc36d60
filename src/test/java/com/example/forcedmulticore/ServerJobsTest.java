/*
 * Starts the host with default or edited config and checks the mod's server side through
 * /multicorecpu and ticks: worker pool sizing, the status, entities and cleanup subcommands, the
 * permission check, the pressure guard, background analysis and shutdown.
 */
package com.example.forcedmulticore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ServerJobsTest extends HostHarness {
    /**
     * Prefix of each chat line sent back to the console sender, named Server.
     */
    private static final String CHAT = "[chat Server] [MultiCore Helper] ";

    @Test
    public void serverStartSizesPoolLogsTuningAndRegistersStatusCommand() throws Exception {
        start(null);
        int processors = Runtime.getRuntime().availableProcessors();
        // Half the processors, at least one and at most four: 12 processors give 4, and 2 give 1.
        int workers = Math.max(1, Math.min(4, processors / 2));
        String printed = run("/multicorecpu");
        assertTrue(printed.contains("[INFO] [MultiCore Helper] enabled=true, detectedProcessors=" + processors
                + ", workerThreads=" + workers + ", detail=safe mode"));
        // A limit of -1 keeps trailing empty pieces, so the number of pieces minus one counts the
        // CHAT lines: five.
        assertEquals(5, printed.split("\\Q" + CHAT + "\\E", -1).length - 1);
        assertTrue(printed.contains(CHAT + "workerPool=adaptive=0/" + workers + ","));
        assertTrue(printed.contains(CHAT + "lastBackgroundAnalysis=entities=0, looseItemsOrXp=0, topTypes=none"));
        // An unknown subcommand only gets the usage line back.
        assertEquals("[chat Server] /multicorecpu <status|entities|cleanup>\n", run("/multicorecpu turbo"));
    }

    @Test
    public void entitiesCountsEveryLoadedEntityFresh() throws Exception {
        start(null);
        // Three items, two orbs and the player make six, and only items and orbs count as loose.
        assertTrue(run("spawn item 3", "spawn xp 2", "login Alex", "/multicorecpu entities").contains(
                CHAT + "total=6, looseItemsOrXp=5, topTypes=[EntityItem=3, EntityXPOrb=2, EntityPlayer=1]"));
    }

    @Test
    public void cleanupRemovesAtMostItsLimitAndReportsWhatIsLeft() throws Exception {
        start("entityPressureGuard {\n    I:manualCleanupLimit=30\n}\n");
        // That is 40 loose entities against a limit of 30.
        run("spawn item 35", "spawn xp 5");
        String first = run("/multicorecpu cleanup");
        assertTrue(first.contains(CHAT + "Cleaned 30 loose item/xp entities."));
        assertTrue(first.contains(CHAT + "total=10, looseItemsOrXp=10,"));
        // Within the same tick the 30 removed are still listed in the world; they don't count again.
        String second = run("/multicorecpu cleanup");
        assertTrue(second.contains(CHAT + "Cleaned 10 loose item/xp entities."));
        assertTrue(second.contains(CHAT + "total=0, looseItemsOrXp=0, topTypes=none"));
        // Nothing is left, so a third cleanup removes none.
        assertTrue(run("/multicorecpu cleanup").contains(CHAT + "Cleaned 0 loose item/xp entities."));
    }

    @Test
    public void cleanupIsRefusedBelowPermissionLevelTwo() throws Exception {
        start(null);
        // Alex is below level 2 and is refused, so the five items stay and make six with Alex.
        String printed = run("login Alex", "spawn item 5", "as Alex /multicorecpu cleanup", "/multicorecpu entities");
        assertTrue(printed.contains("[chat Alex] [MultiCore Helper] You need permission level 2 to run cleanup."));
        assertTrue(printed.contains(CHAT + "total=6, looseItemsOrXp=5,"));
    }

    @Test
    public void pressureGuardWarnsAndAutoCleansOnItsInterval() throws Exception {
        start("entityPressureGuard {\n    I:entityPressureIntervalTicks=20\n    I:entityWarningThreshold=10\n"
                + "    I:entityEmergencyThreshold=30\n    B:autoCleanupLooseEntities=true\n"
                + "    I:maxAutoCleanupPerPass=5\n}\n");
        // Twelve items pass the warning threshold of 10, but 19 ticks is one short of the
        // interval.
        assertFalse(run("spawn item 12", "tick 19").contains("Entity pressure"));
        String warned = run("tick 1");
        assertTrue(warned.contains("[WARN] [MultiCore Helper] Entity pressure: total=12,"));
        // 12 is below the emergency threshold of 30, so nothing is removed.
        assertFalse(warned.contains("Auto-cleaned"));
        // Twenty more make 32, which is past 30, so the next inspection 20 ticks later removes the
        // per-pass cap of 5.
        assertTrue(run("spawn item 20", "tick 20").contains(
                "[WARN] [MultiCore Helper] Auto-cleaned 5 loose item/xp entities because entity pressure reached 32"));
        // One more tick drops the removed five, which leaves 32 minus 5, that is 27.
        assertTrue(run("tick 1", "/multicorecpu entities").contains(CHAT + "total=27,"));
    }

    @Test
    public void backgroundAnalysisCountsCappedSnapshotsInBatchesOnItsInterval() throws Exception {
        start("experimentalMultithreading {\n    I:analysisIntervalTicks=20\n    I:maxEntitiesPerAnalysis=25\n"
                + "    I:entityBatchSize=10\n}\n");
        assertTrue(run("spawn item 30", "tick 19", "/multicorecpu status").contains(
                "lastBackgroundAnalysis=entities=0,"));
        run("tick 1");
        String status = "";
        // Analysis runs on worker threads, so status is polled every 50 ms for about five seconds
        // at most.
        for (int tries = 0; tries < 100 && !status.contains("snapshotsProcessed=25"); tries++) {
            Thread.sleep(50);
            status = run("/multicorecpu status");
        }
        // The 30 items are capped at 25 snapshots, and batches of 10 make 3 jobs: 10, 10 and 5.
        assertTrue(status.contains("jobsSubmitted=3, jobsCompleted=3, snapshotsProcessed=25,"));
        assertTrue(status.contains(CHAT + "lastBackgroundAnalysis=entities=25, looseItemsOrXp=25, topTypes=[EntityItem=25]"));
    }

    @Test
    public void serverStopShutsThePoolDown() throws Exception {
        start(null);
        host.stop();
        // After stop the command still answers and reports the pool as not started.
        assertTrue(run("/multicorecpu status").contains(CHAT + "workerPool=not started"));
    }
}
