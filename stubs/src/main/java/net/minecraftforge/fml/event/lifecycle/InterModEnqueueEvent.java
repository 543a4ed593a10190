// Stand-in for Forge's InterModEnqueueEvent: not the real class; only the members this mod calls.
package net.minecraftforge.fml.event.lifecycle;

/** Posted on the mod bus while loading, when mods send their IMC messages; work queued with enqueueWork is run by the host after the post. */
public class InterModEnqueueEvent extends ParallelDispatchEvent {
    public InterModEnqueueEvent() {
    }
}
