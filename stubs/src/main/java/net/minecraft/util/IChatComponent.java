// Stand-in for Minecraft's IChatComponent.
package net.minecraft.util;

public interface IChatComponent {
    /** The component's text, its siblings' appended. */
    String func_150260_c();
}
