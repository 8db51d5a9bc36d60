// Stand-in for Minecraft's Item: names, textures and tabs are for the game's screens, which are not here.
package net.minecraft.item;

import net.minecraft.creativetab.CreativeTabs;

public class Item {
    public Item func_77655_b(String unlocalizedName) {
        return this;
    }

    public Item func_111206_d(String textureName) {
        return this;
    }

    public Item func_77637_a(CreativeTabs tab) {
        return this;
    }
}
