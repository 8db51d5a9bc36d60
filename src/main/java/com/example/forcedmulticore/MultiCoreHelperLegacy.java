/*
 * Serves as the mod's entry point: it loads config and registers content in preInit, then in init
 * subscribes itself to FML's bus and adds the TNT tracker (plus a debug overlay on clients). At
 * each server start the current WorkerManager is shut down and replaced by a newly started one,
 * and at stop by a not-started placeholder. The volatile serverActive flag gates the per-tick work
 * while that swap happens. On the END phase of every server tick, a tick counter drives two
 * interval-based jobs: entity-pressure checks with optional cleanup, and snapshot capture handed
 * to the worker pool. The remaining package-private methods back the mod command and F3 lines.
 */
package com.example.forcedmulticore;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppingEvent;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(
        modid = MultiCoreHelperLegacy.MOD_ID,
        name = MultiCoreHelperLegacy.MOD_NAME,
        acceptedMinecraftVersions = "[1.7.10]",
        version = MultiCoreHelperLegacy.VERSION
)
public final class MultiCoreHelperLegacy {

    public static final String MOD_ID = "forcedmulticore";
    public static final String MOD_NAME = "MultiCore Helper";
    public static final String VERSION = "1.7.10-1.0.6";
    static final Logger LOGGER = LogManager.getLogger(MOD_NAME);

    private CommonConfig config = CommonConfig.defaults();
    /**
     * Volatile because the reference is replaced on each start and stop, and other threads reading
     * it must see the newest manager.
     */
    private volatile WorkerManager workers = WorkerManager.notStarted(LOGGER);
    private final EntityPressureService entityPressure = new EntityPressureService(LOGGER);
    /**
     * Counts END-phase ticks since the last server start; the modulo checks below use it to space
     * out periodic work.
     */
    private int serverTicks;
    private volatile boolean serverActive;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        config = CommonConfig.load(event.getSuggestedConfigurationFile());
        LegacyContent.register();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        FMLCommonHandler.instance().bus().register(this);
        if (event.getSide().isClient()) {
            // Render events come on Forge's bus, key input on FML's own.
            LegacyDebugOverlay overlay = new LegacyDebugOverlay(this);
            MinecraftForge.EVENT_BUS.register(overlay);
            FMLCommonHandler.instance().bus().register(overlay);
        }
        MinecraftForge.EVENT_BUS.register(new TntAchievementTracker());
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        // The flag is cleared before the swap so the tick handler skips work while the old manager
        // is stopped and the new one is built.
        serverActive = false;
        workers.shutdown();
        workers = WorkerManager.start(config, LOGGER);
        // Reset so that interval counting starts over for each server session.
        serverTicks = 0;
        serverActive = true;

        LOGGER.info("[{}] {}", MOD_NAME, workers.getTuningReport().toLogLine());
        event.registerServerCommand(new MultiCoreCommand(this));
    }

    @Mod.EventHandler
    public void serverStopping(FMLServerStoppingEvent event) {
        serverActive = false;
        workers.shutdown();
        workers = WorkerManager.notStarted(LOGGER);
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (LegacyContent.fineAchievement != null && event.player != null) {
            event.player.func_71029_a(LegacyContent.fineAchievement);
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Server ticks fire once per phase, so acting only on END runs this work once per tick and
        // never before start or after stop.
        if (event.phase != TickEvent.Phase.END || !serverActive) {
            return;
        }
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server == null || server.field_71305_c == null) {
            return;
        }

        // The increment comes before the interval checks, so with an interval of 20 the jobs first
        // run on tick 20, then 40, and so on.
        serverTicks++;
        handleEntityPressure(server);
        dispatchBackgroundAnalysis(server);
    }

    /**
     * Prints tuning, JVM properties, pool state, the last background analysis and entity-pressure
     * figures, and returns 1 as the command result.
     */
    int sendStatus(ICommandSender sender) {
        Chat.send(sender, "[" + MOD_NAME + "] " + workers.getTuningReport().toHumanLine());
        Chat.send(sender, "[" + MOD_NAME + "] " + workers.describeProperties());
        Chat.send(sender, "[" + MOD_NAME + "] " + workers.describePool());
        Chat.send(sender, "[" + MOD_NAME + "] lastBackgroundAnalysis=" + workers.getLastAnalysis().toHumanLine());
        Chat.send(sender, "[" + MOD_NAME + "] entityPressure=" + entityPressure.getLastReport().toHumanLine()
                + ", cleaned=" + entityPressure.getCleanedCount());
        return 1;
    }

    List<String> getF3Lines() {
        List<String> lines = new ArrayList<>();
        lines.add(MOD_NAME + " SAFE | logical CPU=" + Runtime.getRuntime().availableProcessors());
        lines.add(workers.describePool());
        return lines;
    }

    /**
     * When a server exists it re-inspects first so the printed report is current; otherwise the
     * last stored report is shown.
     */
    int sendEntityStatus(ICommandSender sender) {
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server != null) {
            entityPressure.inspect(server);
        }
        Chat.send(sender, "[" + MOD_NAME + "] " + entityPressure.getLastReport().toHumanLine());
        Chat.send(sender, "[" + MOD_NAME + "] cleanedLooseEntities=" + entityPressure.getCleanedCount()
                + ", autoCleanup=" + config.autoCleanupLooseEntities);
        return 1;
    }

    /**
     * Returns 0 without a server; otherwise it returns the number removed, capped by
     * manualCleanupLimit, and re-inspects so the printed report reflects the state after cleanup.
     */
    int cleanupLooseEntities(ICommandSender sender) {
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server == null) {
            Chat.send(sender, "[" + MOD_NAME + "] Server is not ready.");
            return 0;
        }
        int cleaned = entityPressure.cleanupLooseEntities(server, config.manualCleanupLimit);
        entityPressure.inspect(server);
        Chat.send(sender, "[" + MOD_NAME + "] Cleaned " + cleaned + " loose item/xp entities.");
        Chat.send(sender, "[" + MOD_NAME + "] " + entityPressure.getLastReport().toHumanLine());
        return cleaned;
    }

    /**
     * The interval must be positive, because a zero interval makes the modulo throw
     * ArithmeticException on every tick.
     */
    private void handleEntityPressure(MinecraftServer server) {
        if (!config.entityPressureGuard || (serverTicks % config.entityPressureIntervalTicks) != 0) {
            return;
        }
        EntityPressureReport pressure = entityPressure.inspect(server);
        // Warning and emergency thresholds are separate: a count at or above the warning level
        // only logs, and cleanup additionally needs auto-cleanup enabled and the emergency level.
        if (pressure.totalEntities >= config.entityWarningThreshold) {
            LOGGER.warn("[{}] Entity pressure: {}", MOD_NAME, pressure.toHumanLine());
        }
        if (config.autoCleanupLooseEntities && pressure.totalEntities >= config.entityEmergencyThreshold) {
            // The cleanup decision uses the count taken before cleanup, and each pass removes at
            // most maxAutoCleanupPerPass entities.
            int cleaned = entityPressure.cleanupLooseEntities(server, config.maxAutoCleanupPerPass);
            if (cleaned > 0) {
                LOGGER.warn("[{}] Auto-cleaned {} loose item/xp entities because entity pressure reached {}",
                        MOD_NAME, cleaned, pressure.totalEntities);
            }
        }
    }

    /**
     * Snapshots are taken on the tick thread, capped at maxEntitiesPerAnalysis, and only their
     * counting runs on workers; dispatch returns at once if a prior analysis is still in flight.
     */
    private void dispatchBackgroundAnalysis(MinecraftServer server) {
        if (!config.parallelEntityAnalysis || (serverTicks % config.analysisIntervalTicks) != 0) {
            return;
        }
        List<EntitySnapshot> snapshots = entityPressure.captureSnapshots(server, config.maxEntitiesPerAnalysis);
        workers.dispatchEntityAnalysis(snapshots, config.entityBatchSize);
    }
}
