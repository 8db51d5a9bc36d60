// Stand-in for Minecraft's Blocks.
package net.minecraft.init;

import net.minecraft.block.Block;

public final class Blocks {
    /** TNT. */
    public static final Block field_150335_W = new Block();
}
