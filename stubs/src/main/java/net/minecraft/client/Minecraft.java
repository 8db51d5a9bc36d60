// Stand-in for Minecraft's client: its player and its settings.
package net.minecraft.client;

import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.player.EntityPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The client's player; null until one is there. */
    public EntityPlayer field_71439_g;
    public final GameSettings field_71474_y = new GameSettings();

    public static Minecraft func_71410_x() {
        return INSTANCE;
    }
}
