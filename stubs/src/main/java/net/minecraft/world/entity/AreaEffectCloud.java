// Stand-in for Minecraft's AreaEffectCloud: not the real class; only the members this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * A cloud that gives its effects to the living entities inside its radius: checked every 5 ticks, each entity
 * again at most every 20 ticks. The radius changes by radiusPerTick every tick; the cloud goes once its duration
 * has run out or its radius is gone.
 */
public class AreaEffectCloud extends Entity implements TraceableEntity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<Entity, Integer> victims = new HashMap<>();
    private float radius = 3.0F;
    private float radiusPerTick;
    private int duration = 600;
    private int reapplicationDelay = 20;
    @Nullable
    private ParticleOptions particle;
    @Nullable
    private LivingEntity owner;
    @Nullable
    private UUID ownerUUID;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        m_6034_(m_20185_(), m_20186_(), m_20189_());
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.AREA_EFFECT_CLOUD, level);
        m_6034_(x, y, z);
    }

    /** setRadius */
    public void m_19712_(float radius) {
        this.radius = radius;
        m_6034_(m_20185_(), m_20186_(), m_20189_());
    }

    /** getRadius */
    public float m_19743_() {
        return radius;
    }

    /** setRadiusPerTick */
    public void m_19738_(float radiusPerTick) {
        this.radiusPerTick = radiusPerTick;
    }

    /** getRadiusPerTick */
    public float m_146801_() {
        return radiusPerTick;
    }

    /** setDuration */
    public void m_19734_(int duration) {
        this.duration = duration;
    }

    /** getDuration */
    public int m_19748_() {
        return duration;
    }

    /** setReapplicationDelay */
    public void m_146785_(int delay) {
        this.reapplicationDelay = delay;
    }

    /** addEffect */
    public void m_19716_(MobEffectInstance effect) {
        effects.add(effect);
    }

    /** setParticle: only drawn */
    public void m_19724_(ParticleOptions particle) {
        this.particle = particle;
    }

    /** getParticle */
    @Nullable
    public ParticleOptions m_19745_() {
        return particle;
    }

    /** setOwner */
    public void m_19718_(@Nullable LivingEntity owner) {
        this.owner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    /** getOwner */
    @Nullable
    @Override
    public LivingEntity m_19749_() {
        return owner;
    }

    @Override
    protected AABB m_142242_() {
        double r = radius;
        return new AABB(m_20185_() - r, m_20186_(), m_20189_() - r, m_20185_() + r, m_20186_() + 0.5, m_20189_() + r);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            return;
        }
        if (f_19797_ >= duration) {
            m_146870_();
            return;
        }
        if (radiusPerTick != 0.0F) {
            radius += radiusPerTick;
            if (radius < 0.5F) {
                m_146870_();
                return;
            }
            m_6034_(m_20185_(), m_20186_(), m_20189_());
        }
        if (f_19797_ % 5 != 0) {
            return;
        }
        victims.entrySet().removeIf(e -> f_19797_ >= e.getValue());
        if (effects.isEmpty()) {
            return;
        }
        for (LivingEntity living : m_9236_().m_6443_(LivingEntity.class, m_20191_(), e -> true)) {
            if (victims.containsKey(living) || !living.m_6084_()) {
                continue;
            }
            double dx = living.m_20185_() - m_20185_();
            double dz = living.m_20189_() - m_20189_();
            if (dx * dx + dz * dz > radius * radius) {
                continue;
            }
            victims.put(living, f_19797_ + reapplicationDelay);
            for (MobEffectInstance effect : effects) {
                living.m_147207_(new MobEffectInstance(effect), this);
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Radius", radius);
        tag.m_128350_("RadiusPerTick", radiusPerTick);
        tag.m_128405_("Duration", duration);
        tag.m_128405_("ReapplicationDelay", reapplicationDelay);
        if (ownerUUID != null) {
            tag.m_128362_("Owner", ownerUUID);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        radius = tag.m_128457_("Radius");
        radiusPerTick = tag.m_128457_("RadiusPerTick");
        duration = tag.m_128451_("Duration");
        reapplicationDelay = tag.m_128451_("ReapplicationDelay");
        if (tag.m_128403_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
        }
    }
}
