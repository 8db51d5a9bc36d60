// Stand-in for Minecraft's Achievement.
package net.minecraft.stats;

import net.minecraft.item.ItemStack;

public class Achievement {
    /** statId. */
    public final String field_75975_e;
    /** parentAchievement. */
    public final Achievement field_75992_c;

    public Achievement(String statId, String name, int column, int row, ItemStack icon, Achievement parent) {
        this.field_75975_e = statId;
        this.field_75992_c = parent;
    }

    /** initIndependentStat. */
    public Achievement func_75966_h() {
        return this;
    }

    /** registerStat. */
    public Achievement func_75971_g() {
        // Unlike the game, which throws, a repeated stat id is not refused here.
        AchievementList.field_76007_e.add(this);
        return this;
    }

    /** setSpecial: only a frame in the game's screen, which is not here. */
    public Achievement func_75987_b() {
        return this;
    }
}
