/*
 * Holds f_102811_ near -90 degrees of pitch with a repeating recoil kick, and sets f_102812_ at
 * -80 pitch and 45 yaw. f_102810_ tips 10 degrees, the legs split ±10 degrees, and f_102808_
 * tracks the look angles.
 */
package coms.fightingstyles.animations;

import coms.fightingstyles.client.animation.ProceduralPlayerAnimation;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public class ShipwrightBlockBarrageAnimation implements ProceduralPlayerAnimation {

    @Override
    public void apply(LivingEntity entity, HumanoidModel<?> model, float animationTime, float partialTick,
                      float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        float time = animationTime;
        // recoil = sin(time * 0.5) * 15 degrees, with a period of about 12.57. At time π, sin(π/2)
        // = 1, so f_102811_ reaches -105 degrees.
        float recoil = Mth.m_14031_(time * 0.5F) * (float) Math.toRadians(15.0D);
        // Negative values are clamped to 0, so during the second half of each cycle the arm rests
        // at exactly -90 degrees instead of lifting.
        if (recoil < 0.0F) {
            recoil = 0.0F;
        }

        model.f_102811_.f_104203_ = (float) Math.toRadians(-90.0D) - recoil;
        model.f_102811_.f_104204_ = (float) Math.toRadians(-10.0D);
        model.f_102811_.f_104205_ = 0.0F;

        model.f_102812_.f_104203_ = (float) Math.toRadians(-80.0D);
        model.f_102812_.f_104204_ = (float) Math.toRadians(45.0D);
        model.f_102812_.f_104205_ = 0.0F;

        model.f_102810_.f_104203_ = (float) Math.toRadians(10.0D);
        // The opposite signs on the two legs give a staggered stance.
        model.f_102813_.f_104203_ = (float) Math.toRadians(-10.0D);
        model.f_102814_.f_104203_ = (float) Math.toRadians(10.0D);

        model.f_102808_.f_104203_ = headPitch * 0.017453292F;
        model.f_102808_.f_104204_ = netHeadYaw * 0.017453292F;
    }
}
