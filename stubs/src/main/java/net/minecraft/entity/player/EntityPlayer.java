// Stand-in for Minecraft's EntityPlayer: prints the chat lines and achievements it gets.
package net.minecraft.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.stats.Achievement;
import net.minecraft.util.IChatComponent;

public class EntityPlayer extends EntityLivingBase implements ICommandSender {
    private final String name;
    private final Set<Achievement> achievements = new HashSet<Achievement>();

    public EntityPlayer(String name) {
        this.name = name;
    }

    /**
     * Always the offline-mode UUID from the name; Minecraft's player returns the id from its game
     * profile.
     */
    public UUID func_110124_au() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public void func_71029_a(Achievement achievement) {
        if (achievements.add(achievement)) {
            System.out.println("[achievement " + name + "] " + achievement.field_75975_e);
        }
    }

    @Override
    public void func_145747_a(IChatComponent message) {
        System.out.println("[chat " + name + "] " + message.func_150260_c());
    }

    /** No player is an operator here; the server console holds every level. */
    @Override
    public boolean func_70003_b(int permissionLevel, String command) {
        return false;
    }
}
