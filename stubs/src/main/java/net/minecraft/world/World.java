// Stand-in for Minecraft's World: its loaded entity list.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

public class World {
    /** isRemote: a client's copy of the world. */
    public boolean field_72995_K;
    public final List<Entity> field_72996_f = new ArrayList<Entity>();

    public boolean func_72838_d(Entity entity) {
        // A cancelled join still adds the entity here; Forge leaves it out.
        MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this));
        return field_72996_f.add(entity);
    }

    /** The entities' update: the dead leave the list. */
    public void func_72939_s() {
        field_72996_f.removeIf(entity -> entity.field_70128_L);
    }
}
