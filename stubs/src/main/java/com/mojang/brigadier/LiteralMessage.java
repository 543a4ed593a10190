// Stand-in for Brigadier's LiteralMessage: not the real class; only the members this mod calls.
package com.mojang.brigadier;

public record LiteralMessage(String getString) implements Message {
    @Override
    public String toString() {
        return getString;
    }
}
