/*
 * Lets TrionShieldEntity instances absorb hits aimed at the entities they protect. A hurt event is
 * resolved to a source point: the direct entity if there is one, otherwise the attacker. Shields
 * within 4 blocks that protect the victim are then tried from nearest to farthest, and the first
 * shield that can block that point absorbs the hit. Any remainder replaces the event amount, and
 * nothing remaining cancels the event.
 */
package coms.fightingstyles.events;

import coms.fightingstyles.entities.TrionShieldEntity;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fightingstyles")
public final class TriggerShieldEvents {
    private TriggerShieldEvents() {
    }

    /**
     * HIGHEST priority lets shields reduce or cancel the damage before other hurt handlers in this
     * mod, such as the HIGH-priority ones, read the amount.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }

        LivingEntity protectedEntity = event.getEntity();
        Vec3 sourcePosition = getSourcePosition(event);
        // Damage with neither a direct nor an attacking entity has no source point, so shields
        // never block it.
        if (sourcePosition == null) {
            return;
        }

        // The search box is the victim's bounding box grown by 4 blocks on each side, filtered to
        // shields whose protects check accepts this entity.
        List<TrionShieldEntity> shields = protectedEntity.m_9236_().m_6443_(
                TrionShieldEntity.class,
                protectedEntity.m_20191_().m_82400_(4.0),
                shield -> shield.protects(protectedEntity));
        if (shields.isEmpty()) {
            return;
        }

        // Nearest shield gets the first chance to block
        shields.sort(Comparator.comparingDouble(shield -> shield.m_20280_(protectedEntity)));
        // At most one shield handles a hit: the loop returns after the first shield that can
        // block, even if damage remains.
        for (TrionShieldEntity shield : shields) {
            if (!shield.canBlockPosition(sourcePosition, protectedEntity)) {
                continue;
            }

            float remainingDamage = shield.absorbDamage(event.getAmount(), sourcePosition);
            Entity directEntity = event.getSource().m_7640_();
            // The projectile is removed only when the shield absorbed at least part of the hit;
            // for example, 10 damage reduced to 4 removes it, while 10 left at 10 does not.
            if (TrionShieldEntity.isShieldRelevantProjectile(directEntity) && remainingDamage < event.getAmount()) {
                directEntity.m_146870_();
            }
            if (remainingDamage <= 0.0F) {
                event.setCanceled(true);
            } else {
                event.setAmount(remainingDamage);
            }
            return;
        }
    }

    @Nullable
    private static Vec3 getSourcePosition(LivingHurtEvent event) {
        Entity directEntity = event.getSource().m_7640_();
        if (directEntity != null) {
            return directEntity.m_20182_().m_82520_(0.0, directEntity.m_20206_() * 0.5, 0.0);
        }

        Entity attacker = event.getSource().m_7639_();
        if (attacker != null) {
            return attacker.m_20182_().m_82520_(0.0, attacker.m_20206_() * 0.5, 0.0);
        }

        return null;
    }
}
