/*
 * Grants achievements when a primed TNT entity whose owner is a player joins the world: one on
 * every such ignition, and a second once the same player reaches eight ignitions within a
 * four-second sliding window. Per-player ignition timestamps sit in a deque keyed by the player's
 * UUID, oldest first, and are trimmed on each new ignition.
 */
package com.example.forcedmulticore;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

final class TntAchievementTracker {
    private static final long WINDOW_MS = 4_000L;
    private static final int CHAIN_COUNT = 8;

    private final Map<UUID, ArrayDeque<Long>> ignitions = new HashMap<>();

    @SubscribeEvent
    public void onEntityJoin(EntityJoinWorldEvent event) {
        // Returns for anything other than primed TNT and for worlds whose field_72995_K flag is
        // set.
        if (event.world.field_72995_K || !(event.entity instanceof EntityTNTPrimed)) {
            return;
        }
        EntityLivingBase owner = ((EntityTNTPrimed) event.entity).func_94083_c();
        if (!(owner instanceof EntityPlayer)) {
            return;
        }

        EntityPlayer player = (EntityPlayer) owner;
        if (LegacyContent.ohMyPcAchievement != null) {
            player.func_71029_a(LegacyContent.ohMyPcAchievement);
        }

        long now = System.currentTimeMillis();
        ArrayDeque<Long> recent = ignitions.get(player.func_110124_au());
        if (recent == null) {
            recent = new ArrayDeque<>();
            ignitions.put(player.func_110124_au(), recent);
        }
        // Drops timestamps older than 4000 ms. For example, ignitions at 0, 500, … 3500 ms leave
        // eight entries in the window, so the eighth one triggers the grant.
        while (!recent.isEmpty() && now - recent.peekFirst() > WINDOW_MS) {
            recent.removeFirst();
        }
        recent.addLast(now);

        if (recent.size() >= CHAIN_COUNT && LegacyContent.ohNoAchievement != null) {
            player.func_71029_a(LegacyContent.ohNoAchievement);
            // Clearing after the grant means a further grant needs eight new ignitions inside a
            // fresh window.
            recent.clear();
        }
    }
}
