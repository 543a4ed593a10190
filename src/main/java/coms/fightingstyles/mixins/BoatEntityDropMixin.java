/*
 * Changes what an upgraded boat drops when destroyed. For a positive upgrade level it builds the
 * upgraded boat item for the boat's m_28554_ type, copies the boat's data onto it, spawns it
 * through m_19983_ and cancels destroy, so the normal drop never runs.
 */
package coms.fightingstyles.mixins;

import coms.fightingstyles.api.UpgradedBoatData;
import coms.fightingstyles.init.ModItems;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Swaps upgraded boats to their matching upgraded item versions when destroyed.
 */
@Mixin(Boat.class)
public abstract class BoatEntityDropMixin {
    @Inject(method = "destroy", at = @At("HEAD"), cancellable = true)
    private void fightingstyles$dropUpgradedBoat(DamageSource source, CallbackInfo ci) {
        Boat boat = (Boat) (Object) this;
        int level = UpgradedBoatData.getUpgradeLevel(boat);
        // Boats at level 0 return without cancelling and keep the normal destroy behaviour.
        if (level > 0) {
            ItemStack boatStack = new ItemStack(ModItems.getUpgradedBoatItem(boat.m_28554_()));
            UpgradedBoatData.copyBoatDataToItem(boat, boatStack);
            ItemEntity itemEntity = boat.m_19983_(boatStack);
            if (itemEntity != null) {
                itemEntity.m_32060_();
            }

            // The cancel happens even when m_19983_ returns null, so in that case no item drops at
            // all.
            ci.cancel();
        }
    }
}
