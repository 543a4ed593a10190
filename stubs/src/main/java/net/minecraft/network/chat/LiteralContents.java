// Stand-in for Minecraft's LiteralContents: not the real class; only the members this mod calls.
package net.minecraft.network.chat;

public record LiteralContents(String text) implements ComponentContents {
}
