/*
 * Client-side handler that flips a flag with a registered key. While the flag and field_74330_P
 * are both set, it appends the mod's getF3Lines to the right-hand debug text. The same text event
 * polls an update checker started in the constructor and sends any result through field_71439_g as
 * chat.
 */
package com.example.forcedmulticore;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.InputEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

@SideOnly(Side.CLIENT)
final class LegacyDebugOverlay {
    // Default key code 66 is F8
    private static final KeyBinding TOGGLE_KEY = new KeyBinding(
            "key.forcedmulticore.toggle_debug",
            66,
            "key.categories.forcedmulticore"
    );

    private final MultiCoreHelperLegacy mod;
    private final ClientUpdateChecker updateChecker;
    private boolean showInfo;

    LegacyDebugOverlay(MultiCoreHelperLegacy mod) {
        this.mod = mod;
        this.updateChecker = new ClientUpdateChecker(MultiCoreHelperLegacy.VERSION, "1.7.10", "Forge");
        this.updateChecker.start();
        ClientRegistry.registerKeyBinding(TOGGLE_KEY);
    }

    @SubscribeEvent
    public void onKeyInput(InputEvent.KeyInputEvent event) {
        // Every pending press is consumed in one event, so two quick presses flip the flag twice
        // and cancel out.
        while (TOGGLE_KEY.func_151468_f()) {
            showInfo = !showInfo;
        }
    }

    @SubscribeEvent
    public void onDebugText(RenderGameOverlayEvent.Text event) {
        Minecraft minecraft = Minecraft.func_71410_x();
        // Polling waits until field_71439_g is set, since the message below is sent to it.
        ClientUpdateChecker.Result update = minecraft.field_71439_g == null ? null : updateChecker.poll();
        if (update != null) {
            ChatComponentTranslation message = new ChatComponentTranslation(
                    "message.forcedmulticore.update_available",
                    update.currentVersion,
                    update.latestVersion
            );
            // The download URL is appended after a space as plain text, outside the translated
            // message.
            message.func_150257_a(new ChatComponentText(" " + update.downloadUrl));
            minecraft.field_71439_g.func_145747_a(message);
        }

        if (showInfo && minecraft.field_71474_y.field_74330_P) {
            event.right.addAll(mod.getF3Lines());
        }
    }
}
