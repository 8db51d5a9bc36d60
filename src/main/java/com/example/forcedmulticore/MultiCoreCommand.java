/*
 * Server command multicorecpu, which dispatches its first argument, matched case-insensitively, to
 * the mod's status, entities or cleanup handlers. With no argument it shows status, and any other
 * word prints the usage line.
 */
package com.example.forcedmulticore;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

final class MultiCoreCommand extends CommandBase {
    private final MultiCoreHelperLegacy mod;

    MultiCoreCommand(MultiCoreHelperLegacy mod) {
        this.mod = mod;
    }

    @Override
    public String func_71517_b() {
        return "multicorecpu";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/multicorecpu <status|entities|cleanup>";
    }

    @Override
    public int func_82362_a() {
        // Returns 0; only cleanup adds its own level-2 check below, so status and entities get no
        // extra check.
        return 0;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        // Arguments after the first are ignored.
        if (args.length == 0 || "status".equalsIgnoreCase(args[0])) {
            mod.sendStatus(sender);
        } else if ("entities".equalsIgnoreCase(args[0])) {
            mod.sendEntityStatus(sender);
        } else if ("cleanup".equalsIgnoreCase(args[0])) {
            if (!sender.func_70003_b(2, func_71517_b())) {
                Chat.send(sender, "[MultiCore Helper] You need permission level 2 to run cleanup.");
                return;
            }
            mod.cleanupLooseEntities(sender);
        } else {
            Chat.send(sender, func_71518_a(sender));
        }
    }
}
