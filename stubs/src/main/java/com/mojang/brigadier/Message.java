// Stand-in for Brigadier's Message: not the real class; only the members this mod calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
