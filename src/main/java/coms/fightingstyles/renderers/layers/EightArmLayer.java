/*
 * Draws extra translucent copies of a player's arms while Kraken Rage is continuous or the Octo
 * Shield barrier is up. Each frame, getPhantomArmState turns the equipped abilities into a
 * strength value, and the render method turns that strength into a color and an alpha.
 * renderPhantomArmSet is then called once per side. It briefly moves the parent model's own arm
 * and sleeve parts into each phantom position, draws them there, and puts the original pose back.
 * Sword drawing reads the arm's displaced pose, so it runs inside that same loop, before the pose
 * is restored.
 */
package coms.fightingstyles.renderers.layers;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import coms.fightingstyles.abilities.eightarm.KrakenRageAbility;
import coms.fightingstyles.abilities.eightarm.OctoShieldAbility;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.HandSide;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3f;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Eight-Arm Phantom Layer
 *
 * Renders up to three additional spectral arms per side, optionally wielding
 * phantom swords. Shown at full strength while Kraken Rage is continuous,
 * or at reduced strength while the Octo Shield barrier is active.
 */
public class EightArmLayer<T extends LivingEntity, M extends EntityModel<T>> extends LayerRenderer<T, M> {
    /**
     * Per-arm offsets in model units, indexed by phantom arm number, so arm i moves i+1 steps
     * further out, down and back.
     */
    private static final float[] ARM_Y_OFFSETS = {2.5F, 5.0F, 7.5F};
    private static final float[] ARM_Z_OFFSETS = {0.5F, 1.0F, 1.5F};
    private static final float[] ARM_X_OFFSETS = {0.5F, 1.0F, 1.5F};

    private static final float PHANTOM_RED = 1.0F;
    private static final float PHANTOM_GREEN = 0.6F;
    private static final float PHANTOM_BLUE = 0.8F;

    private static final float BLADE_RED = 0.4F;
    private static final float BLADE_GREEN = 0.8F;
    private static final float BLADE_BLUE = 1.0F;

    /**
     * Strength 0..1 maps linearly onto this alpha range.
     */
    private static final float MIN_ALPHA = 0.3F;
    private static final float MAX_ALPHA = 0.85F;

    /**
     * A single stack is built once and reused for every sword drawn.
     */
    private static final ItemStack PHANTOM_SWORD = new ItemStack(Items.field_151040_l);

    public EightArmLayer(IEntityRenderer<T, M> pRenderer) {
        super(pRenderer);
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, T entity,
                         float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                         float netHeadYaw, float headPitch) {
        // Only players whose parent model is a PlayerModel are drawn, because the arm and sleeve
        // parts are read from that model; invisible entities are skipped.
        if (!(entity instanceof AbstractClientPlayerEntity)) return;
        if (!(this.func_215332_c() instanceof PlayerModel)) return;
        if (entity.func_82150_aj()) return;

        PhantomArmState state = getPhantomArmState(entity);
        // With no qualifying ability the strength is 0, and the method returns before any buffer
        // is requested.
        if (state.strength <= 0.0F) return;

        AbstractClientPlayerEntity player = (AbstractClientPlayerEntity) entity;
        ResourceLocation skin = player.func_110306_p();
        // The translucent entity render type is keyed to the player's own skin, so the phantoms
        // reuse the skin texture and the per-arm alpha below takes effect.
        RenderType renderType = RenderType.func_228644_e_(skin);
        IVertexBuilder builder = buffer.getBuffer(renderType);

        PlayerModel<?> parent = (PlayerModel<?>) this.func_215332_c();
        // For example, strength 1.0 gives 0.3 + 0.55 * 1.0 = 0.85, and strength 0.8 gives 0.3 +
        // 0.44 = 0.74.
        float alpha = MIN_ALPHA + (MAX_ALPHA - MIN_ALPHA) * state.strength;

        // The sword-style flag switches the tint from the pinkish phantom colors to the blue blade
        // colors.
        float red = state.isSwordStyle ? BLADE_RED : PHANTOM_RED;
        float green = state.isSwordStyle ? BLADE_GREEN : PHANTOM_GREEN;
        float blue = state.isSwordStyle ? BLADE_BLUE : PHANTOM_BLUE;

        // Render left side phantom arms (up to 3 spectral limbs, optional swords)
        renderPhantomArmSet(matrixStack, buffer, builder, packedLight,
            parent.field_178724_i, parent.field_178734_a, false,
            red, green, blue, alpha, ageInTicks, state.strength,
            state.isSwordStyle, entity);

        // Render right side phantom arms (up to 3 spectral limbs, optional swords)
        renderPhantomArmSet(matrixStack, buffer, builder, packedLight,
            parent.field_178723_h, parent.field_178732_b, true,
            red, green, blue, alpha, ageInTicks, state.strength,
            state.isSwordStyle, entity);
    }

    /**
     * Works by mutating the shared model part itself rather than building new geometry: the part's
     * position and rotation are overwritten for each phantom copy, drawn, and restored at the end.
     */
    private void renderPhantomArmSet(MatrixStack matrixStack, IRenderTypeBuffer buffer, IVertexBuilder builder,
                                      int packedLight, ModelRenderer arm, ModelRenderer sleeve,
                                      boolean mirror, float red, float green, float blue, float alpha,
                                      float ageInTicks, float delusionStrength,
                                      boolean renderSwords, LivingEntity entity) {
        // The pose is captured before the loop because every iteration writes over these same
        // fields.
        float baseX = arm.field_78800_c;
        float baseY = arm.field_78797_d;
        float baseZ = arm.field_78798_e;
        float baseXRot = arm.field_78795_f;
        float baseYRot = arm.field_78796_g;
        float baseZRot = arm.field_78808_h;

        // Render up to 3 additional arms per side, scaled by strength (offset outward, down and back)
        int armsToRender = Math.min(ARM_Y_OFFSETS.length, (int) Math.ceil(delusionStrength * ARM_Y_OFFSETS.length));

        // The arm count is ceil(strength * 3) capped at 3, so strength 0.8 gives ceil(2.4) = 3 and
        // strength 0.2 gives 1.
        for (int i = 0; i < armsToRender; i++) {
            // Add some wave motion to the phantom arms
            float swayOffset = (float) Math.sin(ageInTicks * 0.1 + i * 1.5) * 0.1F * (1.0F - delusionStrength);
            // Both sways are scaled by (1 - strength), so at full strength 1.0 the arms hold
            // still. At 0.8 the peaks are 0.02 rad of rotation and 0.01 units of vertical drift.
            float verticalSway = (float) Math.cos(ageInTicks * 0.08 + i * 2.0) * 0.05F * (1.0F - delusionStrength);

            // Position offset from main arm
            float lateralOffset = ARM_X_OFFSETS[i] * (mirror ? -1.0F : 1.0F);

            // Offset position
            arm.field_78800_c = baseX + lateralOffset;
            // Arm i drops by its table value plus the sway; arm 0 sits 2.5 units below the real
            // arm.
            arm.field_78797_d = baseY + ARM_Y_OFFSETS[i] + verticalSway;
            arm.field_78798_e = baseZ + ARM_Z_OFFSETS[i];
            
            // Apply sway
            arm.field_78795_f = baseXRot + swayOffset;
            // Yaw is kept at its base value, while pitch and roll take the sway, with roll at half
            // strength.
            arm.field_78796_g = baseYRot;
            arm.field_78808_h = baseZRot + swayOffset * 0.5F;

            // Each further arm is fainter
            float armAlpha = alpha * (1.0F - (i * 0.15F));

            // Render the phantom arm
            arm.func_228309_a_(matrixStack, builder, packedLight, OverlayTexture.field_229196_a_, 
                      red, green, blue, armAlpha);

            // Render sleeve
            if (sleeve != null && sleeve.field_78806_j) {
                // The sleeve copies the displaced arm pose so it follows each phantom copy, and it
                // is drawn at 80% of that arm's alpha.
                sleeve.func_217177_a(arm);
                sleeve.func_228309_a_(matrixStack, builder, packedLight, OverlayTexture.field_229196_a_,
                            red, green, blue, armAlpha * 0.8F);
            }

            // Render a phantom sword on each arm
            if (renderSwords) {
                // Must run before the arm is restored, because the sword is placed from the arm's
                // current phantom pose.
                this.renderPhantomSword(matrixStack, buffer, packedLight, arm, mirror, i, ageInTicks, entity);
            }
        }

        // Restore original position
        arm.field_78800_c = baseX;
        // The restore is required because the arm part belongs to the parent model; any later
        // drawing of it would otherwise keep the last phantom offset.
        arm.field_78797_d = baseY;
        arm.field_78798_e = baseZ;
        arm.field_78795_f = baseXRot;
        arm.field_78796_g = baseYRot;
        arm.field_78808_h = baseZRot;
    }

    /**
     * Places a sword at the hand of the phantom arm by replaying the arm's transform on the matrix
     * stack, then drawing the item with the standard item renderer.
     */
    private void renderPhantomSword(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight,
                                      ModelRenderer arm, boolean mirror, int armIndex, float ageInTicks, LivingEntity entity) {
        // The push here is matched by the pop at the end, so the caller's matrix is left
        // unchanged.
        matrixStack.func_227860_a_();
        
        // Position and orient the sword in the hand
        matrixStack.func_227861_a_(arm.field_78800_c / 16.0F, arm.field_78797_d / 16.0F, arm.field_78798_e / 16.0F);
        
    // Rotations are applied Z, then Y, then X, in radians, straight from the arm part; zero angles
    // are skipped. The fixed turns further down are in degrees.
    if (arm.field_78808_h != 0.0F) matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229193_c_(arm.field_78808_h));
    if (arm.field_78796_g != 0.0F) matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229193_c_(arm.field_78796_g));
    if (arm.field_78795_f != 0.0F) matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229193_c_(arm.field_78795_f));
        
        // Moves out to the hand: one pixel (1/16 block) sideways, mirrored per side, and 10 pixels
        // down the arm.
        matrixStack.func_227861_a_(mirror ? -0.0625D : 0.0625D, 0.625D, 0.0D);
        
        // Orient sword along the arm
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-90.0F));
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.0F));
        
        // Add subtle swing based on arm index
        float swordSway = (float) Math.sin(ageInTicks * 0.15 + armIndex * 1.2) * 5.0F;
    // The sword swings up to ±5 degrees, with each arm index out of phase with the next.
    matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(swordSway));
        
        // The sword is drawn at 80% size.
        matrixStack.func_227862_a_(0.8F, 0.8F, 0.8F);

        // A mirrored set is the right side, so the left-hand flag passed below is true only for
        // the left-side set.
        HandSide hand = mirror ? HandSide.RIGHT : HandSide.LEFT;
        Minecraft.func_71410_x().func_175599_af().func_229109_a_(
            entity,
            PHANTOM_SWORD,
            ItemCameraTransforms.TransformType.THIRD_PERSON_RIGHT_HAND,
            hand == HandSide.LEFT,
            matrixStack,
            buffer,
            entity.field_70170_p,
            packedLight,
            OverlayTexture.field_229196_a_
        );

        matrixStack.func_227865_b_();
    }

    /**
     * Kraken Rage is checked first, so when both abilities are active the full strength of 1.0
     * wins over the shield's 0.8.
     */
    private PhantomArmState getPhantomArmState(net.minecraft.entity.LivingEntity entity) {
        IAbilityData data = AbilityDataCapability.get(entity);
        // Without ability data there is nothing to show, so the strength is 0.
        if (data == null) return new PhantomArmState(0, false);

        // Check Kraken Rage (continuous)
        Ability krakenRage = data.getEquippedAbility(KrakenRageAbility.INSTANCE);
        if (krakenRage instanceof KrakenRageAbility && krakenRage.isContinuous()) {
            return new PhantomArmState(1.0F, false);  // Full phantom arm presence
        }

        // Check Octo Shield (barrier state)
        Ability octoShield = data.getEquippedAbility(OctoShieldAbility.INSTANCE);
        if (octoShield instanceof OctoShieldAbility && ((OctoShieldAbility) octoShield).isShieldActive()) {
            // Strength 0.8 still gives 3 arms (ceil 2.4), but at alpha 0.74 and with a slight
            // sway.
            return new PhantomArmState(0.8F, false);  // Moderate phantom presence during shield
        }

        return new PhantomArmState(0, false);
    }

    /**
     * An immutable pair returned by getPhantomArmState and read once per frame by the render
     * method.
     */
    private static class PhantomArmState {
        final float strength;
        final boolean isSwordStyle;

        PhantomArmState(float strength, boolean isSwordStyle) {
            this.strength = strength;
            this.isSwordStyle = isSwordStyle;
        }
    }
}
