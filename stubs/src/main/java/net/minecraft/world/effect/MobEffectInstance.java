// Stand-in for Minecraft's MobEffectInstance: not the real class; only the members this mod calls.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

/**
 * An effect on an entity: which effect, the ticks left, and its level (amplifier, 0 = level I). Whether it is
 * ambient, shows particles or an icon only changes how it is drawn; those flags are taken and not kept.
 */
public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this(effect, duration, amplifier);
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier);
    }

    /**
     * update: a newer instance of the same effect takes over when it is stronger, or as strong and lasting longer;
     * true if it took over
     */
    public boolean m_19558_(MobEffectInstance other) {
        // A weaker, longer effect is dropped; Minecraft keeps it hidden to resume later.
        if (other.amplifier > amplifier || other.amplifier == amplifier && other.duration > duration) {
            amplifier = other.amplifier;
            duration = other.duration;
            return true;
        }
        return false;
    }

    /** tick: the effect acts (when its pace says so) and a tick is used up; false once none are left */
    public boolean m_19552_(LivingEntity entity) {
        if (duration > 0) {
            if (effect.m_6584_(duration, amplifier)) {
                effect.m_6742_(entity, amplifier);
            }
            --duration;
        }
        return duration > 0;
    }

    /** getEffect */
    public MobEffect m_19544_() {
        return effect;
    }

    /** getAmplifier */
    public int m_19564_() {
        return amplifier;
    }

    @Override
    public String toString() {
        return effect.m_19481_() + " " + (amplifier + 1) + " (" + duration + " ticks)";
    }
}
