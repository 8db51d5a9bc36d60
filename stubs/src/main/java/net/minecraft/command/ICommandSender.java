// Stand-in for Minecraft's ICommandSender.
package net.minecraft.command;

import net.minecraft.util.IChatComponent;

/**
 * Minecraft's interface also declares name, position and world methods.
 */
public interface ICommandSender {
    void func_145747_a(IChatComponent message);

    boolean func_70003_b(int permissionLevel, String command);
}
