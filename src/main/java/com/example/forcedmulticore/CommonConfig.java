/*
 * Holds the mod's settings as final fields, either built in memory by defaults or read from a
 * Forge Configuration file by load. In the file, the settings are grouped into three categories:
 * cpu, experimentalMultithreading and entityPressureGuard. load reads each key with its default,
 * range and description and passes the values positionally to the private constructor. It writes
 * the file back only when something changed.
 */
package com.example.forcedmulticore;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

final class CommonConfig {
    final boolean enabled;
    /**
     * Read with the range 0 to 256; the key's description gives 0 the meaning of auto-detect.
     */
    final int workerThreads;
    final int reserveThreadsForSystem;
    final int maxWorkerThreads;
    final boolean tuneForkJoinPool;
    final boolean tuneNettyThreads;
    final boolean overrideExistingProperties;
    final boolean preWarmCommonPool;
    final boolean parallelEntityAnalysis;
    /**
     * Both tick intervals are kept between 20 and 1200, and the default of 100 is described as
     * five seconds.
     */
    final int analysisIntervalTicks;
    final int maxEntitiesPerAnalysis;
    /**
     * At the defaults, 2048 snapshots per pass in groups of 256 make 2048 / 256 = 8 full groups.
     */
    final int entityBatchSize;
    final boolean entityPressureGuard;
    final int entityPressureIntervalTicks;
    /**
     * Each threshold is checked only against its own range of 1 to 1000000, not against the other
     * one; the defaults are 2500 and 5000.
     */
    final int entityWarningThreshold;
    final int entityEmergencyThreshold;
    final boolean autoCleanupLooseEntities;
    /**
     * Like maxAutoCleanupPerPass, read with the range 1 to 100000; the descriptions give them as
     * per-pass and per-command removal caps.
     */
    final int maxAutoCleanupPerPass;
    final int manualCleanupLimit;

    /**
     * Parameters are positional and follow the field order, so defaults and load must list their
     * values in exactly this sequence; swapping two ints or two booleans still compiles.
     */
    private CommonConfig(boolean enabled, int workerThreads, int reserveThreadsForSystem, int maxWorkerThreads,
                         boolean tuneForkJoinPool, boolean tuneNettyThreads, boolean overrideExistingProperties,
                         boolean preWarmCommonPool, boolean parallelEntityAnalysis, int analysisIntervalTicks,
                         int maxEntitiesPerAnalysis, int entityBatchSize, boolean entityPressureGuard,
                         int entityPressureIntervalTicks, int entityWarningThreshold, int entityEmergencyThreshold,
                         boolean autoCleanupLooseEntities, int maxAutoCleanupPerPass, int manualCleanupLimit) {
        this.enabled = enabled;
        this.workerThreads = workerThreads;
        this.reserveThreadsForSystem = reserveThreadsForSystem;
        this.maxWorkerThreads = maxWorkerThreads;
        this.tuneForkJoinPool = tuneForkJoinPool;
        this.tuneNettyThreads = tuneNettyThreads;
        this.overrideExistingProperties = overrideExistingProperties;
        this.preWarmCommonPool = preWarmCommonPool;
        this.parallelEntityAnalysis = parallelEntityAnalysis;
        this.analysisIntervalTicks = analysisIntervalTicks;
        this.maxEntitiesPerAnalysis = maxEntitiesPerAnalysis;
        this.entityBatchSize = entityBatchSize;
        this.entityPressureGuard = entityPressureGuard;
        this.entityPressureIntervalTicks = entityPressureIntervalTicks;
        this.entityWarningThreshold = entityWarningThreshold;
        this.entityEmergencyThreshold = entityEmergencyThreshold;
        this.autoCleanupLooseEntities = autoCleanupLooseEntities;
        this.maxAutoCleanupPerPass = maxAutoCleanupPerPass;
        this.manualCleanupLimit = manualCleanupLimit;
    }

    /**
     * Repeats the defaults that load passes to Forge, in constructor order; changing a default in
     * one place needs the same change in the other.
     */
    static CommonConfig defaults() {
        return new CommonConfig(true, 0, 2, 4, false, false,
                false, false, true, 100, 2048, 256,
                true, 100, 2500, 5000, false, 512, 2048);
    }

    /**
     * Each getBoolean call takes key, category, default and description; getInt also takes a
     * minimum and a maximum between the default and the description.
     */
    static CommonConfig load(File file) {
        Configuration cfg = new Configuration(file);
        cfg.load();
        // The two numbers after each int default give its allowed range, for example 20 and 1200
        // for analysisIntervalTicks.
        CommonConfig loaded = new CommonConfig(
                cfg.getBoolean("enabled", "cpu", true, "Enable safe multicore tuning hints."),
                cfg.getInt("workerThreads", "cpu", 0, 0, 256,
                        "Number of worker threads to request. Set to 0 to auto-detect CPU cores."),
                cfg.getInt("reserveThreadsForSystem", "cpu", 2, 0, 64,
                        "Legacy setting. Safe automatic mode uses at most half the logical processors."),
                cfg.getInt("maxWorkerThreads", "cpu", 4, 1, 256,
                        "Requested limit; safe mode always caps Helper workers at 4."),
                cfg.getBoolean("tuneForkJoinPool", "cpu", false,
                        "Legacy setting; global ForkJoin tuning is disabled in safe mode."),
                cfg.getBoolean("tuneNettyThreads", "cpu", false,
                        "Legacy setting; global Netty tuning is disabled in safe mode."),
                cfg.getBoolean("overrideExistingProperties", "cpu", false,
                        "Override JVM -D properties if they already exist."),
                cfg.getBoolean("preWarmCommonPool", "cpu", false,
                        "Legacy setting; common-pool prewarming is disabled in safe mode."),
                cfg.getBoolean("parallelEntityAnalysis", "experimentalMultithreading", true,
                        "Run multi-threaded entity snapshot analysis on worker threads. World data is captured on the server thread."),
                cfg.getInt("analysisIntervalTicks", "experimentalMultithreading", 100, 20, 1200,
                        "How often to dispatch parallel entity analysis. Default: five seconds."),
                cfg.getInt("maxEntitiesPerAnalysis", "experimentalMultithreading", 2048, 1, 100000,
                        "Maximum entity snapshots to process per analysis pass."),
                cfg.getInt("entityBatchSize", "experimentalMultithreading", 256, 1, 8192,
                        "How many entity snapshots each worker task receives."),
                cfg.getBoolean("entityPressureGuard", "entityPressureGuard", true,
                        "Track entity counts and warn when too many entities may cause lag, watchdog timeouts, or crashes."),
                cfg.getInt("entityPressureIntervalTicks", "entityPressureGuard", 100, 20, 1200,
                        "How often to inspect entity pressure."),
                cfg.getInt("entityWarningThreshold", "entityPressureGuard", 2500, 1, 1000000,
                        "Log a warning when total loaded entities reaches this value."),
                cfg.getInt("entityEmergencyThreshold", "entityPressureGuard", 5000, 1, 1000000,
                        "If autoCleanupLooseEntities is enabled, cleanup starts when total loaded entities reaches this value."),
                cfg.getBoolean("autoCleanupLooseEntities", "entityPressureGuard", false,
                        "Automatically remove dropped items and XP orbs during emergency entity pressure."),
                cfg.getInt("maxAutoCleanupPerPass", "entityPressureGuard", 512, 1, 100000,
                        "Maximum dropped item / XP orb entities to remove during one automatic cleanup pass."),
                cfg.getInt("manualCleanupLimit", "entityPressureGuard", 2048, 1, 100000,
                        "Maximum dropped item / XP orb entities removed by /multicorecpu cleanup.")
        );
        // Saving only on change writes missing keys with their defaults and descriptions, as on a
        // first start without a file, and leaves an unchanged file alone.
        if (cfg.hasChanged()) {
            cfg.save();
        }
        return loaded;
    }
}
