/*
 * Swings f_102811_ and f_102812_ in opposition around -90 degrees of pitch by up to ±45 degrees,
 * using a sine of the animation time. f_102810_ is held at 25 degrees. f_102808_ keeps a fixed -10
 * degree pitch but follows netHeadYaw.
 */
package coms.fightingstyles.animations;

import coms.fightingstyles.client.animation.ProceduralPlayerAnimation;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public class ShipwrightSlashRampageAnimation implements ProceduralPlayerAnimation {

    @Override
    public void apply(LivingEntity entity, HumanoidModel<?> model, float animationTime, float partialTick,
                      float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        float time = animationTime;
        // sin(time * 0.8) repeats about every 7.85 time units and ranges from -1 to 1.
        float swing = Mth.m_14031_(time * 0.8F);

        // At swing = 1, f_102811_ is at -45 degrees and f_102812_ at -135. At swing = -1 they
        // trade places.
        model.f_102811_.f_104203_ = (float) Math.toRadians(-90.0D) + swing * (float) Math.toRadians(45.0D);
        model.f_102811_.f_104204_ = (float) Math.toRadians(-20.0D);
        model.f_102811_.f_104205_ = (float) Math.toRadians(10.0D);

        model.f_102812_.f_104203_ = (float) Math.toRadians(-90.0D) - swing * (float) Math.toRadians(45.0D);
        model.f_102812_.f_104204_ = (float) Math.toRadians(20.0D);
        model.f_102812_.f_104205_ = (float) Math.toRadians(-10.0D);

        model.f_102810_.f_104203_ = (float) Math.toRadians(25.0D);
        // The head pitch ignores the headPitch argument, so vertical looking has no effect during
        // this pose.
        model.f_102808_.f_104203_ = (float) Math.toRadians(-10.0D);
        model.f_102808_.f_104204_ = netHeadYaw * 0.017453292F;
    }
}
