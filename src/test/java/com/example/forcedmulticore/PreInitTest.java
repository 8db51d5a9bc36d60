/*
 * Starts the host with no config or with an edited one, then checks what pre-initialization leaves
 * behind: a config file with every default and comment, edited values read and clamped, and the
 * item, three chained achievements, their page and their translations registered.
 */
package com.example.forcedmulticore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.registry.GameRegistry;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.util.ChatComponentTranslation;
import net.minecraftforge.common.AchievementPage;

import org.junit.Test;

public class PreInitTest extends HostHarness {

    @Test
    public void missingConfigIsWrittenWithEveryKeyDefaultAndComment() throws Exception {
        start(null);
        String text = new String(Files.readAllBytes(configFile().toPath()), StandardCharsets.UTF_8);
        // Each match is one key: a four-space comment line followed by a B: or I: key and its
        // value.
        Matcher keys = Pattern.compile("\\n {4}# .+\\n {4}[BI]:\\w+=\\w+\\n").matcher(text);
        int count = 0;
        while (keys.find()) {
            count++;
        }
        // Nineteen keys, each preceded by its comment.
        assertEquals(19, count);
        assertTrue(text.contains("cpu {\n    # Enable safe multicore tuning hints."));
        assertTrue(text.contains("    I:analysisIntervalTicks=100\n"));
        assertTrue(text.contains("entityPressureGuard {"));
        assertTrue(text.contains("    I:manualCleanupLimit=2048\n"));
    }

    @Test
    public void editedValuesAreReadAndIntsClampedIntoTheirRange() throws Exception {
        // entityPressureIntervalTicks has a floor of 20, so 1 must inspect on tick 20, not on tick 1.
        start("entityPressureGuard {\n    B:autoCleanupLooseEntities=true\n    I:entityPressureIntervalTicks=1\n"
                + "    I:entityWarningThreshold=1\n}\n");
        // The edited boolean shows up in the entities report.
        assertTrue(run("/multicorecpu entities").contains("autoCleanup=true"));
        // One item on the ground and a warning threshold of 1 still give no warning during the
        // first 19 ticks.
        assertFalse(run("spawn item 1", "tick 19").contains("Entity pressure"));
        // The twentieth tick inspects and counts the single item.
        assertTrue(run("tick 1").contains("Entity pressure: total=1"));
    }

    @Test
    public void contentRegistersItemAchievementChainAndPage() throws Exception {
        start(null);
        assertSame(LegacyContent.cpuCoreItem, GameRegistry.findItem("cpu_core"));
        // field_75992_c holds the previous achievement in the chain, and it is null for the first.
        assertNull(LegacyContent.fineAchievement.field_75992_c);
        assertSame(LegacyContent.fineAchievement, LegacyContent.ohMyPcAchievement.field_75992_c);
        assertSame(LegacyContent.ohMyPcAchievement, LegacyContent.ohNoAchievement.field_75992_c);
        // The page lists all three in chain order.
        assertEquals(Arrays.asList(LegacyContent.fineAchievement, LegacyContent.ohMyPcAchievement,
                LegacyContent.ohNoAchievement), AchievementPage.getAchievementPage("MultiCore Helper").getAchievements());
        for (String key : new String[]{"item.forcedmulticore.cpu_core.name", "itemGroup.forcedmulticore",
                LegacyContent.ohNoAchievement.field_75975_e, "key.forcedmulticore.toggle_debug"}) {
            // Each key must come back translated, that is, different from the key itself.
            assertNotEquals(key, new ChatComponentTranslation(key).func_150260_c());
        }
    }
}
