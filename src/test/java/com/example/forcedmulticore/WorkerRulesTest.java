/*
 * Builds the worker manager straight from a file holding only a cpu section, without the host, and
 * checks how the worker count follows processors, config and a cap of four, and that results from
 * several analysis jobs merge into the five most common types.
 */
package com.example.forcedmulticore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WorkerRulesTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the given keys into a cpu section of a fresh temp file and starts the manager from
     * it.
     */
    private WorkerManager start(String cpuKeys) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), ("cpu {\n" + cpuKeys + "}\n").getBytes(StandardCharsets.UTF_8));
        return WorkerManager.start(CommonConfig.load(file), MultiCoreHelperLegacy.LOGGER);
    }

    private int workerThreads(String cpuKeys) throws Exception {
        WorkerManager workers = start(cpuKeys);
        workers.shutdown();
        return workers.getTuningReport().workerThreads;
    }

    @Test
    public void workerCountFollowsProcessorsConfigAndTheCapOfFour() throws Exception {
        int processors = Runtime.getRuntime().availableProcessors();
        // With no keys the count is half the processors, kept within 1 to 4.
        assertEquals(Math.max(1, Math.min(4, processors / 2)), workerThreads(""));
        assertEquals(3, workerThreads("I:workerThreads=3\n"));
        // A maxWorkerThreads of 2 caps the requested 3.
        assertEquals(2, workerThreads("I:workerThreads=3\nI:maxWorkerThreads=2\n"));
        // A max of 16 does not lift the cap of four, so 9 becomes 4.
        assertEquals(4, workerThreads("I:workerThreads=9\nI:maxWorkerThreads=16\n"));

        // When disabled, no pool starts and zero workers are reported, even though 3 are
        // requested.
        WorkerManager disabled = start("B:enabled=false\nI:workerThreads=3\n");
        assertFalse(disabled.getTuningReport().enabled);
        assertEquals(0, disabled.getTuningReport().workerThreads);
        assertEquals("workerPool=not started", disabled.describePool());
    }

    @Test
    public void analysisMergeKeepsTheFiveLargestTypes() throws Exception {
        List<EntitySnapshot> snapshots = new ArrayList<EntitySnapshot>();
        // Type n gets n snapshots, 28 in all, and only Type1's single snapshot is loose.
        for (int type = 1; type <= 7; type++) {
            for (int i = 0; i < type; i++) {
                snapshots.add(new EntitySnapshot("mob.Type" + type, type == 1));
            }
        }
        WorkerManager workers = start("I:workerThreads=2\n");
        // Batches of 4 make 7 jobs on two workers, so counts per type must be added across jobs.
        workers.dispatchEntityAnalysis(snapshots, 4);
        for (int tries = 0; tries < 100 && workers.getLastAnalysis().entityCount == 0; tries++) {
            Thread.sleep(50);
        }
        workers.shutdown();
        assertEquals("entities=28, looseItemsOrXp=1, topTypes=[Type7=7, Type6=6, Type5=5, Type4=4, Type3=3]",
                workers.getLastAnalysis().toHumanLine());
    }
}
