// Stand-in for FML's ClientRegistry: the controls menu it lists bindings in is not part of this stand-in;
// a KeyBinding can be pressed from its construction on, as in the game.
package cpw.mods.fml.client.registry;

import net.minecraft.client.settings.KeyBinding;

public final class ClientRegistry {
    public static void registerKeyBinding(KeyBinding binding) {
    }
}
