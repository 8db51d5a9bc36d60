/*
 * Owns an optional bounded thread pool and runs entity analysis on it. start() sizes the pool from
 * config through applyTuning; a disabled config yields no pool, and dispatch then does nothing.
 * dispatchEntityAnalysis splits snapshots into batches and counts types per batch on the pool.
 * When every batch finishes, it merges them into a top-five result kept in lastAnalysis. The
 * analysisRunning flag allows only one analysis in flight. Shared atomic counters feed
 * describePool, and shutdown stops the pool for good, so each server start needs a new instance.
 */
package com.example.forcedmulticore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.Logger;

final class WorkerManager {
    private static final String FORK_JOIN_PARALLELISM = "java.util.concurrent.ForkJoinPool.common.parallelism";
    private static final String NETTY_EVENT_LOOP_THREADS = "io.netty.eventLoopThreads";

    private final Logger logger;
    private final ExecutorService pool;
    private final TuningReport tuningReport;
    /**
     * Set on dispatch and cleared when all batch futures finish, when nothing could be submitted,
     * or on shutdown.
     */
    private final AtomicBoolean analysisRunning = new AtomicBoolean(false);
    private final AtomicLong jobsSubmitted = new AtomicLong();
    private final AtomicLong jobsCompleted = new AtomicLong();
    private final AtomicLong snapshotsProcessed = new AtomicLong();
    private final AtomicLong lastAnalysisNanos = new AtomicLong();
    /**
     * Written by a completion callback on a pool thread and read by command code, hence volatile.
     */
    private volatile BackgroundAnalysisResult lastAnalysis = BackgroundAnalysisResult.empty();

    private WorkerManager(Logger logger, ExecutorService pool, TuningReport tuningReport) {
        this.logger = logger;
        this.pool = pool;
        this.tuningReport = tuningReport;
    }

    /**
     * A null pool makes dispatch a no-op and makes describePool report "not started".
     */
    static WorkerManager notStarted(Logger logger) {
        return new WorkerManager(logger, null, TuningReport.notApplied());
    }

    static WorkerManager start(CommonConfig config, Logger logger) {
        TuningReport report = applyTuning(config, logger);
        // workerThreads is zero only when tuning is disabled, which leaves no pool. The pool
        // starts with one core thread, and threads past the core count are only created once the
        // 64-slot queue is full. Submissions beyond that are rejected with
        // RejectedExecutionException.
        ThreadPoolExecutor pool = report.workerThreads <= 0
                ? null
                : new ThreadPoolExecutor(
                        1,
                        report.workerThreads,
                        30L,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<>(64),
                        new NamedThreadFactory());
        if (pool != null) {
            // Lets even core threads exit after 30 idle seconds, so an idle pool holds no threads.
            pool.allowCoreThreadTimeOut(true);
        }
        return new WorkerManager(logger, pool, report);
    }

    TuningReport getTuningReport() {
        return tuningReport;
    }

    BackgroundAnalysisResult getLastAnalysis() {
        return lastAnalysis;
    }

    /**
     * Synchronized with shutdown so the pool cannot be stopped partway through a submission loop.
     */
    synchronized void dispatchEntityAnalysis(List<EntitySnapshot> snapshots, int batchSize) {
        if (pool == null || pool.isShutdown() || pool.isTerminated() || snapshots.isEmpty() || analysisRunning.get()) {
            return;
        }

        analysisRunning.set(true);
        final long startNanos = System.nanoTime();
        // Math.max keeps the batch size at least 1, since a zero step would never advance
        // partition's loop. For example, 250 snapshots with size 100 become batches of 100, 100
        // and 50.
        List<List<EntitySnapshot>> batches = partition(snapshots, Math.max(1, batchSize));
        adaptWorkerCount(batches.size());
        List<CompletableFuture<BatchResult>> futures = new ArrayList<>();

        for (List<EntitySnapshot> batch : batches) {
            try {
                // whenComplete counts a finished job whether it succeeded or failed, and the
                // future it returns still fails if the batch failed.
                CompletableFuture<BatchResult> future = CompletableFuture.supplyAsync(() -> analyzeBatch(batch), pool)
                        .whenComplete((result, throwable) -> {
                            jobsCompleted.incrementAndGet();
                            if (throwable != null) {
                                logger.warn("[MultiCore Helper] Worker task failed", throwable);
                            }
                        });
                futures.add(future);
                jobsSubmitted.incrementAndGet();
            } catch (RejectedExecutionException rejected) {
                logger.debug("[MultiCore Helper] Skipped entity analysis while worker pool was stopping");
                break;
            }
        }

        // With nothing submitted no callback would ever clear the flag, so it is cleared here or
        // every later dispatch would be skipped.
        if (futures.isEmpty()) {
            analysisRunning.set(false);
            return;
        }

        // allOf completes, normally or exceptionally, only after every batch is done, so the
        // callback always runs. merge skips failed batches, and the finally clears the flag even
        // if merging throws.
        CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).whenComplete((ignored, throwable) -> {
            try {
                BackgroundAnalysisResult merged = merge(futures);
                lastAnalysis = merged;
                snapshotsProcessed.addAndGet(merged.entityCount);
                lastAnalysisNanos.set(System.nanoTime() - startNanos);
            } finally {
                analysisRunning.set(false);
            }
        });
    }

    synchronized void shutdown() {
        if (pool != null) {
            // shutdownNow interrupts running batches and discards queued ones; afterwards dispatch
            // returns early because the pool reports shutdown.
            pool.shutdownNow();
        }
        analysisRunning.set(false);
    }

    /**
     * Only reads the two JVM properties, showing "default" when a property is unset.
     */
    String describeProperties() {
        return "ForkJoin parallelism="
                + System.getProperty(FORK_JOIN_PARALLELISM, "default")
                + ", Netty eventLoopThreads="
                + System.getProperty(NETTY_EVENT_LOOP_THREADS, "default");
    }

    /**
     * Counters are cumulative for this manager only, so they restart from zero at each server
     * start. lastTimeMs converts nanoseconds, so 2,500,000 ns shows as 2.500.
     */
    String describePool() {
        if (pool instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor threadPool = (ThreadPoolExecutor) pool;
            return "workerPool=adaptive="
                    + threadPool.getPoolSize()
                    + "/"
                    + threadPool.getMaximumPoolSize()
                    + ", target="
                    + threadPool.getCorePoolSize()
                    + ", active="
                    + threadPool.getActiveCount()
                    + ", queued="
                    + threadPool.getQueue().size()
                    + ", jobsSubmitted="
                    + jobsSubmitted.get()
                    + ", jobsCompleted="
                    + jobsCompleted.get()
                    + ", snapshotsProcessed="
                    + snapshotsProcessed.get()
                    + ", lastTimeMs="
                    + String.format(Locale.ROOT, "%.3f", lastAnalysisNanos.get() / 1_000_000.0D);
        }
        return "workerPool=not started";
    }

    /**
     * Target core threads are half the batch count rounded up, within 1 and the maximum. For
     * example, 3 batches give 2, 7 batches with a maximum of 4 give 4, and 1 batch gives 1.
     * Clamping keeps the core size from exceeding the maximum.
     */
    private void adaptWorkerCount(int batchCount) {
        if (!(pool instanceof ThreadPoolExecutor)) {
            return;
        }

        ThreadPoolExecutor threadPool = (ThreadPoolExecutor) pool;
        int desiredWorkers = clamp(
                (batchCount + 1) / 2,
                1,
                threadPool.getMaximumPoolSize());

        if (threadPool.getCorePoolSize() != desiredWorkers) {
            threadPool.setCorePoolSize(desiredWorkers);
        }
    }

    /**
     * The automatic count is half the processors, kept between 1 and 4, and a positive config
     * value overrides it. The result is then clamped to 1 through min(4, maxWorkerThreads). For
     * example, 12 processors give 6, which becomes 4, or 2 when maxWorkerThreads is 2; a
     * maxWorkerThreads below 1 still yields 1.
     */
    private static TuningReport applyTuning(CommonConfig config, Logger logger) {
        int detectedProcessors = Math.max(1, Runtime.getRuntime().availableProcessors());
        if (!config.enabled) {
            return new TuningReport(false, detectedProcessors, 0, "disabled in config");
        }

        int automaticThreads = Math.max(1, Math.min(4, detectedProcessors / 2));
        int workerThreads = config.workerThreads > 0 ? config.workerThreads : automaticThreads;
        workerThreads = clamp(workerThreads, 1, Math.min(4, config.maxWorkerThreads));

        return new TuningReport(
                true,
                detectedProcessors,
                workerThreads,
                "safe mode; adaptive workers 1-"
                        + workerThreads
                        + "; global ForkJoin/Netty tuning disabled");
    }

    /**
     * Runs on a pool thread and reads only the snapshot fields, tallying loose entities and a
     * count per typeName.
     */
    private static BatchResult analyzeBatch(List<EntitySnapshot> snapshots) {
        Map<String, Integer> countsByType = new HashMap<>();
        int loose = 0;
        for (EntitySnapshot snapshot : snapshots) {
            if (snapshot.loose) {
                loose++;
            }
            Integer current = countsByType.get(snapshot.typeName);
            countsByType.put(snapshot.typeName, current == null ? 1 : current + 1);
        }
        return new BatchResult(snapshots.size(), loose, countsByType);
    }

    /**
     * By the time this runs every future is done, so join never blocks; failed or cancelled
     * batches are left out of all totals.
     */
    private static BackgroundAnalysisResult merge(List<CompletableFuture<BatchResult>> futures) {
        Map<String, Integer> countsByType = new HashMap<>();
        int total = 0;
        int loose = 0;

        for (CompletableFuture<BatchResult> future : futures) {
            if (future.isCompletedExceptionally() || future.isCancelled()) {
                continue;
            }
            BatchResult result = future.join();
            total += result.entityCount;
            loose += result.looseEntities;
            for (Map.Entry<String, Integer> entry : result.countsByType.entrySet()) {
                Integer current = countsByType.get(entry.getKey());
                countsByType.put(entry.getKey(), current == null ? entry.getValue() : current + entry.getValue());
            }
        }

        List<Map.Entry<String, Integer>> topTypes = new ArrayList<>(countsByType.entrySet());
        // Sorts by descending count; the sort is stable, so tied types keep the HashMap's
        // iteration order.
        Collections.sort(topTypes, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> left, Map.Entry<String, Integer> right) {
                return right.getValue().compareTo(left.getValue());
            }
        });
        if (topTypes.size() > 5) {
            // Copies the first five so the stored result does not hold a view of the full sorted
            // list.
            topTypes = new ArrayList<>(topTypes.subList(0, 5));
        }
        return new BackgroundAnalysisResult(total, loose, topTypes);
    }

    /**
     * Batches are subList views over the caller's list, so that list must not change while workers
     * read it.
     */
    private static List<List<EntitySnapshot>> partition(List<EntitySnapshot> snapshots, int batchSize) {
        List<List<EntitySnapshot>> batches = new ArrayList<>();
        for (int index = 0; index < snapshots.size(); index += batchSize) {
            batches.add(snapshots.subList(index, Math.min(snapshots.size(), index + batchSize)));
        }
        return batches;
    }

    private static void setPropertyIfAllowed(String key, String value, boolean overrideExisting, Logger logger) {
        String currentValue = System.getProperty(key);
        if (!overrideExisting && currentValue != null && !currentValue.trim().isEmpty()) {
            logger.debug("[MultiCore Helper] Kept existing {}={}", key, currentValue);
            return;
        }
        System.setProperty(key, value);
        logger.debug("[MultiCore Helper] Set {}={}", key, value);
    }

    /**
     * When min exceeds max the result is min, which is how a maxWorkerThreads below 1 still gives
     * one worker.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Numbers threads from 1 upward. Daemon threads do not keep the JVM alive, and the priority is
     * one below normal.
     */
    private static final class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger nextId = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "MultiCoreHelper-Worker-" + nextId.getAndIncrement());
            thread.setDaemon(true);
            thread.setPriority(Math.max(Thread.MIN_PRIORITY, Thread.NORM_PRIORITY - 1));
            return thread;
        }
    }

    /**
     * One batch's tally, combined later by merge.
     */
    private static final class BatchResult {
        private final int entityCount;
        private final int looseEntities;
        private final Map<String, Integer> countsByType;

        private BatchResult(int entityCount, int looseEntities, Map<String, Integer> countsByType) {
            this.entityCount = entityCount;
            this.looseEntities = looseEntities;
            this.countsByType = countsByType;
        }
    }
}
