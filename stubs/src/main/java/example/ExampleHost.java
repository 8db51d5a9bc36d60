// Example host: plays the game's part (a single-player client with its integrated server) so that the mod runs
// outside Minecraft. It is not the game: it loads the mod as Forge does and drives it from console lines.
package example;

import com.example.forcedmulticore.MultiCoreHelperLegacy;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppingEvent;
import cpw.mods.fml.common.gameevent.InputEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.relauncher.Side;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

public final class ExampleHost {
    private static final String HELP = "Console lines: /<command> [args] | as <player> /<command> [args] | login <player>"
            + " | spawn item <n> | spawn xp <n> | ignite <player> <n> | tick <n> | key | f3 | render | stop";
    private static final int F8 = 66;

    private final MultiCoreHelperLegacy mod = new MultiCoreHelperLegacy();
    private final WorldServer overworld = new WorldServer();
    private final MinecraftServer server = new MinecraftServer(overworld);
    private final Map<String, EntityPlayer> players = new HashMap<String, EntityPlayer>();

    /** Loads the mod as Forge does, with its config under gameDir/config, and starts the integrated server. */
    public ExampleHost(File gameDir) {
        // Forge would also send postInit; here only these three lifecycle calls run, in this
        // order, on the calling thread.
        mod.preInit(new FMLPreInitializationEvent(gameDir, MultiCoreHelperLegacy.class.getAnnotation(Mod.class).modid()));
        mod.init(new FMLInitializationEvent(Side.CLIENT));
        mod.serverStarting(new FMLServerStartingEvent(server));
    }

    public static void main(String[] args) throws IOException {
        ExampleHost host = new ExampleHost(new File("."));
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && host.execute(line); line = in.readLine()) {
            System.out.flush();
        }
        host.stop();
    }

    /** Runs one console line; false for stop. */
    public boolean execute(String line) {
        String[] words = line.trim().split("\\s+", 3);
        try {
            switch (words[0]) {
                case "stop":
                    return false;
                case "login":
                    EntityPlayer player = new EntityPlayer(words[1]);
                    players.put(words[1], player);
                    overworld.func_72838_d(player);
                    FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(player));
                    Minecraft.func_71410_x().field_71439_g = player;
                    break;
                case "as":
                    server.func_71187_D().func_71556_a(player(words[1]), words[2]);
                    break;
                case "spawn":
                    if (!words[1].equals("item") && !words[1].equals("xp")) {
                        throw new IllegalArgumentException();
                    }
                    for (int i = Integer.parseInt(words[2]); i > 0; i--) {
                        overworld.func_72838_d(words[1].equals("xp") ? new EntityXPOrb() : new EntityItem());
                    }
                    break;
                case "ignite":
                    EntityPlayer igniter = player(words[1]);
                    for (int i = Integer.parseInt(words[2]); i > 0; i--) {
                        overworld.func_72838_d(new EntityTNTPrimed(igniter));
                    }
                    break;
                case "tick":
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                        // The server ticks only when a tick line asks for it, not twenty times a
                        // second on its own thread as in the game.
                        server.func_71217_p();
                    }
                    break;
                case "key":
                    KeyBinding.func_74507_a(F8);
                    FMLCommonHandler.instance().bus().post(new InputEvent.KeyInputEvent());
                    break;
                case "f3":
                    GameSettings settings = Minecraft.func_71410_x().field_71474_y;
                    settings.field_74330_P = !settings.field_74330_P;
                    System.out.println("F3 debug screen " + (settings.field_74330_P ? "open" : "closed"));
                    break;
                case "render":
                    RenderGameOverlayEvent.Text text = new RenderGameOverlayEvent.Text();
                    // The game posts this event every frame; here each render line posts it once
                    // and prints only the right-hand list.
                    MinecraftForge.EVENT_BUS.post(text);
                    for (String right : text.right) {
                        System.out.println("[F3] " + right);
                    }
                    break;
                default:
                    if (!words[0].startsWith("/")) {
                        throw new IllegalArgumentException();
                    }
                    server.func_71187_D().func_71556_a(server, line);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println(HELP);
        }
        return true;
    }

    public void stop() {
        // Stopping only posts serverStopping, and the server goes on answering commands
        // afterwards.
        mod.serverStopping(new FMLServerStoppingEvent());
    }

    private EntityPlayer player(String name) {
        EntityPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException();
        }
        return player;
    }
}
