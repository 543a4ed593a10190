// Stand-in for Brigadier's Suggestions: not the real class; only the members this mod calls.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    /**
     * The list is dropped here; Brigadier keeps it for getList.
     */
    public Suggestions(List<Suggestion> list) {
    }
}
