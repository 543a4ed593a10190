/*
 * Turns a small set of text formulas over aim progress and fire ticks into functions that can be
 * evaluated. parse first tries a plain number. It then matches the trimmed text against each
 * pattern in turn, captures that pattern's numeric literals once, and returns a lambda built from
 * them. Text that matches nothing, or that has a divisor near zero, yields null.
 */
package coms.fightingstyles.client.assets;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface StandaloneAnimationExpression {
    /**
     * Each pattern must match the whole trimmed text, and spaces are allowed around operators and
     * parentheses. Number literals take an optional sign and forms such as 2, 0.5 or .5, but not
     * 2. or an exponent.
     */
    Pattern SCALED_ABS_AIM_PROGRESS = Pattern.compile(
            "^([+-]?(?:\\d+(?:\\.\\d+)?|\\.\\d+))\\s*\\*\\s*\\(\\s*math\\.abs\\(\\s*pbj\\.aimprog\\s*-\\s*([+-]?(?:\\d+(?:\\.\\d+)?|\\.\\d+))\\s*\\)\\s*\\)\\s*$");
    Pattern ABS_AIM_PROGRESS = Pattern.compile(
            "^math\\.abs\\(\\s*pbj\\.aimprog\\s*-\\s*([+-]?(?:\\d+(?:\\.\\d+)?|\\.\\d+))\\s*\\)\\s*$");
    /**
     * Group 2 captures the operator, so base plus or minus fire ticks over a divisor, such as 1 -
     * (pbj.fireticks / 20), shares one pattern.
     */
    Pattern OFFSET_FIRE_TICKS = Pattern.compile(
            "^([+-]?(?:\\d+(?:\\.\\d+)?|\\.\\d+))\\s*([+-])\\s*\\(\\s*pbj\\.fireticks\\s*/\\s*([+-]?(?:\\d+(?:\\.\\d+)?|\\.\\d+))\\s*\\)\\s*$");
    Pattern SCALED_FIRE_TICKS = Pattern.compile(
            "^([+-]?(?:\\d+(?:\\.\\d+)?|\\.\\d+))\\s*\\*\\s*\\(\\s*pbj\\.fireticks\\s*/\\s*([+-]?(?:\\d+(?:\\.\\d+)?|\\.\\d+))\\s*\\)\\s*$");
    Pattern FIRE_TICKS_DIVISOR = Pattern.compile(
            "^pbj\\.fireticks\\s*/\\s*([+-]?(?:\\d+(?:\\.\\d+)?|\\.\\d+))\\s*$");

    float evaluate(float aimProgress, float fireTicks);

    @Nullable
    static StandaloneAnimationExpression parse(String expressionText) {
        String trimmed = expressionText == null ? "" : expressionText.trim();
        if (trimmed.isEmpty()) {
            return null;
        }

        // Numeric text becomes a constant before any pattern is tried, so 0.5 evaluates to 0.5
        // whatever the inputs are.
        try {
            float constant = Float.parseFloat(trimmed);
            return (aimProgress, fireTicks) -> constant;
        } catch (NumberFormatException ignored) {
        }

        // Example: 2 * (math.abs(pbj.aimprog - 0.5)) captures 2 and 0.5, and at aim progress 0.2
        // it evaluates to 2 * 0.3 = 0.6.
        Matcher matcher = SCALED_ABS_AIM_PROGRESS.matcher(trimmed);
        if (matcher.matches()) {
            float coefficient = parseFloat(matcher.group(1));
            float offset = parseFloat(matcher.group(2));
            return (aimProgress, fireTicks) -> coefficient * Math.abs(aimProgress - offset);
        }
        matcher = ABS_AIM_PROGRESS.matcher(trimmed);
        if (matcher.matches()) {
            float offset = parseFloat(matcher.group(1));
            return (aimProgress, fireTicks) -> Math.abs(aimProgress - offset);
        }
        matcher = OFFSET_FIRE_TICKS.matcher(trimmed);
        if (matcher.matches()) {
            float base = parseFloat(matcher.group(1));
            String operator = matcher.group(2);
            float divisor = parseNonZeroFloat(matcher.group(3));
            // A divisor that parseNonZeroFloat collapsed to zero rejects the whole expression,
            // rather than yielding an infinite or NaN result later.
            if (divisor == 0.0F) {
                return null;
            }
            return switch (operator) {
                case "+" -> (aimProgress, fireTicks) -> base + (fireTicks / divisor);
                case "-" -> (aimProgress, fireTicks) -> base - (fireTicks / divisor);
                default -> null;
            };
        }
        matcher = SCALED_FIRE_TICKS.matcher(trimmed);
        if (matcher.matches()) {
            float coefficient = parseFloat(matcher.group(1));
            float divisor = parseNonZeroFloat(matcher.group(2));
            if (divisor == 0.0F) {
                return null;
            }
            return (aimProgress, fireTicks) -> coefficient * (fireTicks / divisor);
        }
        matcher = FIRE_TICKS_DIVISOR.matcher(trimmed);
        if (matcher.matches()) {
            float divisor = parseNonZeroFloat(matcher.group(1));
            if (divisor == 0.0F) {
                return null;
            }
            return (aimProgress, fireTicks) -> fireTicks / divisor;
        }

        return null;
    }

    private static float parseFloat(String value) {
        return Float.parseFloat(value);
    }

    /**
     * Magnitudes below 1.0E-6 become exactly 0, so callers only need to compare with 0.0F. For
     * example, 0.0000001 counts as zero.
     */
    private static float parseNonZeroFloat(String value) {
        float parsed = parseFloat(value);
        return Math.abs(parsed) < 1.0E-6F ? 0.0F : parsed;
    }
}
