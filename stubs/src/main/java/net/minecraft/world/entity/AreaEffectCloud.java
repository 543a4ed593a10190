// Stand-in for Minecraft's AreaEffectCloud: not the real class; only the members this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * A flat cloud that, after a wait, gives its effects to the living entities standing within its radius, every tick,
 * but to the same entity at most once a second. The radius changes by radiusPerTick every tick; the cloud goes once its
 * duration has run out or its radius is gone. The defaults are this stand-in's own.
 */
public class AreaEffectCloud extends Entity implements TraceableEntity {
    /** Ticks before the cloud first gives its effects. */
    private static final int WAIT_TICKS = 20;
    /** Ticks before the same entity gets the effects again. */
    private static final int REAPPLY_TICKS = 20;
    /** How high above its position the cloud reaches. */
    private static final double HEIGHT = 1.0;

    private final List<MobEffectInstance> effects = new ArrayList<>();
    /** each entity given the effects, with the tick count from which it may get them again */
    private final Map<Entity, Integer> nextTouch = new HashMap<>();
    private float radius = 1.0F;
    private float radiusPerTick;
    private int duration = 200;
    @Nullable
    private LivingEntity owner;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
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

    /** setRadiusPerTick */
    public void m_19738_(float radiusPerTick) {
        this.radiusPerTick = radiusPerTick;
    }

    /** setDuration */
    public void m_19734_(int duration) {
        this.duration = duration;
    }

    /** addEffect */
    public void m_19716_(MobEffectInstance effect) {
        effects.add(effect);
    }

    /** setParticle: only drawn */
    public void m_19724_(ParticleOptions particle) {
    }

    /** setOwner */
    public void m_19718_(@Nullable LivingEntity owner) {
        this.owner = owner;
    }

    /** getOwner */
    @Nullable
    @Override
    public LivingEntity m_19749_() {
        return owner;
    }

    @Override
    protected AABB m_142242_() {
        return new AABB(m_20185_() - radius, m_20186_(), m_20189_() - radius, m_20185_() + radius, m_20186_() + HEIGHT, m_20189_() + radius);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            return;
        }
        radius += radiusPerTick;
        // Minecraft runs the duration after the wait and discards a cloud whose radius drops below
        // half a block; here the wait counts inside the duration and the radius must reach zero.
        if (f_19797_ >= duration || radius <= 0.0F) {
            m_146870_();
            return;
        }
        m_6034_(m_20185_(), m_20186_(), m_20189_());
        if (f_19797_ < WAIT_TICKS) {
            return;
        }
        for (LivingEntity living : m_9236_().m_6443_(LivingEntity.class, m_20191_(), LivingEntity::m_6084_)) {
            double dx = living.m_20185_() - m_20185_();
            double dz = living.m_20189_() - m_20189_();
            if (dx * dx + dz * dz > radius * radius || f_19797_ < nextTouch.getOrDefault(living, 0)) {
                continue;
            }
            nextTouch.put(living, f_19797_ + REAPPLY_TICKS);
            for (MobEffectInstance effect : effects) {
                living.m_147207_(effect, this);
            }
        }
    }
}
