/*
 * Registers one item, a creative tab and a chain of three achievements shown on their own page.
 * register runs the item step first, because the achievement icon and the tab icon both fall back
 * to Items.field_151137_ax while cpuCoreItem is null. The static fields stay null until register
 * runs.
 */
package com.example.forcedmulticore;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.stats.Achievement;
import net.minecraftforge.common.AchievementPage;

final class LegacyContent {
    static Item cpuCoreItem;
    static Achievement fineAchievement;
    static Achievement ohMyPcAchievement;
    static Achievement ohNoAchievement;

    /**
     * The icon is chosen when this method is called, not when the tab is built, so a tab created
     * at class load can still show an item registered later.
     */
    private static final CreativeTabs TAB = new CreativeTabs("forcedmulticore") {
        @Override
        public Item func_78016_d() {
            return cpuCoreItem == null ? Items.field_151137_ax : cpuCoreItem;
        }
    };

    private LegacyContent() {
    }

    static void register() {
        registerItem();
        registerAchievement();
    }

    private static void registerItem() {
        cpuCoreItem = new Item()
                .func_77655_b("forcedmulticore.cpu_core")
                .func_111206_d("forcedmulticore:cpu_core")
                .func_77637_a(TAB);
        GameRegistry.registerItem(cpuCoreItem, "cpu_core");
    }

    private static void registerAchievement() {
        ItemStack icon = cpuCoreItem == null ? new ItemStack(Items.field_151137_ax) : new ItemStack(cpuCoreItem);
        // Each achievement names the previous one as its parent, which gives the chain fine,
        // oh_my_pc, oh_no at columns 0, 2 and 4 of row 0; only fine has a null parent.
        fineAchievement = new Achievement(
                "achievement.forcedmulticore.fine_ill_do_it_myself",
                "forcedmulticore.fine_ill_do_it_myself",
                0,
                0,
                icon,
                null
        ).func_75966_h().func_75971_g();

        ohMyPcAchievement = new Achievement(
                "achievement.forcedmulticore.oh_my_pc",
                "forcedmulticore.oh_my_pc",
                2,
                0,
                new ItemStack(Blocks.field_150335_W),
                fineAchievement
        ).func_75971_g();

        ohNoAchievement = new Achievement(
                "achievement.forcedmulticore.oh_no",
                "forcedmulticore.oh_no",
                4,
                0,
                new ItemStack(Blocks.field_150335_W),
                ohMyPcAchievement
        ).func_75987_b().func_75971_g();

        AchievementPage.registerAchievementPage(new AchievementPage(
                "MultiCore Helper",
                new Achievement[]{fineAchievement, ohMyPcAchievement, ohNoAchievement}
        ));
    }
}
