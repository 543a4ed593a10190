/*
 * Adds an integer upgrade level to every Boat as synced entity data. It defaults to 0, is saved
 * and loaded under one NBT key, and is clamped to 0..5 by its setter. Each tick, an upgraded boat
 * driven by a player has its horizontal motion scaled by a factor that depends on the level and
 * capped at a top speed, while vertical motion stays unchanged.
 */
package coms.fightingstyles.mixins;

import coms.fightingstyles.api.BoatUpgradeHolder;
import coms.fightingstyles.api.UpgradedBoatData;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds a synced upgrade level to boats and applies speed boosts.
 */
@Mixin(Boat.class)
public abstract class BoatEntityMixin implements BoatUpgradeHolder {
    /**
     * Registered against Boat.class so one accessor id serves all boats; defineSynchedData has to
     * register it before any getter or setter reads or writes it.
     */
    @Unique
    private static final EntityDataAccessor<Integer> FIGHTINGSTYLES_UPGRADE_LEVEL =
            SynchedEntityData.m_135353_(Boat.class, EntityDataSerializers.f_135028_);

    @Unique
    private static final String FIGHTINGSTYLES_SAVE_KEY = "FightingStylesUpgradeLevel";

    @Unique
    private SynchedEntityData fightingstyles$getEntityData() {
        return ((Boat) (Object) this).m_20088_();
    }

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void fightingstyles$defineSynchedData(CallbackInfo ci) {
        this.fightingstyles$getEntityData().m_135372_(FIGHTINGSTYLES_UPGRADE_LEVEL, 0);
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void fightingstyles$readAdditionalSaveData(CompoundTag nbt, CallbackInfo ci) {
        // Boats saved without the key keep the default 0; a stored value goes through the setter,
        // so out-of-range numbers are clamped on load.
        if (nbt.m_128441_(FIGHTINGSTYLES_SAVE_KEY)) {
            this.fightingstyles$setUpgradeLevel(nbt.m_128451_(FIGHTINGSTYLES_SAVE_KEY));
        }
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void fightingstyles$addAdditionalSaveData(CompoundTag nbt, CallbackInfo ci) {
        nbt.m_128405_(FIGHTINGSTYLES_SAVE_KEY, this.fightingstyles$getUpgradeLevel());
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void fightingstyles$applyUpgradeSpeed(CallbackInfo ci) {
        Boat boat = (Boat) (Object) this;
        int level = this.fightingstyles$getUpgradeLevel();
        if (level <= 0) {
            return;
        }

        // Only boats whose m_6688_ is a Player are boosted; empty boats keep their motion.
        Entity controller = boat.m_6688_();
        if (!(controller instanceof Player)) {
            return;
        }

        Vec3 motion = boat.m_20184_();
        double horizontalSpeed = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        // Horizontal speed at or below 0.01 is left alone, so a nearly still boat is not pushed.
        if (horizontalSpeed <= 0.01) {
            return;
        }

        double speedMultiplier = UpgradedBoatData.getSpeedMultiplier(level);
        // The factor per tick is capped at 1.09. Example: a multiplier of 1.0 gives a factor of
        // 1.055 and a top speed of 0.7; from a multiplier of about 2.17 upward the factor stays at
        // 1.09.
        double boostFactor = 1.0 + Math.min(0.025 + speedMultiplier * 0.03, 0.09);
        double maxHorizontalSpeed = 0.35 * (1.0 + speedMultiplier);

        double boostedX = motion.f_82479_ * boostFactor;
        double boostedZ = motion.f_82481_ * boostFactor;
        double boostedHorizontalSpeed = Math.sqrt(boostedX * boostedX + boostedZ * boostedZ);
        // Scaling X and Z by the same ratio keeps the heading. Example: a boosted speed of 0.8
        // against a top speed of 0.7 scales both by 0.875.
        if (boostedHorizontalSpeed > maxHorizontalSpeed) {
            double clampScale = maxHorizontalSpeed / boostedHorizontalSpeed;
            boostedX *= clampScale;
            boostedZ *= clampScale;
        }

        boat.m_20334_(boostedX, motion.f_82480_, boostedZ);
        boat.f_19864_ = true;
    }

    @Override
    public int fightingstyles$getUpgradeLevel() {
        return this.fightingstyles$getEntityData().m_135370_(FIGHTINGSTYLES_UPGRADE_LEVEL);
    }

    @Override
    public void fightingstyles$setUpgradeLevel(int level) {
        // Clamp example: 7 is stored as 5 and -2 as 0.
        this.fightingstyles$getEntityData().m_135381_(FIGHTINGSTYLES_UPGRADE_LEVEL, Math.max(0, Math.min(level, 5)));
    }
}
