// Stand-in for Forge's LogicalSide: not the real class; only the members this mod calls.
package net.minecraftforge.fml;

/** The logical side of some code: the client or the (integrated or dedicated) server. */
public enum LogicalSide {
    CLIENT,
    SERVER;
}
