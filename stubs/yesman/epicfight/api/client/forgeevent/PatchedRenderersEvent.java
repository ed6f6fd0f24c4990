// Stand-in for Epic Fight's PatchedRenderersEvent: mod-bus events where mods add patched renderers (nothing renders here).
package yesman.epicfight.api.client.forgeevent;

import net.minecraftforge.eventbus.api.Event;

public class PatchedRenderersEvent extends Event {
    public static class Add extends PatchedRenderersEvent {
    }
}
