/*
 * Summarizes the loaded entities as a total count, how many of them are dropped items or XP orbs,
 * and a list of per-type counts, all formatted into one status line. shortName is also used by
 * BackgroundAnalysisResult.
 */
package com.example.forcedmulticore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class EntityPressureReport {
    final int totalEntities;
    final int looseEntities;
    final List<Map.Entry<String, Integer>> topTypes;

    EntityPressureReport(int totalEntities, int looseEntities, List<Map.Entry<String, Integer>> topTypes) {
        this.totalEntities = totalEntities;
        this.looseEntities = looseEntities;
        this.topTypes = topTypes;
    }

    static EntityPressureReport empty() {
        return new EntityPressureReport(0, 0, new ArrayList<Map.Entry<String, Integer>>());
    }

    String toHumanLine() {
        return "total=" + totalEntities + ", looseItemsOrXp=" + looseEntities + ", topTypes=" + formatTopTypes();
    }

    private String formatTopTypes() {
        if (topTypes.isEmpty()) {
            return "none";
        }
        List<String> parts = new ArrayList<String>();
        for (Map.Entry<String, Integer> entry : topTypes) {
            parts.add(shortName(entry.getKey()) + "=" + entry.getValue());
        }
        return parts.toString();
    }

    /**
     * Returns the text after the last dot, so net.minecraft.entity.item.EntityItem gives
     * EntityItem. A name with no dot, or one ending in a dot, comes back unchanged.
     */
    static String shortName(String name) {
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot + 1 < name.length() ? name.substring(dot + 1) : name;
    }
}
