/*
 * Dark King three-hit sword combo whose damage, knockback, sound pitch and cooldown grow with each
 * step. Each use hits the nearest living entity in a short line in front of the user. The step
 * counter and its expiry tick are instance state. They wrap after the third hit and reset to the
 * first when more than 18 ticks pass between uses. The step advances on every use, even when
 * nothing is hit.
 */
package coms.fightingstyles.abilities.darkking;

import coms.fightingstyles.api.DarkKingHelper;
import coms.fightingstyles.api.FightingStyleDamageSources;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;

public class DarkKingSlashComboAbility extends Ability
{
    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/slash_rampage.png");
    private static final float RANGE = 4.2F;
    private static final float WIDTH = 2.0F;
    private static final float FIRST_DAMAGE = 8.0F;
    private static final float SECOND_DAMAGE = 10.0F;
    private static final float THIRD_DAMAGE = 14.0F;
    /**
     * Measured in game ticks and compared with level game time, not with the entity's own tick
     * counter.
     */
    private static final long COMBO_WINDOW = 18L;
    private static final float QUICK_COOLDOWN = 6.0F;
    private static final float FINISHER_COOLDOWN = 18.0F;

    public static final AbilityCore<DarkKingSlashComboAbility> INSTANCE = new AbilityCore.Builder<DarkKingSlashComboAbility>("dark_king_slash_combo", "dark_king_slash_combo", AbilityCategory.STYLE, AbilityType.ACTION, DarkKingSlashComboAbility::new)
            .setIcon(DarkKingSlashComboAbility.ICON)
            .addDescriptionLine("A disciplined three-hit sword sequence that rewards clean timing.")
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(QUICK_COOLDOWN, FINISHER_COOLDOWN), DealDamageComponent.getTooltip(FIRST_DAMAGE, THIRD_DAMAGE), RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE))
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.SLASH)
            .build("fightingstyles");

    private final RangeComponent rangeComponent = new RangeComponent(this);
    private final DealDamageComponent dealDamageComponent = new DealDamageComponent(this);

    /**
     * Always 0, 1 or 2; it indexes which hit of the sequence the next use performs.
     */
    private int comboStep;
    private long comboExpiry;

    public DarkKingSlashComboAbility(AbilityCore<DarkKingSlashComboAbility> core)
    {
        super(core);
        this.addComponents(this.rangeComponent, this.dealDamageComponent);
        this.addCanUseCheck(DarkKingHelper::canUseDarkKingSwordAbility);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability)
    {
        // Example: a use at tick 100 sets the expiry to 118. A use at 118 continues the combo, but
        // one at 119 restarts from the first hit.
        long gameTime = entity.m_9236_().m_46467_();
        // Combo restarts from the first hit once the timing window has passed
        if (gameTime > this.comboExpiry)
        {
            this.comboStep = 0;
        }

        int currentStep = this.comboStep;
        float damage = currentStep == 0 ? FIRST_DAMAGE : currentStep == 1 ? SECOND_DAMAGE : THIRD_DAMAGE;
        // Knockback is 0.45, 0.60 and then 1.15 for steps 0, 1 and 2; the finisher does not follow
        // the linear formula.
        float knockback = currentStep == 2 ? 1.15F : 0.45F + currentStep * 0.15F;
        // Steps 0 and 1 use the 6-tick cooldown and the finisher uses 18, so the first two hits
        // chain quickly.
        float cooldown = currentStep == 2 ? FINISHER_COOLDOWN : QUICK_COOLDOWN;

        List<LivingEntity> targets = this.rangeComponent.getTargetsInLine(entity, RANGE, WIDTH);
        // Of all targets in the 4.2 by 2 line, only the closest one that is not the user is hit.
        LivingEntity target = targets.stream()
                .filter(living -> living != entity)
                .min(Comparator.comparingDouble(entity::m_20270_))
                .orElse(null);

        // The sound plays even on a miss. Pitch rises per step, 0.95, 1.05 and 1.15, and the
        // finisher uses a different sound.
        entity.m_9236_().m_5594_(null, entity.m_20183_(), currentStep == 2 ? SoundEvents.f_12317_ : SoundEvents.f_12316_, SoundSource.PLAYERS, 1.0F, 0.95F + currentStep * 0.1F);

        if (target != null)
        {
            // Player users get the standard player-attack source; other entities get this mod's
            // ability source.
            DamageSource source = entity instanceof Player player
                    ? entity.m_269291_().m_269075_(player)
                    : FightingStyleDamageSources.ability(entity, this.getCore());

            // Particles and knockback apply only when hurtTarget reports the damage landed.
            if (this.dealDamageComponent.hurtTarget(entity, target, damage, source))
            {
                if (entity.m_9236_() instanceof ServerLevel world)
                {
                    world.m_8767_(ParticleTypes.f_123766_, target.m_20185_(), target.m_20186_() + 0.9D, target.m_20189_(), 2 + currentStep, 0.25D, 0.20D, 0.25D, 0.0D);
                }

                // The push follows the user's normalized look direction, scaled by step knockback
                // plus any aura bonus. The vertical lift is set separately below, 0.30 on the
                // finisher and 0.12 otherwise.
                Vec3 push = entity.m_20154_().m_82541_().m_82490_(knockback + DarkKingHelper.getAuraKnockbackBonus(entity));
                target.m_20256_(target.m_20184_().m_82520_(push.f_82479_, currentStep == 2 ? 0.30D : 0.12D, push.f_82481_));
                // Marks the target so its changed motion is sent to clients.
                target.f_19864_ = true;
            }
        }

        // Advances even on a miss, wrapping 2 back to 0 after the finisher.
        this.comboStep = (currentStep + 1) % 3;
        this.comboExpiry = gameTime + COMBO_WINDOW;
        // The cooldown picked earlier for this step is applied, so the finisher alone waits 18
        // ticks.
        this.cooldownComponent.startCooldown(entity, cooldown);
    }
}
