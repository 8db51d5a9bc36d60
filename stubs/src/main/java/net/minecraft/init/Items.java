// Stand-in for Minecraft's Items.
package net.minecraft.init;

import net.minecraft.item.Item;

public final class Items {
    /** Redstone. */
    public static final Item field_151137_ax = new Item();
}
