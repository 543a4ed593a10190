/*
 * One animation keyframe, made of a time, a literal vector, an optional easing name and optional
 * per-axis expressions that replace the literal axes when the vector is resolved.
 */
package coms.fightingstyles.client.assets;

import org.jetbrains.annotations.Nullable;

public record StandaloneAnimationKeyframe(
        float time,
        StandaloneAssetVec3 vector,
        @Nullable String easing,
        @Nullable StandaloneAnimationExpression xExpression,
        @Nullable StandaloneAnimationExpression yExpression,
        @Nullable StandaloneAnimationExpression zExpression) {

    /**
     * Builds a keyframe with no expressions, so resolveVector returns the literal vector's
     * components.
     */
    public StandaloneAnimationKeyframe(float time, StandaloneAssetVec3 vector, @Nullable String easing) {
        this(time, vector, easing, null, null, null);
    }

    public StandaloneAssetVec3 resolveVector(float aimProgress, float fireTicks) {
        return new StandaloneAssetVec3(
                resolveComponent(vector.x(), xExpression, aimProgress, fireTicks),
                resolveComponent(vector.y(), yExpression, aimProgress, fireTicks),
                resolveComponent(vector.z(), zExpression, aimProgress, fireTicks));
    }

    /**
     * Evaluates the expression at the given inputs when one is present, and otherwise returns the
     * literal axis value.
     */
    private static float resolveComponent(
            float fallback,
            @Nullable StandaloneAnimationExpression expression,
            float aimProgress,
            float fireTicks) {
        return expression == null ? fallback : expression.evaluate(aimProgress, fireTicks);
    }
}
