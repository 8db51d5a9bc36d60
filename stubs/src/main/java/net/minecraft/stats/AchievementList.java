// Stand-in for Minecraft's AchievementList.
package net.minecraft.stats;

import java.util.ArrayList;
import java.util.List;

public final class AchievementList {
    /** Every registered achievement. */
    public static final List<Achievement> field_76007_e = new ArrayList<Achievement>();
}
