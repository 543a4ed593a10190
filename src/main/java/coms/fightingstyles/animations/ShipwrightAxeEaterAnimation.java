/*
 * Swings f_102811_ and f_102812_ together from -180 to +40 degrees of pitch over 10 time units.
 * The same progress tips f_102810_ and f_102808_ forward. For players only, head yaw follows the
 * look, and part of the player's own pitch is added onto the head.
 */
package coms.fightingstyles.animations;

import coms.fightingstyles.client.animation.ProceduralPlayerAnimation;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class ShipwrightAxeEaterAnimation implements ProceduralPlayerAnimation {

    @Override
    public void apply(LivingEntity entity, HumanoidModel<?> model, float animationTime, float partialTick,
                      float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // progress is capped at 1 but left uncapped below 0.
        float progress = animationTime / 10.0F;
        if (progress > 1.0F) {
            progress = 1.0F;
        }

        // -180 + progress * 220 degrees. At time 5 this gives -180 + 110 = -70 degrees, and the
        // full swing ends at +40.
        float armPitch = (float) Math.toRadians(-180.0D) + progress * (float) Math.toRadians(220.0D);
        model.f_102811_.f_104203_ = armPitch;
        model.f_102811_.f_104204_ = (float) Math.toRadians(-20.0D);
        model.f_102811_.f_104205_ = 0.0F;

        model.f_102812_.f_104203_ = armPitch;
        model.f_102812_.f_104204_ = (float) Math.toRadians(20.0D);
        model.f_102812_.f_104205_ = 0.0F;

        // Body pitch reaches 30 degrees and head pitch 10 degrees at full progress.
        model.f_102810_.f_104203_ = progress * (float) Math.toRadians(30.0D);
        model.f_102808_.f_104203_ = progress * (float) Math.toRadians(10.0D);
        // Non-player entities keep the progress-only head pitch and whatever head yaw was already
        // set.
        if (entity instanceof Player) {
            model.f_102808_.f_104204_ = netHeadYaw * 0.017453292F;
            // Adds 35% of m_146909_, converted to radians, on top of the progress tilt. A value of
            // 40 adds 14 degrees.
            model.f_102808_.f_104203_ += ((Player) entity).m_146909_() * 0.017453292F * 0.35F;
        }
    }
}
