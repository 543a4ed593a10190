/*
 * Wraps a success or failure outcome plus an optional message for trigger ability checks; the two
 * factories fix the result type, and success never carries a message.
 */
package coms.fightingstyles.api.abilities;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

import xyz.pixelatedw.mineminenomi.api.util.Result;

/**
 * Lightweight result wrapper for trigger ability use checks.
 */
public class AbilityUseResult extends Result {

    public AbilityUseResult(ResultType result, @Nullable Component message) {
        super(result, message);
    }

    public static AbilityUseResult success() {
        return new AbilityUseResult(ResultType.SUCCESS, null);
    }

    /**
     * The message may be null, giving a failure with no explanation text.
     */
    public static AbilityUseResult fail(@Nullable Component message) {
        return new AbilityUseResult(ResultType.FAIL, message);
    }
}
