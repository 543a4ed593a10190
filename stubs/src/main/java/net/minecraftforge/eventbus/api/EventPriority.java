// Stand-in for Forge's EventPriority: not the real class; only the members this mod calls.
package net.minecraftforge.eventbus.api;

/** Order in which listeners run: HIGHEST first, LOWEST last. */
public enum EventPriority {
    HIGHEST,
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
