// Stand-in for Minecraft's MobEffects: not the real class; only the members this mod calls.
package net.minecraft.world.effect;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** The vanilla status effects the mod uses, each a plain MobEffect named after its id. */
public final class MobEffects {
    /** SLOW_FALLING */
    public static final MobEffect f_19591_ = effect("slow_falling");
    /** MOVEMENT_SPEED */
    public static final MobEffect f_19596_ = effect("speed")
            .m_19472_(Attributes.f_22279_, "1b6a4f2e-53a2-4c38-9d7e-0a3d1f6c2b01", 0.2, AttributeModifier.Operation.MULTIPLY_TOTAL);
    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = effect("slowness")
            .m_19472_(Attributes.f_22279_, "1b6a4f2e-53a2-4c38-9d7e-0a3d1f6c2b02", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL);
    /** DIG_SPEED */
    public static final MobEffect f_19598_ = effect("haste")
            .m_19472_(Attributes.f_22283_, "1b6a4f2e-53a2-4c38-9d7e-0a3d1f6c2b03", 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL);
    /** DIG_SLOWDOWN */
    public static final MobEffect f_19599_ = effect("mining_fatigue")
            .m_19472_(Attributes.f_22283_, "1b6a4f2e-53a2-4c38-9d7e-0a3d1f6c2b04", -0.1, AttributeModifier.Operation.MULTIPLY_TOTAL);
    /** DAMAGE_BOOST */
    public static final MobEffect f_19600_ = effect("strength")
            .m_19472_(Attributes.f_22281_, "1b6a4f2e-53a2-4c38-9d7e-0a3d1f6c2b05", 3.0, AttributeModifier.Operation.ADDITION);
    /** JUMP */
    public static final MobEffect f_19603_ = effect("jump_boost");
    /** REGENERATION */
    public static final MobEffect f_19605_ = effect("regeneration");
    /** DAMAGE_RESISTANCE */
    public static final MobEffect f_19606_ = effect("resistance");
    /** FIRE_RESISTANCE */
    public static final MobEffect f_19607_ = effect("fire_resistance");
    /** INVISIBILITY */
    public static final MobEffect f_19609_ = effect("invisibility");
    /** BLINDNESS */
    public static final MobEffect f_19610_ = effect("blindness");
    /** NIGHT_VISION */
    public static final MobEffect f_19611_ = effect("night_vision");
    /** WEAKNESS */
    public static final MobEffect f_19613_ = effect("weakness")
            .m_19472_(Attributes.f_22281_, "1b6a4f2e-53a2-4c38-9d7e-0a3d1f6c2b06", -4.0, AttributeModifier.Operation.ADDITION);
    /** POISON */
    public static final MobEffect f_19614_ = effect("poison");
    /** ABSORPTION */
    public static final MobEffect f_19617_ = effect("absorption");
    /** GLOWING */
    public static final MobEffect f_19619_ = effect("glowing");
    /** LEVITATION */
    public static final MobEffect f_19620_ = effect("levitation");

    private MobEffects() {
    }

    /**
     * Builds each effect with no category and no color, unlike Minecraft, whose MobEffect
     * constructor takes a category (beneficial, harmful or neutral) and a color.
     */
    private static MobEffect effect(String name) {
        return new MobEffect().named(name);
    }
}
