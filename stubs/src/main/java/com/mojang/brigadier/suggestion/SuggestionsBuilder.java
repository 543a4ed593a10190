// Stand-in for Brigadier's SuggestionsBuilder: not the real class; only the members this mod calls.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Collects the completions of the text after start. */
public class SuggestionsBuilder {
    /**
     * Never set here; Brigadier's constructor sets input and start.
     */
    private String input;
    private int start;
    private final List<Suggestion> result = new ArrayList<>();

    public String getRemaining() { return input.substring(start); }

    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(getRemaining())) result.add(new Suggestion(start, text));
        return this;
    }

    public Suggestions build() {
        return new Suggestions(result);
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(build());
    }
}
