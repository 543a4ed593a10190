// Stand-in for Minecraft's MobEffects: not the real class; only the members this mod calls.
package net.minecraft.world.effect;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** The vanilla status effects the mod uses, each a plain MobEffect named after its id. */
public final class MobEffects {
    /** SLOW_FALLING */
    public static final MobEffect f_19591_ = effect("slow_falling", MobEffectCategory.BENEFICIAL, 0xFEFEDF);
    /** MOVEMENT_SPEED */
    public static final MobEffect f_19596_ = effect("speed", MobEffectCategory.BENEFICIAL, 0x33EBFF)
            .m_19472_(Attributes.f_22279_, "1b6a4f2e-53a2-4c38-9d7e-0a3d1f6c2b01", 0.2, AttributeModifier.Operation.MULTIPLY_TOTAL);
    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = effect("slowness", MobEffectCategory.HARMFUL, 0x8BAFE0)
            .m_19472_(Attributes.f_22279_, "1b6a4f2e-53a2-4c38-9d7e-0a3d1f6c2b02", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL);
    /** DIG_SPEED */
    public static final MobEffect f_19598_ = effect("haste", MobEffectCategory.BENEFICIAL, 0xD9C043)
            .m_19472_(Attributes.f_22283_, "1b6a4f2e-53a2-4c38-9d7e-0a3d1f6c2b03", 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL);
    /** DIG_SLOWDOWN */
    public static final MobEffect f_19599_ = effect("mining_fatigue", MobEffectCategory.HARMFUL, 0x4A4217)
            .m_19472_(Attributes.f_22283_, "1b6a4f2e-53a2-4c38-9d7e-0a3d1f6c2b04", -0.1, AttributeModifier.Operation.MULTIPLY_TOTAL);
    /** DAMAGE_BOOST */
    public static final MobEffect f_19600_ = effect("strength", MobEffectCategory.BENEFICIAL, 0xFFC700)
            .m_19472_(Attributes.f_22281_, "1b6a4f2e-53a2-4c38-9d7e-0a3d1f6c2b05", 3.0, AttributeModifier.Operation.ADDITION);
    /** JUMP */
    public static final MobEffect f_19603_ = effect("jump_boost", MobEffectCategory.BENEFICIAL, 0xFDFF84);
    /** REGENERATION */
    public static final MobEffect f_19605_ = effect("regeneration", MobEffectCategory.BENEFICIAL, 0xCD5CAB);
    /** DAMAGE_RESISTANCE */
    public static final MobEffect f_19606_ = effect("resistance", MobEffectCategory.BENEFICIAL, 0x9146F0);
    /** FIRE_RESISTANCE */
    public static final MobEffect f_19607_ = effect("fire_resistance", MobEffectCategory.BENEFICIAL, 0xFF9900);
    /** INVISIBILITY */
    public static final MobEffect f_19609_ = effect("invisibility", MobEffectCategory.BENEFICIAL, 0xF6F6F6);
    /** BLINDNESS */
    public static final MobEffect f_19610_ = effect("blindness", MobEffectCategory.HARMFUL, 0x1F1F23);
    /** NIGHT_VISION */
    public static final MobEffect f_19611_ = effect("night_vision", MobEffectCategory.BENEFICIAL, 0xC2FF66);
    /** WEAKNESS */
    public static final MobEffect f_19613_ = effect("weakness", MobEffectCategory.HARMFUL, 0x484D48)
            .m_19472_(Attributes.f_22281_, "1b6a4f2e-53a2-4c38-9d7e-0a3d1f6c2b06", -4.0, AttributeModifier.Operation.ADDITION);
    /** POISON */
    public static final MobEffect f_19614_ = effect("poison", MobEffectCategory.HARMFUL, 0x87A363);
    /** ABSORPTION */
    public static final MobEffect f_19617_ = effect("absorption", MobEffectCategory.BENEFICIAL, 0x2552A5);
    /** GLOWING */
    public static final MobEffect f_19619_ = effect("glowing", MobEffectCategory.NEUTRAL, 0x94A061);
    /** LEVITATION */
    public static final MobEffect f_19620_ = effect("levitation", MobEffectCategory.HARMFUL, 0xCEFFFF);

    private MobEffects() {
    }

    private static MobEffect effect(String name, MobEffectCategory category, int color) {
        return new MobEffect(category, color).named(name);
    }
}
