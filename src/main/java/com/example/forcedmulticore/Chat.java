/*
 * Wraps a plain string in a ChatComponentText and hands it to the sender's func_145747_a.
 */
package com.example.forcedmulticore;

import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;

final class Chat {
    private Chat() {
    }

    static void send(ICommandSender sender, String line) {
        sender.func_145747_a(new ChatComponentText(line));
    }
}
