// Stand-in for Forge's RenderGameOverlayEvent, posted on Forge's bus.
package net.minecraftforge.client.event;

import java.util.ArrayList;

import cpw.mods.fml.common.eventhandler.Event;

public class RenderGameOverlayEvent extends Event {
    /** The debug screen's text: its left and right columns. */
    public static class Text extends RenderGameOverlayEvent {
        public final ArrayList<String> left = new ArrayList<String>();
        public final ArrayList<String> right = new ArrayList<String>();
    }
}
