// Stand-in for Minecraft's EntityItem, a dropped item.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;

public class EntityItem extends Entity {
}
