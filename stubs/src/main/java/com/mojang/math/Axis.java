// Stand-in for Minecraft's Axis: not the real class; only the members this mod calls.
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis that makes JOML quaternions. */
@FunctionalInterface
public interface Axis {
    /** XP: the positive X axis */
    Axis f_252529_ = angle -> new Quaternionf().rotationX(angle);
    /** YP: the positive Y axis */
    Axis f_252436_ = angle -> new Quaternionf().rotationY(angle);
    /** ZP: the positive Z axis */
    Axis f_252403_ = angle -> new Quaternionf().rotationZ(angle);
    /** rotation (radians) */
    Quaternionf m_252961_(float radians);

    /** rotationDegrees */
    default Quaternionf m_252977_(float degrees) {
        return m_252961_(degrees * ((float) Math.PI / 180F));
    }
}
