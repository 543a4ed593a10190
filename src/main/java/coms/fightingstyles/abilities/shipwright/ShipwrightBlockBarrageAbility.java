/*
 * Fires blocks taken from the player's offhand as projectiles, in one of two modes picked through
 * the alt-mode component: a single-block barrage, or an arm cannon blast that consumes 64 blocks
 * and starts a cooldown. Before the use event runs, the use check requires enough offhand blocks
 * and at least one target in a line ahead. The use event writes the block, damage and mode into
 * the pending fields and then asks the projectile component for a new projectile. The projectile
 * component builds it through createProjectile, which reads those fields to configure the entity.
 * Mode changes swap the shown name and icon.
 */
package coms.fightingstyles.abilities.shipwright;

import coms.fightingstyles.api.ShipwrightHelper;
import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.client.animation.AbilityAnimationController;
import coms.fightingstyles.compat.MmnmCompat;
import coms.fightingstyles.entities.projectiles.ShipwrightBlockProjectile;
import coms.fightingstyles.init.ModAbilities;
import coms.fightingstyles.init.ModAnimations;
import coms.fightingstyles.init.ModI18n;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;

public class ShipwrightBlockBarrageAbility extends Ability {
	private static final ResourceLocation ICON_BARRAGE = new ResourceLocation("fightingstyles", "textures/abilities/block_barrage.png");
	private static final ResourceLocation ICON_ARM_CANNON = new ResourceLocation("fightingstyles", "textures/abilities/block_barrage.png");
	/**
	 * Damage given to each barrage projectile; arm cannon damage is instead rolled between the MIN
	 * and MAX constants below.
	 */
	private static final float DAMAGE = 7.5F;
	private static final float PIERCING = 0.75F;
	/**
	 * Length and width of the line that canUseCheck scans for targets in barrage mode; the arm
	 * cannon check uses the same length with ARM_CANNON_WIDTH.
	 */
	private static final float RANGE = 12.0F;
	private static final float WIDTH = 1.5F;
	/**
	 * Offhand blocks required and consumed per arm cannon shot; a barrage shot requires and
	 * consumes one.
	 */
	private static final int ARM_CANNON_COST = 64;
	private static final float ARM_CANNON_MIN_DAMAGE = 43.2F;
	private static final float ARM_CANNON_MAX_DAMAGE = 64.8F;
	private static final float ARM_CANNON_PIERCING = 1.0F;
	private static final float ARM_CANNON_RANGE = 12.0F;
	private static final float ARM_CANNON_WIDTH = 3.5F;
	/**
	 * Cooldown in ticks started after each arm cannon shot and shown in its tooltip; the barrage
	 * branch starts no cooldown here.
	 */
	private static final float ARM_CANNON_COOLDOWN_TICKS = 1760.0F;
	/**
	 * Launch speed and spread passed to ProjectileComponent.shoot for each mode; createProjectile
	 * pairs the faster, tighter arm cannon shot with half the barrage gravity.
	 */
	private static final float BARRAGE_SPEED = 1.2F;
	private static final float ARM_CANNON_SPEED = 1.6F;
	private static final float BARRAGE_INACCURACY = 0.6F;
	private static final float ARM_CANNON_INACCURACY = 0.25F;
	/**
	 * Lifetime, visual size and particle counts applied in createProjectile depending on
	 * pendingArmCannon.
	 */
	private static final int BARRAGE_LIFE = 18;
	private static final int ARM_CANNON_LIFE = 26;
	private static final float BARRAGE_SIZE = 0.7F;
	private static final float ARM_CANNON_SIZE = 1.6F;
	private static final int BARRAGE_TRAIL_PARTICLES = 2;
	private static final int ARM_CANNON_TRAIL_PARTICLES = 6;
	private static final int BARRAGE_IMPACT_PARTICLES = 10;
	private static final int ARM_CANNON_IMPACT_PARTICLES = 20;
	/**
	 * Passed to enableArmCannonImpact, which only arm cannon projectiles receive; barrage
	 * projectiles get knockback 1 instead of this knockback value.
	 */
	private static final int ARM_CANNON_SHOCKWAVE = 3;
	private static final int ARM_CANNON_KNOCKBACK = 6;
	/**
	 * Registered through MmnmCompat with a key and fallback text; onAltModeChange swaps these into
	 * the display name.
	 */
	private static final Component BARRAGE_NAME = Component.m_237115_(MmnmCompat.registerName("ability.fightingstyles.shipwright_block_barrage_mode", "Block Barrage"));
	private static final Component ARM_CANNON_NAME = Component.m_237115_(MmnmCompat.registerName("ability.fightingstyles.shipwright_block_arm_cannon", "Block Arm Cannon"));
	private static final Component BARRAGE_DESC = Component.m_237113_("Throw blocks with 75% piercing.");
	private static final Component ARM_CANNON_DESC = Component.m_237113_("Consume 64 blocks to fire a piercing block blast.");
	/**
	 * Registers the ability as a style action with a summary line, one advanced tooltip block per
	 * mode, blunt damage that haki can imbue, and a training-point technology node.
	 */
	public static final AbilityCore<ShipwrightBlockBarrageAbility> INSTANCE = new AbilityCore.Builder("shipwright_block_barrage", "shipwright_block_barrage", AbilityCategory.STYLE, AbilityType.ACTION, ShipwrightBlockBarrageAbility::new)
			.setIcon(ICON_BARRAGE)
			.addDescriptionLine("Throw blocks at targets or fire a block arm cannon blast.")
			.addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[] { AbilityDescriptionLine.NEW_LINE, (e, a) -> BARRAGE_NAME.m_6881_().m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GREEN)),
					(e, a) -> BARRAGE_DESC, DealDamageComponent.getTooltip(DAMAGE), RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE) })
			.addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[] { AbilityDescriptionLine.NEW_LINE, (e, a) -> ARM_CANNON_NAME.m_6881_().m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GREEN)),
					(e, a) -> ARM_CANNON_DESC, DealDamageComponent.getTooltip(ARM_CANNON_MIN_DAMAGE, ARM_CANNON_MAX_DAMAGE), RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE),
					CooldownComponent.getTooltip(ARM_CANNON_COOLDOWN_TICKS) })
			.setSourceHakiNature(SourceHakiNature.IMBUING)
			.setSourceType(new SourceType[] { SourceType.BLUNT })
			.setNodeFactories(new AbilityCore.INodeFactory[] { entity -> TrainingPointNodeHelper.technology(entity, ModAbilities.SHIPWRIGHT_BLOCK_BARRAGE, 2, -38.0F, 15.0F) })
			.build("fightingstyles");
	/**
	 * Supplies the line target search used only by canUseCheck.
	 */
	private final RangeComponent rangeComponent = new RangeComponent(this);
	/**
	 * Builds projectiles through createProjectile, so the pending fields must be set before each
	 * getNewProjectile call.
	 */
	private final ProjectileComponent projectileComponent = new ProjectileComponent(this, this::createProjectile);
	/**
	 * Starts in BARRAGE mode; each mode change updates the shown name and icon.
	 */
	private final AltModeComponent<Mode> altModeComponent = new AltModeComponent<>(this, Mode.class, Mode.BARRAGE)
			.addChangeModeEvent((entity, ability, mode) -> this.onAltModeChange(entity, ability, mode));
	// Settings read by createProjectile when the projectile component spawns the next projectile
	private Block pendingBlock = Blocks.f_50016_;
	/**
	 * True only while an arm cannon shot is being set up; it switches every mode-dependent setting
	 * in createProjectile to its arm cannon value.
	 */
	private boolean pendingArmCannon;
	/**
	 * Keeps the last shot's value between uses; onUseEvent and handleArmCannon overwrite it before
	 * each spawn.
	 */
	private float pendingDamage = DAMAGE;

	public ShipwrightBlockBarrageAbility(AbilityCore<ShipwrightBlockBarrageAbility> core) {
		super(core);
		this.addComponents(new AbilityComponent[] { this.rangeComponent, this.projectileComponent, this.altModeComponent });
		this.addCanUseCheck(this::canUseCheck);
		this.addUseEvent(this::onUseEvent);
		this.setDisplayName(BARRAGE_NAME);
	}

	/**
	 * Non-player users always pass. Players first need offhand blocks, 64 in arm cannon mode or 1
	 * in barrage mode. They then need at least one living target in a 12-block line of width 3.5
	 * or 1.5 respectively. Any failing result is returned as is.
	 */
	private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
		if (!(entity instanceof Player player)) {
			return AbilityUseResult.success();
		} else {
			int required = this.altModeComponent.getCurrentMode() == Mode.ARM_CANNON ? ARM_CANNON_COST : 1;
			AbilityUseResult blockCheck = ShipwrightHelper.checkOffhandBlocks(player, required);
			if (blockCheck.isFail()) {
				return blockCheck;
			} else {
				if (this.altModeComponent.getCurrentMode() == Mode.ARM_CANNON) {
					List<LivingEntity> targets = this.rangeComponent.getTargetsInLine(player, RANGE, ARM_CANNON_WIDTH);
					if (targets.isEmpty()) {
						return AbilityUseResult.fail(ModI18n.NO_TARGET);
					}
				} else {
					List<LivingEntity> targets = this.rangeComponent.getTargetsInLine(player, RANGE, WIDTH);
					if (targets.isEmpty()) {
						return AbilityUseResult.fail(ModI18n.NO_TARGET);
					}
				}
				return AbilityUseResult.success();
			}
		}
	}

	/**
	 * Only players fire, and a null offhand block ends the use with no animation, shot or block
	 * cost.
	 */
	private void onUseEvent(LivingEntity entity, IAbility ability) {
		if (!(entity instanceof Player player)) {
		} else {
			Block block = ShipwrightHelper.getOffhandBlock(player);
			if (block == null) {
			} else {
				if (this.altModeComponent.getCurrentMode() == Mode.ARM_CANNON) {
					AbilityAnimationController.play(player, ModAnimations.BLOCK_BARRAGE, 15);
					this.handleArmCannon(player, block);
				} else {
					AbilityAnimationController.play(player, ModAnimations.BLOCK_BARRAGE, 10);
					// These fields must be set before getNewProjectile, because the projectile
					// component builds the projectile through createProjectile, which reads them.
					this.pendingBlock = block;
					this.pendingArmCannon = false;
					this.pendingDamage = DAMAGE;
					ShipwrightBlockProjectile projectile = (ShipwrightBlockProjectile) this.projectileComponent.getNewProjectile(player);
					// Aimed along the player's current pitch and yaw; the block is removed from
					// the offhand only after the projectile is launched.
					this.projectileComponent.shoot(projectile, player, player.m_146909_(), player.m_146908_(), BARRAGE_SPEED, BARRAGE_INACCURACY);
					ShipwrightHelper.consumeOffhandBlocks(player, 1);
				}
			}
		}
	}

	private void handleArmCannon(Player player, Block block) {
		this.pendingBlock = block;
		this.pendingArmCannon = true;
		// Rolls damage uniformly from 43.2 up to 64.8. For example, a random float of 0.5 gives
		// 43.2 + 0.5 * 21.6 = 54.0.
		this.pendingDamage = ARM_CANNON_MIN_DAMAGE + player.m_217043_().m_188501_() * (ARM_CANNON_MAX_DAMAGE - ARM_CANNON_MIN_DAMAGE);
		ShipwrightBlockProjectile projectile = (ShipwrightBlockProjectile) this.projectileComponent.getNewProjectile(player);
		this.projectileComponent.shoot(projectile, player, player.m_146909_(), player.m_146908_(), ARM_CANNON_SPEED, ARM_CANNON_INACCURACY);
		ShipwrightHelper.consumeOffhandBlocks(player, ARM_CANNON_COST);
		// The cooldown starts only after the shot and the 64-block cost, so a cannon shot always
		// ends with all three.
		this.cooldownComponent.startCooldown(player, ARM_CANNON_COOLDOWN_TICKS);
	}

	/**
	 * Called by the projectile component for each new projectile, and every setting comes from the
	 * pending fields, so the result depends on the last call that set them. An arm cannon shot
	 * gets gravity 0.0025, life 26, size 1.6, entity collision 1.6 and block collision 1.2. A
	 * barrage shot gets 0.005, 18, 0.7, 0.7 and 0.5.
	 */
	private ShipwrightBlockProjectile createProjectile(LivingEntity entity) {
		ShipwrightBlockProjectile projectile = new ShipwrightBlockProjectile(entity.m_9236_(), entity, this);
		projectile.setBlock(this.pendingBlock);
		projectile.setDamage(this.pendingDamage);
		projectile.setArmorPiercing(this.pendingArmCannon ? ARM_CANNON_PIERCING : PIERCING);
		projectile.setKnockback(this.pendingArmCannon ? ARM_CANNON_KNOCKBACK : 1);
		projectile.setGravity(this.pendingArmCannon ? 0.0025F : 0.005F);
		projectile.setMaxLife(this.pendingArmCannon ? ARM_CANNON_LIFE : BARRAGE_LIFE);
		projectile.setProjectileSize(this.pendingArmCannon ? ARM_CANNON_SIZE : BARRAGE_SIZE);
		projectile.setTrailParticles(this.pendingArmCannon ? ARM_CANNON_TRAIL_PARTICLES : BARRAGE_TRAIL_PARTICLES);
		projectile.setImpactParticles(this.pendingArmCannon ? ARM_CANNON_IMPACT_PARTICLES : BARRAGE_IMPACT_PARTICLES);
		projectile.setEntityCollisionSize(this.pendingArmCannon ? 1.6 : 0.7);
		projectile.setBlockCollisionSize(this.pendingArmCannon ? 1.2 : 0.5);
		// Only arm cannon projectiles get the shockwave impact, with strength
		// ARM_CANNON_SHOCKWAVE.
		if (this.pendingArmCannon) {
			projectile.enableArmCannonImpact(ARM_CANNON_SHOCKWAVE);
		}

		return projectile;
	}

	/**
	 * Keeps the shown name and icon in step with the selected mode, and returns true for every
	 * mode.
	 */
	private boolean onAltModeChange(LivingEntity entity, IAbility ability, Mode mode) {
		if (mode == Mode.ARM_CANNON) {
			this.setDisplayName(ARM_CANNON_NAME);
			this.setDisplayIcon(ICON_ARM_CANNON);
		} else {
			this.setDisplayName(BARRAGE_NAME);
			this.setDisplayIcon(ICON_BARRAGE);
		}

		return true;
	}

	/**
	 * Modes cycled by the alt-mode component; toString gives a readable name for each.
	 */
	public static enum Mode {
		BARRAGE, ARM_CANNON;

		public String toString() {
			return this == ARM_CANNON ? "Block Arm Cannon" : "Block Barrage";
		}
	}
}
