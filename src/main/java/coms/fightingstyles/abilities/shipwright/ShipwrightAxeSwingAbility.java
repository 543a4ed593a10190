/*
 * Defines a timed spin attack that fires rings of axe slash projectiles around the user at a fixed
 * interval and then goes on cooldown. A use first passes the axe test in canUseCheck. onUseEvent
 * then resets the rotation counter and starts the continuous component, whose start, tick and end
 * events drive the rest. Each firing tick calls spawnSlashBarrage, which builds 32 slashes through
 * spawnSlash, then advances slashPattern so the next ring is rotated. The cooldown begins only
 * when the spin ends, in onSpinEnd.
 */
package coms.fightingstyles.abilities.shipwright;

import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.client.animation.AbilityAnimationController;
import coms.fightingstyles.entities.projectiles.AxeSlashProjectile;
import coms.fightingstyles.init.ModAbilities;
import coms.fightingstyles.init.ModAnimations;
import coms.fightingstyles.init.ModI18n;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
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
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;
import xyz.pixelatedw.mineminenomi.particles.effects.ShockwaveParticleEffect;

public class ShipwrightAxeSwingAbility extends Ability
{
	private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/axe_slash.png");
	/**
	 * Damage given to each slash; a barrage spawns 32 slashes, each carrying this value.
	 */
	private static final float DAMAGE = 10.8F;
	/**
	 * Cooldown length, started in onSpinEnd after the spin finishes rather than at use.
	 */
	private static final float COOLDOWN_TICKS = 660.0F;
	private static final int DURATION_TICKS = 60;
	/**
	 * Ticks between barrages; onSpinTick fires only when the continue time is a multiple of this.
	 */
	private static final int SLASH_INTERVAL = 8;
	private static final float SLASH_SPEED = 1.5F;
	private static final float SLASH_SIZE = 1.5F;

	public static final AbilityCore<ShipwrightAxeSwingAbility> INSTANCE = new AbilityCore.Builder<ShipwrightAxeSwingAbility>("shipwright_axe_swing", "shipwright_axe_swing", AbilityCategory.STYLE, AbilityType.ACTION, ShipwrightAxeSwingAbility::new)
			.setIcon(ICON)
			.addDescriptionLine("Spin with your axe, sending slashes in all directions.")
			.addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[]{AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN_TICKS), ContinuousComponent.getTooltip((float) DURATION_TICKS), DealDamageComponent.getTooltip(DAMAGE), RangeComponent.getTooltip(10.0F, RangeComponent.RangeType.AOE)})
			.setSourceHakiNature(SourceHakiNature.HARDENING)
			.setSourceType(new SourceType[]{SourceType.SLASH})
			.setNodeFactories(new AbilityCore.INodeFactory[]{(ent) -> TrainingPointNodeHelper.technology(ent, ModAbilities.SHIPWRIGHT_AXE_SWING, 4, -36.0F, 18.0F, ModAbilities.SHIPWRIGHT_BLOCK_BARRAGE)})
			.build("fightingstyles");

	private final ContinuousComponent continuousComponent = new ContinuousComponent(this, true)
			.addStartEvent(this::onSpinStart)
			.addTickEvent(this::onSpinTick)
			.addEndEvent(this::onSpinEnd);
	/**
	 * Counts the barrages fired in the current spin and rotates each new ring by a further step.
	 * It is reset to 0 on each use.
	 */
	private int slashPattern = 0;

	public ShipwrightAxeSwingAbility(AbilityCore<ShipwrightAxeSwingAbility> core)
	{
		super(core);
		this.addComponents(new AbilityComponent[]{this.continuousComponent});
		this.addCanUseCheck(this::canUseCheck);
		this.addUseEvent(this::onUseEvent);
	}

	/**
	 * Non-player users always pass. A player passes only when the stack from m_21205_ is an
	 * AxeItem; otherwise use fails with the NEED_AXE message.
	 */
	private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability)
	{
		if (!(entity instanceof Player))
			return AbilityUseResult.success();
		ItemStack stack = entity.m_21205_();
		if (!(stack.m_41720_() instanceof AxeItem))
			return AbilityUseResult.fail(ModI18n.NEED_AXE);
		return AbilityUseResult.success();
	}

	private void onUseEvent(LivingEntity entity, IAbility ability)
	{
		// A second use while a spin is running does nothing, so slashPattern is not reset
		// mid-spin.
		if (this.continuousComponent.isContinuous())
			return;
		this.slashPattern = 0;
		this.continuousComponent.startContinuity(entity, (float) DURATION_TICKS);
	}

	private void onSpinStart(LivingEntity entity, IAbility ability)
	{
		AbilityAnimationController.play(entity, ModAnimations.AXE_SWING, DURATION_TICKS);
		// Sound and shockwave particles play only on a ServerLevel; the animation above starts
		// either way.
		if (entity.m_9236_() instanceof ServerLevel world) {
			// Pitch is randomised between 0.85 and just under 1.05.
			world.m_5594_(null, entity.m_20183_(), ModSounds.SPIN.get(), SoundSource.PLAYERS, 1.2F, 0.85F + entity.m_217043_().m_188501_() * 0.2F);
			WyHelper.spawnParticleEffect((ParticleEffect) ModParticleEffects.SHOCKWAVE.get(), entity, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), new ShockwaveParticleEffect.Details(1));
		}
	}

	private void onSpinTick(LivingEntity entity, IAbility ability)
	{
		// Returns at once when the level's f_46443_ flag is set; projectiles and sound are
		// produced only when it is clear.
		if (entity.m_9236_().f_46443_) {
			return;
		} else {
			// Continue time is truncated to int for the modulo tests. For example, tick 24 fires a
			// barrage with no sound, while tick 32 fires one and also plays the spin sound, since
			// 32 % 16 == 0.
			int tick = (int) this.continuousComponent.getContinueTime();
			// Fire a barrage every 8 ticks, with the spin sound on every other one
			if (tick % SLASH_INTERVAL != 0)
				return;
			this.spawnSlashBarrage(entity);
			// Advanced after spawning, so the first barrage of each spin uses pattern 0.
			++this.slashPattern;
			if (tick % 16 == 0 && entity.m_9236_() instanceof ServerLevel) {
				ServerLevel world = (ServerLevel) entity.m_9236_();
				world.m_5594_(null, entity.m_20183_(), ModSounds.SPIN.get(), SoundSource.PLAYERS, 0.9F, 0.9F + entity.m_217043_().m_188501_() * 0.2F);
			}

		}
	}

	private void spawnSlashBarrage(LivingEntity entity)
	{
		RandomSource rand = entity.m_217043_();
		// Slashes start at half the m_20206_ value above m_20186_, and each then gets a small
		// random height offset.
		double baseY = entity.m_20186_() + (double) entity.m_20206_() * 0.5;

		int i;
		float yaw;
		float pitch;
		double yOffset;
		// Horizontal ring, rotated further with each barrage
		for (i = 0; i < 16; ++i) {
			// 16 yaws 22.5 degrees apart cover a full circle. Each barrage shifts the ring by 15
			// degrees, so barrage 2 starts at 30, plus up to 10 degrees of jitter either way.
			// Pitch stays within 5 degrees of level.
			yaw = (float) i * 22.5F + (float) this.slashPattern * 15.0F + (rand.m_188501_() * 20.0F - 10.0F);
			pitch = rand.m_188501_() * 10.0F - 5.0F;
			yOffset = baseY + (rand.m_188500_() * 0.6 - 0.3);
			this.spawnSlash(entity, yOffset, pitch, yaw, false);
		}

		// Upward-angled vertical slashes
		for (i = 0; i < 8; ++i) {
			yaw = (float) i * 45.0F + (float) this.slashPattern * 30.0F + (rand.m_188501_() * 25.0F - 12.5F);
			// Pitch runs from -25 down to just above -55. The eight yaws are 45 degrees apart,
			// shifted 30 degrees per barrage, with up to 12.5 degrees of jitter.
			pitch = -25.0F - rand.m_188501_() * 30.0F;
			yOffset = baseY + (rand.m_188500_() * 0.4 - 0.2);
			this.spawnSlash(entity, yOffset, pitch, yaw, true);
		}

		// Downward-angled vertical slashes, offset between the upward ones
		for (i = 0; i < 8; ++i) {
			// The extra 22.5 degrees places each downward slash midway between two upward ones;
			// pitch runs from 25 to just under 55.
			yaw = (float) i * 45.0F + (float) this.slashPattern * 30.0F + 22.5F + (rand.m_188501_() * 25.0F - 12.5F);
			pitch = 25.0F + rand.m_188501_() * 30.0F;
			yOffset = baseY + (rand.m_188500_() * 0.4 - 0.2);
			this.spawnSlash(entity, yOffset, pitch, yaw, true);
		}

	}

	/**
	 * Creates one projectile at the entity's horizontal position and the given height, adds it to
	 * the level, then aims it with the given pitch and yaw.
	 */
	private void spawnSlash(LivingEntity entity, double y, float pitch, float yaw, boolean vertical)
	{
		RandomSource rand = entity.m_217043_();
		AxeSlashProjectile slash = new AxeSlashProjectile(entity.m_9236_(), entity, this);
		slash.setDamage(DAMAGE);
		// Size varies from 1.25 to just under 1.75 around SLASH_SIZE.
		slash.setProjectileSize(SLASH_SIZE + (rand.m_188501_() * 0.5F - 0.25F));
		// Ring slashes are flagged as cone slashes; the upward and downward ones are not.
		slash.setConeSlash(!vertical);
		slash.setDestroyBlocks(false);
		slash.m_6034_(entity.m_20185_(), y, entity.m_20189_());
		entity.m_9236_().m_7967_(slash);
		// Speed varies from 1.3 to just under 1.7 around SLASH_SPEED.
		float speed = SLASH_SPEED + (rand.m_188501_() * 0.4F - 0.2F);
		slash.m_37251_(entity, pitch, yaw, 0.0F, speed, 0.0F);
	}

	/**
	 * Runs when the continuous component ends: it stops the animation begun in onSpinStart and
	 * starts the 660-tick cooldown.
	 */
	private void onSpinEnd(LivingEntity entity, IAbility ability)
	{
		AbilityAnimationController.stop(entity);
		this.cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);
	}
}
