// Stand-in for Minecraft's CommandBase.
package net.minecraft.command;

public abstract class CommandBase implements ICommand {
    public abstract int func_82362_a();
}
