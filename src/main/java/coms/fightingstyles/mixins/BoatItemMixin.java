/*
 * Takes over BoatItem.use for plain boat items whose tag holds a positive BoatUpgradeLevel, and
 * places the boat itself so the upgrade data reaches the entity. It ray-traces 5 blocks from the
 * eye, fluids included, spawns a boat of this item's type at the hit point facing the player's
 * yaw, checks that the space is free, copies the item data onto the boat and cancels the original
 * method with its own result.
 */
package coms.fightingstyles.mixins;

import coms.fightingstyles.api.UpgradedBoatData;
import coms.fightingstyles.items.UpgradedBoatItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Intercepts boat item use to place upgraded boats directly with preserved upgrade data.
 */
@Mixin(BoatItem.class)
public abstract class BoatItemMixin {

    @Shadow @Final private Boat.Type f_40616_;

    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void fightingstyles$placeUpgradedBoat(Level world, Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        ItemStack stack = player.m_21120_(hand);
        // UpgradedBoatItem stacks, untagged stacks and stacks at level 0 or below return without
        // setting a result, so the normal use runs for them.
        if (stack.m_41720_() instanceof UpgradedBoatItem) {
            return;
        }
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_("BoatUpgradeLevel")) {
            return;
        }

        int upgradeLevel = tag.m_128451_("BoatUpgradeLevel");
        if (upgradeLevel <= 0) {
            return;
        }

        HitResult rayTrace = getPlayerPOVHitResult(world, player, ClipContext.Fluid.ANY);
        // Any hit that is not a block, a miss included, ends use with m_19098_ and does not fall
        // back to normal placement.
        if (rayTrace.m_6662_() != HitResult.Type.BLOCK) {
            cir.setReturnValue(InteractionResultHolder.m_19098_(stack));
            return;
        }

        Vec3 hitVec = rayTrace.m_82450_();
        Boat boat = new Boat(world, hitVec.f_82479_, hitVec.f_82480_, hitVec.f_82481_);
        boat.m_28464_(this.f_40616_);
        boat.m_146922_(player.m_146908_());

        // The collision check uses the boat's box passed through m_82400_(-0.1); if the spot is
        // blocked, m_19100_ is returned and nothing is spawned or used up.
        if (!world.m_45756_(boat, boat.m_20191_().m_82400_(-0.1))) {
            cir.setReturnValue(InteractionResultHolder.m_19100_(stack));
            return;
        }

        // Copying data, spawning and shrinking the stack only run when f_46443_ is false, and the
        // item is kept when m_150110_().f_35937_ is set; the stat and the result are recorded
        // either way.
        if (!world.f_46443_) {
            UpgradedBoatData.applyItemDataToBoat(stack, boat);
            world.m_7967_(boat);
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }

        player.m_36246_(Stats.f_12982_.m_12902_((BoatItem)(Object)this));
        cir.setReturnValue(InteractionResultHolder.m_19092_(stack, world.m_5776_()));
    }

    private static HitResult getPlayerPOVHitResult(Level world, Player player, ClipContext.Fluid fluidMode) {
        float pitch = player.m_146909_();
        float yaw = player.m_146908_();
        Vec3 eyePos = player.m_20299_(1.0F);
        // Converts degrees to radians with 0.017453292 and offsets yaw by pi. Example: yaw 0 and
        // pitch 0 give sinYaw 0, cosYaw -1 and negCosPitch -1, so the direction is (0, 0, 1) and
        // the end point lies 5 blocks along +Z.
        float cosYaw = (float) Math.cos(-yaw * 0.017453292F - 3.1415927F);
        float sinYaw = (float) Math.sin(-yaw * 0.017453292F - 3.1415927F);
        float negCosPitch = (float) -Math.cos(-pitch * 0.017453292F);
        float sinPitch = (float) Math.sin(-pitch * 0.017453292F);
        float dirX = sinYaw * negCosPitch;
        float dirZ = cosYaw * negCosPitch;
        double reach = 5.0;

        Vec3 endVec = eyePos.m_82520_((double)dirX * reach, (double)sinPitch * reach, (double)dirZ * reach);
        return world.m_45547_(new ClipContext(eyePos, endVec, ClipContext.Block.COLLIDER, fluidMode, player));
    }
}
