// Stand-in for Minecraft's MinecraftServer: its worlds, its commands, its tick; as a command sender it is the console.
package net.minecraft.server;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;

public class MinecraftServer implements ICommandSender {
    private static MinecraftServer running;
    public WorldServer[] field_71305_c;
    /**
     * Starts empty, unlike Minecraft, which registers its built-in commands.
     */
    private final CommandHandler commands = new CommandHandler();

    public MinecraftServer(WorldServer... worlds) {
        this.field_71305_c = worlds;
        running = this;
    }

    public static MinecraftServer func_71276_C() {
        return running;
    }

    public CommandHandler func_71187_D() {
        return commands;
    }

    /** One server tick. */
    public void func_71217_p() {
        // No world tick events here, unlike Minecraft; worlds only drop their dead entities.
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (WorldServer world : field_71305_c) {
            world.func_72939_s();
        }
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    @Override
    public void func_145747_a(IChatComponent message) {
        System.out.println("[chat Server] " + message.func_150260_c());
    }

    @Override
    public boolean func_70003_b(int permissionLevel, String command) {
        return true;
    }
}
