/*
 * Runs after PlayerModel.setupAnim has set its vanilla pose and lets the player's
 * PlayerAnimationStack override the base parts. It then copies the resulting poses onto five
 * shadowed parts. The stack is reached only when the entity is an AbstractClientPlayer that also
 * implements ClientAnimatedPlayer and the stack reports itself active. Otherwise the vanilla pose
 * is left untouched.
 */
package coms.fightingstyles.mixins;

import coms.fightingstyles.client.animation.ClientAnimatedPlayer;
import coms.fightingstyles.client.animation.PlayerAnimationStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerModel.class)
public abstract class PlayerModelMixin<T extends LivingEntity> extends HumanoidModel<T> {

    /**
     * These five shadowed parts only receive pose copies at the end of the hook; the references
     * stay final and only their pose state changes.
     */
    @Shadow
    @Final
    public ModelPart f_103375_;

    @Shadow
    @Final
    public ModelPart f_103374_;

    @Shadow
    @Final
    public ModelPart f_103378_;

    @Shadow
    @Final
    public ModelPart f_103377_;

    @Shadow
    @Final
    public ModelPart f_103376_;

    protected PlayerModelMixin(ModelPart root) {
        super(root);
    }

    /**
     * Injecting at RETURN makes the stack's changes win over the poses setupAnim just computed.
     */
    @Inject(method = "setupAnim", at = @At("RETURN"))
    private void fightingstyles$applyPlayerAnimation(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        // Other entities, and client players without the animation interface, keep their vanilla
        // pose.
        if (!(entity instanceof AbstractClientPlayer clientPlayer) || !(clientPlayer instanceof ClientAnimatedPlayer animatedPlayer)) {
            return;
        }

        PlayerAnimationStack stack = animatedPlayer.fightingstyles$getAnimationStack();
        // With an inactive stack, nothing below runs, including the layer copies.
        if (!stack.isActive()) {
            return;
        }

        // The partial tick is read from the client because setupAnim's parameters do not include
        // it.
        float partialTick = Minecraft.m_91087_().m_91296_();
        // The cast goes through Object because the mixin class is not statically the target model
        // type.
        stack.apply(clientPlayer, (HumanoidModel<AbstractClientPlayer>) (Object) this, partialTick, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // Keep the outer layer parts in sync with the animated base parts
        f_102809_.m_104315_(f_102808_);
        // These copies must come after apply, or the paired parts would keep the pose from before
        // the animation.
        f_103378_.m_104315_(f_102810_);
        f_103375_.m_104315_(f_102811_);
        f_103374_.m_104315_(f_102812_);
        f_103377_.m_104315_(f_102813_);
        f_103376_.m_104315_(f_102814_);
    }

}
