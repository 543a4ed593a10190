// Stand-in for Brigadier's ParsedArgument: not the real class; only the members this mod calls.
package com.mojang.brigadier.context;

/** An argument's parsed value and where it stood in the input. */
public class ParsedArgument<S, T> {
    private final T result;

    /**
     * Start and end are dropped here; Brigadier keeps them as the range.
     */
    public ParsedArgument(int start, int end, T result) {
        this.result = result;
    }

    public T getResult() { return result; }
}
