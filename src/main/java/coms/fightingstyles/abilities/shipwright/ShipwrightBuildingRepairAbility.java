/*
 * Re-places a player's saved structure template at a chosen anchor block and charges the stored
 * material requirements, except when m_7500_ is true. A sneaking use records selection corners
 * into the player's building data. Other uses take the branch where f_46443_ is false, and there
 * the current alt mode picks the anchor: the saved origin, the minimum corner of the two-corner
 * selection, or the block the player aims at. All three modes end in handleRepairAt, which checks
 * the template and materials, loads the structure, and only then consumes materials and plays
 * effects. The CompoundTag from ShipwrightBuildingData is read fresh on each use, and this class
 * writes it back only in handleSelection.
 */
package coms.fightingstyles.abilities.shipwright;

import coms.fightingstyles.api.ShipwrightBuildingData;
import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.compat.MmnmCompat;
import coms.fightingstyles.init.ModAbilities;
import coms.fightingstyles.init.ModI18n;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.init.i18n.ModI18nAbilities;
import xyz.pixelatedw.mineminenomi.particles.effects.CommandMarkParticleEffect;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;
import xyz.pixelatedw.mineminenomi.particles.effects.ShockwaveParticleEffect;

public class ShipwrightBuildingRepairAbility extends Ability {
	private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/building_repair.png");
	/**
	 * In the shown code this value feeds the cooldown tooltip line; 440 ticks is 22 seconds at 20
	 * ticks per second.
	 */
	private static final float COOLDOWN_TICKS = 440.0F;
	/**
	 * Length in blocks of the ray used to pick a selection corner while sneaking.
	 */
	private static final double SELECTION_RANGE = 12.0;
	/**
	 * Length in blocks of the ray used in PLACE_ANYWHERE mode, which is longer than the selection
	 * ray.
	 */
	private static final double PLACE_RANGE = 20.0;
	public static final AbilityCore<ShipwrightBuildingRepairAbility> INSTANCE = new AbilityCore.Builder("shipwright_building_repair", "shipwright_building_repair", AbilityCategory.STYLE, AbilityType.ACTION, ShipwrightBuildingRepairAbility::new)
			.setIcon(ICON)
			.addDescriptionLine("Repair a saved build if you have the materials.")
			.addDescriptionLine("Modes: Origin (original spot), Selection (set corners), Place Anywhere (aim to place)")
			.addAdvancedDescriptionLine(new AbilityDescriptionLine.IDescriptionLine[] { AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN_TICKS) })
			.setNodeFactories(new AbilityCore.INodeFactory[] { entity -> TrainingPointNodeHelper.technology(entity, ModAbilities.SHIPWRIGHT_BUILDING_REPAIR, 10, -26.0F, 6.0F, ModAbilities.SHIPWRIGHT_BUILDING_SAVE) })
			.build("fightingstyles");
	/**
	 * The mode lives on this ability instance and starts as REPAIR_ORIGIN, so a new instance
	 * repairs at the saved origin until the mode is switched.
	 */
	private final AltModeComponent<Mode> altModeComponent = new AltModeComponent<>(this, Mode.class, Mode.REPAIR_ORIGIN);

	public ShipwrightBuildingRepairAbility(AbilityCore<ShipwrightBuildingRepairAbility> core) {
		super(core);
		// The listener delegates to onModeChange, which returns true for every mode, so it puts no
		// condition on switching.
		this.altModeComponent.addChangeModeEvent((entity, ability, mode) -> this.onModeChange(entity, ability, mode));

		this.addComponents(new AbilityComponent[] { this.altModeComponent });
		this.addUseEvent(this::onUseEvent);
	}

	private boolean onModeChange(LivingEntity entity, IAbility ability, Mode mode) {
		return true;
	}

	private void onUseEvent(LivingEntity entity, IAbility ability) {
		// Entities that are not players fall through every branch and nothing happens.
		if (!(entity instanceof Player player)) {
		} else if (player.m_6144_()) {
			// Sneaking picks selection corners instead of repairing
			if (!player.m_9236_().f_46443_) {
				this.handleSelection(player);
			}
		} else if (player.m_9236_().f_46443_) {
		} else {
			// The switch has no default, but it covers all three Mode constants.
			Mode currentMode = this.altModeComponent.getCurrentMode();
			switch (currentMode) {
				case REPAIR_ORIGIN:
					this.handleRepairOrigin(player);
					break;
				case REPAIR_SELECTION:
					this.handleRepairSelection(player);
					break;
				case PLACE_ANYWHERE:
					this.handlePlaceAnywhere(player);
			}

		}
	}

	private void handleSelection(Player player) {
		CompoundTag data = ShipwrightBuildingData.getData(player);
		// A miss returns null and sets neither corner; only an actual block hit becomes a corner.
		BlockPos target = this.getTargetBlock(player, SELECTION_RANGE);
		if (target == null) {
			player.m_5661_(ModI18n.BUILD_NEEDS_SELECTION, true);
		} else {
			if (player.m_9236_() instanceof ServerLevel) {
				ServerLevel world = (ServerLevel)player.m_9236_();
				world.m_8767_(ParticleTypes.f_123810_, (double)target.m_123341_() + 0.5, (double)target.m_123342_() + 1.1, (double)target.m_123343_() + 0.5, 6, 0.1, 0.2, 0.1, 0.01);
				WyHelper.spawnParticleEffect((ParticleEffect)ModParticleEffects.COMMAND_MARK.get(), player, (double)target.m_123341_() + 0.5, (double)target.m_123342_() + 1.2, (double)target.m_123343_() + 0.5, new CommandMarkParticleEffect.Details("#3cff5a", true));
			}

			// This method never resets corner1, so once it is set every later sneaking use
			// overwrites only corner2. For example, hits on blocks A, B and C leave corner1 as A
			// and corner2 as C.
			if (ShipwrightBuildingData.getPos(data, "corner1") == null) {
				ShipwrightBuildingData.setPos(data, "corner1", target);
				player.m_5661_(ModI18n.BUILD_FIRST_CORNER_SET, true);
			} else {
				ShipwrightBuildingData.setPos(data, "corner2", target);
				player.m_5661_(ModI18n.BUILD_SECOND_CORNER_SET, true);
			}

			// The tag is written back after either corner changes; the repair handlers only read
			// it.
			ShipwrightBuildingData.saveData(player, data);
		}
	}

	private void handleRepairOrigin(Player player) {
		CompoundTag data = ShipwrightBuildingData.getData(player);
		BlockPos origin = ShipwrightBuildingData.getPos(data, "origin");
		if (origin == null) {
			player.m_5661_(ModI18n.BUILD_MISSING, true);
		} else {
			this.handleRepairAt(player, data, origin);
		}
	}

	private void handleRepairSelection(Player player) {
		CompoundTag data = ShipwrightBuildingData.getData(player);
		BlockPos corner1 = ShipwrightBuildingData.getPos(data, "corner1");
		BlockPos corner2 = ShipwrightBuildingData.getPos(data, "corner2");
		if (corner1 != null && corner2 != null) {
			// Only the minimum corner is passed on, not the selection size. For example, corners
			// (5,70,-3) and (2,64,1) give the anchor (2,64,-3).
			BlockPos origin = new BlockPos(Math.min(corner1.m_123341_(), corner2.m_123341_()), Math.min(corner1.m_123342_(), corner2.m_123342_()), Math.min(corner1.m_123343_(), corner2.m_123343_()));
			this.handleRepairAt(player, data, origin);
		} else {
			player.m_5661_(ModI18n.BUILD_NEEDS_SELECTION, true);
		}
	}

	private void handlePlaceAnywhere(Player player) {
		CompoundTag data = ShipwrightBuildingData.getData(player);
		String templateName = data.m_128461_("template");
		// An empty template name counts as no saved build. This check runs before any ray is cast.
		if (templateName.isEmpty()) {
			player.m_5661_(ModI18n.BUILD_MISSING, true);
		} else {
			BlockPos target = this.getPlacementTarget(player, PLACE_RANGE);
			if (target == null) {
				player.m_5661_(ModI18n.NO_TARGET, true);
			} else {
				this.handleRepairAt(player, data, target);
			}
		}
	}

	/**
	 * Casts a ClipContext ray of the given length against block outlines, ignoring fluids. A hit
	 * gives a position derived from the hit block and the hit face. A miss gives the block at the
	 * ray's far end rather than null, so a 20-block miss still places in mid-air.
	 */
	private BlockPos getPlacementTarget(Player player, double range) {
		Vec3 start = player.m_20299_(1.0F);
		Vec3 end = start.m_82549_(player.m_20154_().m_82490_(range));
		BlockHitResult result = player.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
		if (result.m_6662_() == HitResult.Type.BLOCK) {
			return result.m_82425_().m_121945_(result.m_82434_());
		} else {
			return BlockPos.m_274446_(end);
		}
	}

	/**
	 * Each shared path ends here. The template is checked first, then materials, then the
	 * structure is loaded, then materials are consumed. Because of this order, a missing template
	 * or a failed load costs the player nothing.
	 */
	private void handleRepairAt(Player player, CompoundTag data, BlockPos origin) {
		String templateName = data.m_128461_("template");
		if (templateName.isEmpty()) {
			player.m_5661_(ModI18n.BUILD_MISSING, true);
		} else {
			ListTag requirements = ShipwrightBuildingData.getRequirements(data);
			// Materials are only checked here. Nothing is removed until the structure has actually
			// loaded.
			if (!player.m_7500_() && !ShipwrightBuildingData.hasMaterials(player, requirements)) {
				player.m_5661_(ModI18nAbilities.MESSAGE_NOT_ENOUGH_MATERIALS, true);
			} else {
				// The cast assumes the server-side branch, which onUseEvent guarantees because it
				// calls this only when f_46443_ is false. The origin becomes the structure's
				// placement position.
				boolean loaded = MmnmCompat.loadNBTStructure((ServerLevel)player.m_9236_(), templateName, origin);
				if (!loaded) {
					player.m_5661_(ModI18n.BUILD_MISSING, true);
				} else {
					// The same m_7500_ condition as the materials check, so a player excused from
					// the check is also excused from the cost.
					if (!player.m_7500_()) {
						ShipwrightBuildingData.consumeMaterials(player, requirements);
					}

					if (player.m_9236_() instanceof ServerLevel) {
						ServerLevel world = (ServerLevel)player.m_9236_();
						world.m_8767_(ParticleTypes.f_123748_, (double)origin.m_123341_() + 0.5, (double)origin.m_123342_() + 1.0, (double)origin.m_123343_() + 0.5, 16, 0.6, 0.4, 0.6, 0.08);
						world.m_5594_((Player)null, origin, ModSounds.DON.get(), SoundSource.PLAYERS, 0.9F, 0.9F + player.m_217043_().m_188501_() * 0.2F);
						WyHelper.spawnParticleEffect((ParticleEffect)ModParticleEffects.SHOCKWAVE.get(), player, (double)origin.m_123341_(), (double)origin.m_123342_(), (double)origin.m_123343_(), new ShockwaveParticleEffect.Details(2));
					}

					player.m_5661_(ModI18n.BUILD_REPAIRED, true);
				}
			}
		}
	}

	/**
	 * Unlike getPlacementTarget, this returns the hit block itself and returns null on a miss.
	 */
	private BlockPos getTargetBlock(LivingEntity entity, double range) {
		Vec3 start = entity.m_20299_(1.0F);
		Vec3 end = start.m_82549_(entity.m_20154_().m_82490_(range));
		BlockHitResult result = entity.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, entity));
		return result.m_6662_() != HitResult.Type.BLOCK ? null : result.m_82425_();
	}

	/**
	 * Public check for whether the ability is currently in PLACE_ANYWHERE mode.
	 */
	public boolean isInPlaceAnywhereMode() {
		return this.altModeComponent.getCurrentMode() == Mode.PLACE_ANYWHERE;
	}

	/**
	 * Each constant selects one anchor in onUseEvent: the saved origin, the selection's minimum
	 * corner, or the aimed placement target.
	 */
	public static enum Mode {
		REPAIR_ORIGIN, REPAIR_SELECTION, PLACE_ANYWHERE;
	}
}
