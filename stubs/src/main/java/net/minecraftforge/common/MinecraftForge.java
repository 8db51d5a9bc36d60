// Stand-in for Forge's MinecraftForge: holds Forge's event bus, apart from FML's.
package net.minecraftforge.common;

import cpw.mods.fml.common.eventhandler.EventBus;

public final class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();
}
