// Stand-in for FML's FMLPreInitializationEvent.
package cpw.mods.fml.common.event;

import java.io.File;

public class FMLPreInitializationEvent {
    private final File configFile;

    public FMLPreInitializationEvent(File gameDir, String modId) {
        this.configFile = new File(new File(gameDir, "config"), modId + ".cfg");
    }

    public File getSuggestedConfigurationFile() {
        return configFile;
    }
}
