// Stand-in for Forge's AchievementPage.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.stats.Achievement;

public class AchievementPage {
    private static final List<AchievementPage> PAGES = new ArrayList<AchievementPage>();
    private final String name;
    private final List<Achievement> achievements;

    public AchievementPage(String name, Achievement... achievements) {
        this.name = name;
        // Fixed-size list, so adding throws, unlike Forge's page, which copies into a LinkedList.
        this.achievements = Arrays.asList(achievements);
    }

    public static void registerAchievementPage(AchievementPage page) {
        PAGES.add(page);
    }

    public static AchievementPage getAchievementPage(String name) {
        for (AchievementPage page : PAGES) {
            if (page.name.equals(name)) {
                return page;
            }
        }
        return null;
    }

    public List<Achievement> getAchievements() {
        return achievements;
    }
}
