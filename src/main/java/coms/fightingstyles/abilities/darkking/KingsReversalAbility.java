/*
 * Runs a short parry stance. Using the ability resets the success flag and opens a 12-tick
 * continuous window. While that window is open, tryParry turns an incoming hit into a counter: it
 * reflects a projectile source, damages and pushes a living attacker, plays effects and closes the
 * window early. The end event reads parrySucceeded to choose a 70- or 180-tick cooldown, so the
 * flag is per-use state shared by onUseEvent, tryParry and onEnd.
 */
package coms.fightingstyles.abilities.darkking;

import coms.fightingstyles.api.DarkKingHelper;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;

public class KingsReversalAbility extends Ability {

    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/defense.png");
    /**
     * Window length in ticks handed to triggerContinuity; 12 ticks is 0.6 seconds.
     */
    private static final float PARRY_WINDOW = 12F;
    /**
     * Cooldown after a landed parry. A window that ends without one costs FAIL_COOLDOWN, 180
     * ticks, instead.
     */
    private static final float SUCCESS_COOLDOWN = 70F;
    private static final float FAIL_COOLDOWN = 180F;
    private static final float COUNTER_DAMAGE = 22F;

    public static final AbilityCore<KingsReversalAbility> INSTANCE =
            new AbilityCore.Builder<>("dark_king_kings_reversal", "dark_king_kings_reversal", AbilityCategory.STYLE, AbilityType.ACTION, KingsReversalAbility::new)
                    .setIcon(ICON)
                    .addDescriptionLine("Parry briefly, then retaliate with a crushing haki-infused counter.")
                    .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                            CooldownComponent.getTooltip(SUCCESS_COOLDOWN, FAIL_COOLDOWN),
                            ContinuousComponent.getTooltip(PARRY_WINDOW),
                            DealDamageComponent.getTooltip(COUNTER_DAMAGE))
                    .setSourceHakiNature(SourceHakiNature.HARDENING)
                    .setSourceType(SourceType.SLASH)
                    .build("fightingstyles");

    /**
     * The start event plays the stance sound and the end event chooses the cooldown; the true flag
     * is passed through to ContinuousComponent as is.
     */
    private final ContinuousComponent continuousComponent = new ContinuousComponent(this, true)
            .addStartEvent(this::onStart)
            .addEndEvent(this::onEnd);
    private final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);

    /**
     * False means the current window has parried nothing yet.
     */
    private boolean parrySucceeded;

    public KingsReversalAbility(AbilityCore<KingsReversalAbility> core) {
        super(core);
        this.addComponents(continuousComponent, dealDamageComponent);
        this.addCanUseCheck(DarkKingHelper::canUseDarkKingSwordAbility);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Reset before the window opens, so a success from an earlier use cannot shorten this
        // use's cooldown.
        this.parrySucceeded = false;
        this.continuousComponent.triggerContinuity(entity, PARRY_WINDOW);
    }

    private void onStart(LivingEntity entity, IAbility ability) {
        entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 0.8F, 1.3F);
    }

    private boolean onEnd(LivingEntity entity, IAbility ability) {
        // Success gives 70 ticks (3.5 seconds) and failure gives 180 ticks (9 seconds).
        cooldownComponent.startCooldown(entity, this.parrySucceeded ? SUCCESS_COOLDOWN : FAIL_COOLDOWN);
        return true;
    }

    // Returns true when the hit was parried: projectiles are sent back along the look direction and a living attacker is countered
    public boolean tryParry(Player player, DamageSource source, float incomingDamage) {
        // Outside the window the hit is left alone, and false tells the caller nothing was
        // parried.
        if (!this.continuousComponent.isContinuous()) {
            return false;
        }

        // Set before stopContinuity below, so the end event sees the success and picks the short
        // cooldown.
        this.parrySucceeded = true;

        // The two source entities are handled separately. Direct is only reflected if it is a
        // Projectile, and attacker is only countered if it is a LivingEntity other than the
        // player, so one hit can trigger both, either or neither.
        Entity direct = source.m_7640_();
        Entity attacker = source.m_7639_();

        if (direct instanceof Projectile projectile) {
            // Replaces the projectile's motion outright with the player's m_20154_ vector scaled
            // by 1.6.
            projectile.m_20256_(player.m_20154_().m_82490_(1.6D));
            projectile.f_19864_ = true;
        }

        if (attacker instanceof LivingEntity counterTarget && attacker != player) {
            // 22 scaled by the aura multiplier, dealt with a source built from the player.
            float damage = COUNTER_DAMAGE * DarkKingHelper.getAuraDamageMultiplier(player);
            dealDamageComponent.hurtTarget(player, counterTarget, damage,
                    player.m_269291_().m_269075_(player));
            // The push follows the player's facing, not the attacker's position. With no bonus and
            // a level facing, the attacker moves 1.2 horizontally plus a fixed 0.35 lift, and the
            // push's own y part is dropped.
            Vec3 push = player.m_20154_().m_82541_().m_82490_(1.2D + DarkKingHelper.getAuraKnockbackBonus(player));
            counterTarget.m_20256_(counterTarget.m_20184_().m_82520_(push.f_82479_, 0.35D, push.f_82481_));
            counterTarget.f_19864_ = true;
        }

        // Only sound and particles are server-gated; the reflection and counter run on whichever
        // side calls.
        if (!player.m_9236_().f_46443_) {
            ServerLevel world = (ServerLevel) player.m_9236_();
            world.m_5594_(null, player.m_20183_(), SoundEvents.f_12313_, SoundSource.PLAYERS, 1.0F, 0.8F);
            world.m_8767_(ParticleTypes.f_123797_, player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(), 10, 0.3D, 0.4D, 0.3D, 0.1D);
            world.m_8767_(ParticleTypes.f_123766_, player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(), 2, 0.25D, 0.1D, 0.25D, 0.0D);
        }

        this.continuousComponent.stopContinuity(player);
        // Returns true even when the source had no projectile and no living attacker, because the
        // hit still landed inside the window.
        return true;
    }
}
