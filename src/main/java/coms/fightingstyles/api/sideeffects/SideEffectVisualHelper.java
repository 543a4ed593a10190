/*
 * Spawns three kinds of side effect visual entities, pulse, spline and veil, into a server level.
 * Each method looks up the definition for the given side effect type and passes its visual profile
 * and its family's color, together with the caller's scale, alpha and lifetime, to the entity's
 * setup. The finished entity is then passed to the level's m_7967_.
 */
package coms.fightingstyles.api.sideeffects;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.entities.sideeffects.SideEffectPulseEntity;
import coms.fightingstyles.entities.sideeffects.SideEffectSplineEntity;
import coms.fightingstyles.entities.sideeffects.SideEffectVeilEntity;
import coms.fightingstyles.init.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class SideEffectVisualHelper {
    private SideEffectVisualHelper() {
    }

    /**
     * Both setup and m_6034_ run before the entity reaches m_7967_, so it is configured before the
     * level receives it.
     */
    public static void spawnPulse(ServerLevel level, Vec3 position, SideEffectType sideEffectType, float scale, float alpha, int maxLifetime, float heightScale) {
        SideEffectDefinition definition = SideEffectDefinitions.get(sideEffectType);
        SideEffectPulseEntity entity = new SideEffectPulseEntity(ModEntities.SIDE_EFFECT_PULSE.get(), level);
        entity.setup(definition.getVisualProfile(), definition.getFamily().getColor(), scale, alpha, maxLifetime, heightScale);
        entity.m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
        level.m_7967_(entity);
    }

    public static void spawnSpline(ServerLevel level, Vec3 start, Vec3 end, SideEffectType sideEffectType, float scale, float alpha, int maxLifetime, float width) {
        SideEffectDefinition definition = SideEffectDefinitions.get(sideEffectType);
        SideEffectSplineEntity entity = new SideEffectSplineEntity(ModEntities.SIDE_EFFECT_SPLINE.get(), level);
        // The spline receives end.m_82546_(start) rather than end itself and is then placed with
        // start's fields, so start serves as its anchor.
        entity.setup(definition.getVisualProfile(), definition.getFamily().getColor(), scale, alpha, maxLifetime, end.m_82546_(start), width);
        entity.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
        level.m_7967_(entity);
    }

    public static void spawnVeil(ServerLevel level, LivingEntity owner, SideEffectType sideEffectType, float scale, float alpha, int maxLifetime, float radius) {
        // Unlike the other two methods, no position is set here; setup receives the owner entity
        // and a radius instead.
        SideEffectDefinition definition = SideEffectDefinitions.get(sideEffectType);
        SideEffectVeilEntity entity = new SideEffectVeilEntity(ModEntities.SIDE_EFFECT_VEIL.get(), level);
        entity.setup(owner, definition.getVisualProfile(), definition.getFamily().getColor(), scale, alpha, maxLifetime, radius);
        level.m_7967_(entity);
    }
}
