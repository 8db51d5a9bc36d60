/*
 * Counts the entities loaded across the server's worlds and removes dropped items and XP orbs on
 * request. captureSnapshots records only each live entity's class name and loose flag. summarize
 * turns those snapshots into an EntityPressureReport without touching world objects. inspect
 * chains the two and keeps the result in a volatile field, and cleanupLooseEntities adds its
 * removals to a running atomic total.
 */
package com.example.forcedmulticore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

import org.apache.logging.log4j.Logger;

final class EntityPressureService {
    private final Logger logger;
    private final AtomicLong cleanedCount = new AtomicLong();
    /**
     * Starts as an empty report, so getLastReport never returns null before the first inspect;
     * volatile makes a report stored by one thread visible to readers on other threads.
     */
    private volatile EntityPressureReport lastReport = EntityPressureReport.empty();

    EntityPressureService(Logger logger) {
        this.logger = logger;
    }

    EntityPressureReport getLastReport() {
        return lastReport;
    }

    long getCleanedCount() {
        return cleanedCount.get();
    }

    EntityPressureReport inspect(MinecraftServer server) {
        // Integer.MAX_VALUE lifts the cap, so the report counts every live entity rather than a
        // bounded sample.
        EntityPressureReport report = summarize(captureSnapshots(server, Integer.MAX_VALUE));
        lastReport = report;
        return report;
    }

    List<EntitySnapshot> captureSnapshots(MinecraftServer server, int maxEntities) {
        List<EntitySnapshot> snapshots = new ArrayList<EntitySnapshot>();
        for (WorldServer world : server.field_71305_c) {
            if (world == null) {
                continue;
            }
            for (Object value : world.field_72996_f) {
                // The cap is checked before each entry, so the list never exceeds maxEntities.
                // Reaching the cap returns at once and skips the later worlds, and a maxEntities
                // of 0 yields an empty list.
                if (snapshots.size() >= maxEntities) {
                    return snapshots;
                }
                // A dead entity stays listed until its world's next tick; it no longer counts.
                if (value instanceof Entity && !((Entity) value).field_70128_L) {
                    Entity entity = (Entity) value;
                    snapshots.add(new EntitySnapshot(entity.getClass().getName(), isLooseEntity(entity)));
                }
            }
        }
        return snapshots;
    }

    int cleanupLooseEntities(MinecraftServer server, int maxToRemove) {
        int removed = 0;
        for (WorldServer world : server.field_71305_c) {
            if (world == null) {
                continue;
            }
            // Iterate over a copy so marking entities dead cannot disturb the live list
            List<?> loaded = new ArrayList<Object>(world.field_72996_f);
            for (Object value : loaded) {
                // The limit is checked before each entry, so at most maxToRemove entities are
                // marked; the early return still adds the partial count to cleanedCount.
                if (removed >= maxToRemove) {
                    cleanedCount.addAndGet(removed);
                    return removed;
                }
                if (value instanceof Entity && !((Entity) value).field_70128_L && isLooseEntity((Entity) value)) {
                    ((Entity) value).func_70106_y();
                    removed++;
                }
            }
        }
        cleanedCount.addAndGet(removed);
        return removed;
    }

    /**
     * Tallies snapshots per class name, sorts the tallies by count in descending order and keeps
     * the first five. For example, 3 EntityItem snapshots and 1 EntityZombie snapshot give total
     * 4, loose 3 and topTypes [EntityItem=3, EntityZombie=1].
     */
    static EntityPressureReport summarize(List<EntitySnapshot> snapshots) {
        Map<String, Integer> countsByType = new HashMap<String, Integer>();
        int loose = 0;
        for (EntitySnapshot snapshot : snapshots) {
            if (snapshot.loose) {
                loose++;
            }
            Integer current = countsByType.get(snapshot.typeName);
            countsByType.put(snapshot.typeName, current == null ? 1 : current.intValue() + 1);
        }
        List<Map.Entry<String, Integer>> topTypes = new ArrayList<Map.Entry<String, Integer>>(countsByType.entrySet());
        Collections.sort(topTypes, new Comparator<Map.Entry<String, Integer>>() {
            public int compare(Map.Entry<String, Integer> left, Map.Entry<String, Integer> right) {
                // The sort is stable, so types with equal counts keep the HashMap's unspecified
                // iteration order.
                return right.getValue().compareTo(left.getValue());
            }
        });
        if (topTypes.size() > 5) {
            // Copying the subList detaches the five kept entries from the larger sorted list.
            topTypes = new ArrayList<Map.Entry<String, Integer>>(topTypes.subList(0, 5));
        }
        return new EntityPressureReport(snapshots.size(), loose, topTypes);
    }

    private static boolean isLooseEntity(Entity entity) {
        return entity instanceof EntityItem || entity instanceof EntityXPOrb;
    }
}
