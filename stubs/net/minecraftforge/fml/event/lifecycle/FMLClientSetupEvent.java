// Stand-in for Forge's FMLClientSetupEvent: posted once on the mod bus by the launcher; enqueued work runs on runQueued().
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
