// Stand-in for Minecraft's Entity.
package net.minecraft.entity;

public abstract class Entity {
    /** isDead: the entity leaves its world's list at the world's next tick. */
    public boolean field_70128_L;

    public void func_70106_y() {
        field_70128_L = true;
    }
}
