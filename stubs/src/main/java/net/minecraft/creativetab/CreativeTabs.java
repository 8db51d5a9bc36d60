// Stand-in for Minecraft's CreativeTabs.
package net.minecraft.creativetab;

import net.minecraft.item.Item;

public abstract class CreativeTabs {
    /**
     * Ignores the label and registers no tab, unlike Minecraft.
     */
    public CreativeTabs(String label) {
    }

    public abstract Item func_78016_d();
}
