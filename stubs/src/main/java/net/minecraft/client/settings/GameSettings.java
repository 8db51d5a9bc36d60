// Stand-in for Minecraft's GameSettings.
package net.minecraft.client.settings;

public class GameSettings {
    /** showDebugInfo: the F3 debug screen is open. */
    public boolean field_74330_P;
}
