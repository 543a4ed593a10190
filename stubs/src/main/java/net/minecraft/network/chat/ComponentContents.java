// Stand-in for Minecraft's ComponentContents: not the real class; only the members this mod calls.
package net.minecraft.network.chat;

/** What a component says by itself (before its siblings): a literal text or a translation key. */
public interface ComponentContents {
    /**
     * The game's is not a LiteralContents.
     */
    ComponentContents f_237124_ = new LiteralContents("");

    /** the readable text of these contents */
    String text();
}
