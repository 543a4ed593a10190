// Stand-in for Minecraft's MobEffect: not the real class; only the members this mod calls.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * A status effect: its name and the attribute modifiers it adds per level. Regeneration and Poison act every so
 * often (this stand-in's own pace); the other effects act through their modifiers or are only looked up.
 */
public class MobEffect {
    /** Regeneration heals a point, Poison takes one, this often (in ticks) at level I; level n acts n times as often. */
    private static final int REGENERATION_EVERY = 40;
    private static final int POISON_EVERY = 20;

    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();
    private String descriptionId;

    /** addAttributeModifier: the amount is per level (amplifier + 1) */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), m_19481_(), amount, operation));
        return this;
    }

    /** addAttributeModifiers: applies this effect's modifiers at the given amplifier */
    public void m_6385_(LivingEntity entity, net.minecraft.world.entity.ai.attributes.AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : modifiers.entrySet()) {
            AttributeInstance instance = map.m_22146_(e.getKey());
            if (instance != null) {
                AttributeModifier m = e.getValue();
                instance.m_22130_(m);
                instance.m_22125_(new AttributeModifier(m.m_22209_(), m_19481_() + " " + amplifier, m.m_22218_() * (amplifier + 1), m.m_22217_()));
            }
        }
    }

    /** removeAttributeModifiers */
    public void m_6386_(LivingEntity entity, net.minecraft.world.entity.ai.attributes.AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : modifiers.entrySet()) {
            AttributeInstance instance = map.m_22146_(e.getKey());
            if (instance != null) {
                instance.m_22130_(e.getValue());
            }
        }
    }

    /** applyEffectTick: Regeneration heals a point; Poison takes one, but never the last */
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Other effects, such as Wither, do nothing here, unlike Minecraft.
        if (this == MobEffects.f_19605_) {
            entity.m_5634_(1.0F);
        } else if (this == MobEffects.f_19614_ && entity.m_21223_() > 1.0F) {
            entity.m_6469_(entity.m_269291_().magic(), 1.0F);
        }
    }

    /** isDurationEffectTick: whether the effect acts on this tick of its duration */
    public boolean m_6584_(int duration, int amplifier) {
        // Minecraft uses 50 and 25 ticks, halved per level (50 >> amplifier); here 40 and 20,
        // divided by level.
        int every = this == MobEffects.f_19605_ ? REGENERATION_EVERY : this == MobEffects.f_19614_ ? POISON_EVERY : 0;
        return every > 0 && duration % Math.max(1, every / (amplifier + 1)) == 0;
    }

    /** getDescriptionId */
    public String m_19481_() {
        return descriptionId == null ? "effect.unregistered" : descriptionId;
    }

    MobEffect named(String name) {
        this.descriptionId = "effect.minecraft." + name;
        return this;
    }

    @Override
    public String toString() {
        return m_19481_();
    }
}
