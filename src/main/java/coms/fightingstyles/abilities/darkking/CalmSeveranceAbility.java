/*
 * Dark King sword skill that fires one block-breaking slash projectile along the user's view and
 * puts the ability on a fixed cooldown. DarkKingHelper decides whether the skill may be used and
 * scales the slash's damage and size while the aura is active. The server spawns the projectile,
 * plays a sound and draws a particle trail that marks the path. Clients return at once, so nothing
 * is spawned twice.
 */
package coms.fightingstyles.abilities.darkking;

import coms.fightingstyles.api.DarkKingHelper;
import coms.fightingstyles.entities.projectiles.AxeSlashProjectile;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;

public class CalmSeveranceAbility extends Ability
{
    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/axe_eater_vert.png");
    private static final float DAMAGE = 42.0F;
    private static final float RANGE = 18.0F;
    private static final float COOLDOWN_TICKS = 960.0F;
    private static final float PROJECTILE_SPEED = 1.35F;

    /**
     * The same constants feed both the tooltip lines and the runtime values, so changing DAMAGE,
     * RANGE or COOLDOWN_TICKS keeps the description accurate.
     */
    public static final AbilityCore<CalmSeveranceAbility> INSTANCE = new AbilityCore.Builder<CalmSeveranceAbility>("dark_king_calm_severance", "dark_king_calm_severance", AbilityCategory.STYLE, AbilityType.ACTION, CalmSeveranceAbility::new)
            .setIcon(CalmSeveranceAbility.ICON)
            .addDescriptionLine("Bring the blade down and send a destructive haki shockwave in a straight line.")
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN_TICKS), DealDamageComponent.getTooltip(DAMAGE), RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE))
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.SLASH)
            .build("fightingstyles");

    public CalmSeveranceAbility(AbilityCore<CalmSeveranceAbility> core)
    {
        super(core);
        this.addCanUseCheck(DarkKingHelper::canUseDarkKingSwordAbility);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability)
    {
        // Only the server spawns the projectile; the cast on the ServerLevel below relies on this
        // early return.
        if (entity.m_9236_().f_46443_)
            return;

        AxeSlashProjectile slash = new AxeSlashProjectile(entity.m_9236_(), entity, this);
        // Base 42 is multiplied by the aura factor from DarkKingHelper, so an active aura raises
        // the slash's damage.
        slash.setDamage(DAMAGE * DarkKingHelper.getAuraDamageMultiplier(entity));
        slash.setProjectileSize(DarkKingHelper.isAuraActive(entity) ? 5.5F : 4.5F);
        slash.setConeSlash(false);
        slash.setDestroyBlocks(true);
        slash.setMaxLife(24);
        // Spawns slightly below the entity's eye height so the slash starts near the blade, not at
        // the face.
        slash.m_6034_(entity.m_20185_(), entity.m_20188_() - 0.3D, entity.m_20189_());
        entity.m_9236_().m_7967_(slash);
        // The first angle argument is the entity's current value plus 18 degrees, capped at 60: 10
        // gives 28 and 50 gives 60. Speed is 1.35 and inaccuracy is zero.
        slash.m_37251_(entity, Math.min(entity.m_146909_() + 18.0F, 60.0F), entity.m_146908_(), 0.0F, PROJECTILE_SPEED, 0.0F);

        ServerLevel world = (ServerLevel) entity.m_9236_();
        world.m_5594_(null, entity.m_20183_(), SoundEvents.f_12521_, SoundSource.PLAYERS, 0.7F, 1.4F);
        world.m_8767_(ParticleTypes.f_123813_, entity.m_20185_(), entity.m_20186_() + 1.0D, entity.m_20189_(), 2, 0.2D, 0.2D, 0.2D, 0.0D);
        // Trail of particles along the look direction to show the shockwave's path
        for (double dist = 1.0D; dist <= RANGE; dist += 1.25D)
        {
            // The look vector is normalized before scaling so each point lies exactly dist blocks
            // out. With steps of 1.25 from 1 up to 18 that makes 14 points, each raised 0.15 above
            // the entity's position.
            Vec3 point = entity.m_20182_().m_82549_(entity.m_20154_().m_82541_().m_82490_(dist)).m_82520_(0.0D, 0.15D, 0.0D);
            world.m_8767_(ParticleTypes.f_123796_, point.f_82479_, point.f_82480_, point.f_82481_, 3, 0.25D, 0.05D, 0.25D, 0.01D);
        }

        // The cooldown starts only after a server-side use, because client calls returned earlier.
        this.cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);
    }
}
