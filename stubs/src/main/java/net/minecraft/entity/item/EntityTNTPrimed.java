// Stand-in for Minecraft's EntityTNTPrimed.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

public class EntityTNTPrimed extends Entity {
    private final EntityLivingBase placedBy;

    /**
     * Unlike Minecraft's, no world or position is taken.
     */
    public EntityTNTPrimed(EntityLivingBase placedBy) {
        this.placedBy = placedBy;
    }

    public EntityLivingBase func_94083_c() {
        return placedBy;
    }
}
