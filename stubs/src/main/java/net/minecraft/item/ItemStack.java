// Stand-in for Minecraft's ItemStack.
package net.minecraft.item;

import net.minecraft.block.Block;

public class ItemStack {
    public ItemStack(Item item) {
    }

    public ItemStack(Block block) {
    }
}
