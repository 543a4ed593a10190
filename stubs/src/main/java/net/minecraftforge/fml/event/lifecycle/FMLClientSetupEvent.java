// Stand-in for Forge's FMLClientSetupEvent: not the real class; only the members this mod calls.
package net.minecraftforge.fml.event.lifecycle;

/** Posted on the mod bus while loading (client setup); work queued with enqueueWork is run by the host after the post. */
public class FMLClientSetupEvent extends ParallelDispatchEvent {
    public FMLClientSetupEvent() {
    }
}
