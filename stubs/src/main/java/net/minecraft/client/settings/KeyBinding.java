// Stand-in for Minecraft's KeyBinding: counts presses of its key code until they are consumed.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

public class KeyBinding {
    private static final List<KeyBinding> BINDINGS = new ArrayList<KeyBinding>();
    private final int keyCode;
    private int pressTime;

    public KeyBinding(String description, int keyCode, String category) {
        this.keyCode = keyCode;
        BINDINGS.add(this);
    }

    /** The host presses the key with this code once. */
    public static void func_74507_a(int keyCode) {
        // Every binding with this code counts the press, where the game keeps one binding per
        // code.
        for (KeyBinding binding : BINDINGS) {
            if (binding.keyCode == keyCode) {
                binding.pressTime++;
            }
        }
    }

    /** True once for each press, consuming it. */
    public boolean func_151468_f() {
        if (pressTime == 0) {
            return false;
        }
        pressTime--;
        return true;
    }
}
