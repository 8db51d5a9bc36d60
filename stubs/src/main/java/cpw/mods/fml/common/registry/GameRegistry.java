// Stand-in for FML's GameRegistry: keeps items under their names (one mod is loaded here).
package cpw.mods.fml.common.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.Item;

public final class GameRegistry {
    private static final Map<String, Item> ITEMS = new HashMap<String, Item>();

    public static void registerItem(Item item, String name) {
        // Names are kept without the mod id prefix FML adds.
        ITEMS.put(name, item);
    }

    public static Item findItem(String name) {
        return ITEMS.get(name);
    }
}
