package coms.fightingstyles.events;

import coms.fightingstyles.abilities.eightarm.OctoArmsPassive;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Eight Arm Fighting Style Events
 * Handles combat events for the Eight Arm style
 */
@Mod.EventBusSubscriber(modid = "fightingstyles")
public class EightArmFightingStyleEvents {
    
    /**
     * With the Octo Arms passive, incoming projectiles have a chance to be
     * knocked back along the defender's look direction instead of hitting.
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity livingEntity = event.getEntity();
        // The random roll and redirect run only on the server side.
        if (livingEntity.m_9236_().f_46443_) return;

        IAbilityData abilityData = AbilityCapability.get(livingEntity).orElse(null);
        // Entities without ability data, or without the Octo Arms passive, take the attack as
        // usual.
        if (abilityData != null && abilityData.hasPassiveAbility(OctoArmsPassive.INSTANCE)) {
            // Because of the short-circuit, the 15% roll is made only when the direct source is a
            // projectile.
            if (event.getSource().m_7640_() instanceof Projectile && livingEntity.m_217043_().m_188501_() < 0.15f) {
                Projectile projectile = (Projectile) event.getSource().m_7640_();
                Vec3 rotate = livingEntity.m_20154_();
                // The middle component of the look vector is raised by 0.5 before it is passed,
                // tilting the return upward.
                projectile.m_6686_(rotate.f_82479_, rotate.f_82480_ + 0.5, rotate.f_82481_, 1.5f, 0.1f);
                livingEntity.m_9236_().m_5594_(null, livingEntity.m_20183_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 1.0F, 1.5F);
                // Cancelling the attack event stops this hit before any damage is applied.
                event.setCanceled(true);
            }
        }
    }
    
}
