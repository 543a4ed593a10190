// Stand-in for Brigadier's Suggestion: not the real class; only the members this mod calls.
package com.mojang.brigadier.suggestion;

public record Suggestion(int start, String getText) {
}
