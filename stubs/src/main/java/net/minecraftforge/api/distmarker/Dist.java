// Stand-in for Forge's Dist: not the real class; only the members this mod calls.
package net.minecraftforge.api.distmarker;

/** The physical side a game runs as. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER;
}
