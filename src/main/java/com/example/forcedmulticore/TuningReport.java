/*
 * Holds an immutable outcome of worker tuning, namely whether it is enabled, the processor count,
 * the worker count and a free-text detail. It formats that outcome either as a key=value log line
 * or as a readable status line.
 */
package com.example.forcedmulticore;

import java.util.Locale;

final class TuningReport {
    final boolean enabled;
    final int detectedProcessors;
    final int workerThreads;
    final String detail;

    TuningReport(boolean enabled, int detectedProcessors, int workerThreads, String detail) {
        this.enabled = enabled;
        this.detectedProcessors = detectedProcessors;
        this.workerThreads = workerThreads;
        this.detail = detail;
    }

    /**
     * Placeholder used before any server start, with zero workers and a processor count of at
     * least 1.
     */
    static TuningReport notApplied() {
        return new TuningReport(false, Math.max(1, Runtime.getRuntime().availableProcessors()), 0, "not applied yet");
    }

    /**
     * Locale.ROOT keeps number formatting independent of the host locale.
     */
    String toLogLine() {
        return String.format(Locale.ROOT,
                "enabled=%s, detectedProcessors=%d, workerThreads=%d, detail=%s",
                enabled,
                detectedProcessors,
                workerThreads,
                detail);
    }

    /**
     * The disabled form leaves out the worker count, since it is zero there.
     */
    String toHumanLine() {
        if (!enabled) {
            return String.format(Locale.ROOT,
                    "disabled, detected CPU threads: %d, detail: %s",
                    detectedProcessors,
                    detail);
        }
        return String.format(Locale.ROOT,
                "enabled, detected CPU threads: %d, requested worker threads: %d, detail: %s",
                detectedProcessors,
                workerThreads,
                detail);
    }
}
