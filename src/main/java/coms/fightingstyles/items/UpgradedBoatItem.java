/*
 * Boat item that places a boat carrying an upgrade level read from the stack through
 * UpgradedBoatData. On use it casts its own 5-block ray from the player's eyes. If the hit spot is
 * free, it spawns a boat of the stored type and copies the level onto it. Where f_46443_ is false,
 * it also plays a sound and takes one item. The display name and tooltip read the same level, with
 * values below 1 treated as 1.
 */
package coms.fightingstyles.items;

import coms.fightingstyles.api.UpgradedBoatData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class UpgradedBoatItem extends BoatItem {
    /**
     * Kept here because the spawned boat gets this type directly through m_28464_.
     */
    private final Boat.Type boatType;

    public UpgradedBoatItem(Boat.Type boatType, Item.Properties properties) {
        super(false, boatType, properties);
        this.boatType = boatType;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Fluid.ANY lets the ray stop on fluid surfaces too, so boats can be placed on water.
        BlockHitResult rayTrace = getBoatPlacementHitResult(world, player, ClipContext.Fluid.ANY);
        // A miss returns m_19098_ with the stack unchanged.
        if (rayTrace.m_6662_() != HitResult.Type.BLOCK) {
            return InteractionResultHolder.m_19098_(stack);
        }

        Vec3 hitVec = rayTrace.m_82450_();
        Boat boat = new Boat(world, hitVec.f_82479_, hitVec.f_82480_, hitVec.f_82481_);
        boat.m_28464_(boatType);
        boat.m_146922_(player.m_146908_());

        // The boat's box, adjusted by -0.1 through m_82400_, must pass m_45756_; otherwise the
        // result is m_19100_ and nothing spawns.
        if (!world.m_45756_(boat, boat.m_20191_().m_82400_(-0.1))) {
            return InteractionResultHolder.m_19100_(stack);
        }

        if (!world.f_46443_) {
            int level = Math.max(1, UpgradedBoatData.getUpgradeLevel(stack));
            UpgradedBoatData.setUpgradeLevel(boat, level);

            world.m_7967_(boat);
            world.m_5594_(null, boat.m_20183_(), SoundEvents.f_12635_, SoundSource.PLAYERS, 1.0F, 1.0F);
            // One item is taken unless the player's m_150110_().f_35937_ flag is set.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }

        // Sits outside the f_46443_ check, so the statistic is awarded on both sides.
        player.m_36246_(Stats.f_12982_.m_12902_(this));
        return InteractionResultHolder.m_19092_(stack, world.f_46443_);
    }

    /**
     * Turns pitch and yaw from degrees into a look vector and ray-casts 5 blocks against block
     * colliders. For pitch 0 and yaw 0, yawCos = -1, yawSin = 0, pitchCos = -1 and pitchSin = 0,
     * giving an offset of (0, 0, 5). Pitch 90 gives pitchSin = -1, so the end point lies 5 below
     * the eyes.
     */
    private static BlockHitResult getBoatPlacementHitResult(Level world, Player player, ClipContext.Fluid fluidMode) {
        float pitch = player.m_146909_();
        float yaw = player.m_146908_();
        Vec3 eyePos = player.m_20299_(1.0F);
        float yawCos = Mth.m_14089_(-yaw * ((float) Math.PI / 180F) - (float) Math.PI);
        float yawSin = Mth.m_14031_(-yaw * ((float) Math.PI / 180F) - (float) Math.PI);
        float pitchCos = -Mth.m_14089_(-pitch * ((float) Math.PI / 180F));
        float pitchSin = Mth.m_14031_(-pitch * ((float) Math.PI / 180F));
        float lookX = yawSin * pitchCos;
        float lookZ = yawCos * pitchCos;
        double reach = 5.0D;
        Vec3 endPos = eyePos.m_82520_(lookX * reach, pitchSin * reach, lookZ * reach);
        return world.m_45547_(new ClipContext(eyePos, endPos, ClipContext.Block.COLLIDER, fluidMode, player));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        MutableComponent baseName = super.m_7626_(stack).m_6881_();
        int level = Math.max(1, UpgradedBoatData.getUpgradeLevel(stack));
        // A level-2 stack shows the base name followed by a gold " [Mk " + getLevelName(2) + "]"
        // suffix.
        return baseName.m_7220_(Component.m_237113_(" [Mk " + UpgradedBoatData.getLevelName(level) + "]")
            .m_130940_(ChatFormatting.GOLD));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        int level = Math.max(1, UpgradedBoatData.getUpgradeLevel(stack));
        int speedPercent = UpgradedBoatData.getSpeedPercentage(level);

        tooltip.add(Component.m_237113_(ChatFormatting.GOLD + "Shipwright Upgraded " + UpgradedBoatData.getLevelName(level)));
        tooltip.add(Component.m_237113_(ChatFormatting.GRAY + "Speed Bonus: " + ChatFormatting.GREEN + "+" + speedPercent + "%"));
        // Below level 5 the tooltip previews getSpeedPercentage(level + 1); level 5 and above show
        // the maximum line instead.
        if (level < 5) {
            int nextPercent = UpgradedBoatData.getSpeedPercentage(level + 1);
            tooltip.add(Component.m_237113_(ChatFormatting.DARK_GRAY + "Next Level: +" + nextPercent + "%"));
        } else {
            tooltip.add(Component.m_237113_(ChatFormatting.LIGHT_PURPLE + "Maximum Upgrade!"));
        }
    }
}
