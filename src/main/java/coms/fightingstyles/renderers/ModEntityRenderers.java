/*
 * Client-side mod-bus handlers that connect the mod's entity types to their renderers and add an
 * overlay layer to player rendering. RegisterRenderers pairs each registered entity type with a
 * renderer constructor, which serves as the factory the client calls to build that renderer.
 * AddLayers walks every player skin renderer and attaches a new YumaBlackTriggerOverlayLayer to
 * each one. The class holds no state and has only these two static handlers.
 */
package coms.fightingstyles.renderers;

import coms.fightingstyles.init.ModEntities;
import coms.fightingstyles.renderers.entities.AxeSlashProjectileRenderer;
import coms.fightingstyles.renderers.entities.ColossalTentacleRenderer;
import coms.fightingstyles.renderers.entities.DialTrainerRenderer;
import coms.fightingstyles.renderers.entities.EightArmTrainerRenderer;
import coms.fightingstyles.renderers.entities.FlameBeamRenderer;
import coms.fightingstyles.renderers.entities.PhantomFistProjectileRenderer;
import coms.fightingstyles.renderers.entities.PunchingArmRenderer;
import coms.fightingstyles.renderers.entities.ShipwrightBlockProjectileRenderer;
import coms.fightingstyles.renderers.entities.ShipwrightBuilderTrainerRenderer;
import coms.fightingstyles.renderers.entities.ShipwrightCombatTrainerRenderer;
import coms.fightingstyles.renderers.entities.SideEffectPulseRenderer;
import coms.fightingstyles.renderers.entities.SideEffectSplineRenderer;
import coms.fightingstyles.renderers.entities.SideEffectVeilRenderer;
import coms.fightingstyles.renderers.entities.TentacleArmRenderer;
import coms.fightingstyles.renderers.entities.TrionBeamRenderer;
import coms.fightingstyles.renderers.entities.TrionProjectileRenderer;
import coms.fightingstyles.renderers.entities.TrionShieldRenderer;
import coms.fightingstyles.renderers.layers.YumaBlackTriggerOverlayLayer;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Dist.CLIENT limits subscription to the client, so the renderer classes referenced below are
 * never touched on a dedicated server; bus MOD is needed because both events are fired on the mod
 * event bus.
 */
@Mod.EventBusSubscriber(modid = "fightingstyles", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ModEntityRenderers {
    /**
     * The private constructor stops instantiation; Forge calls the handlers statically.
     */
    private ModEntityRenderers() {
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each registry object is resolved with get() inside the event, because entity types are
        // registered by the time renderers are registered; calling get() any earlier could fail.
        event.registerEntityRenderer(ModEntities.DIAL_TRAINER.get(), DialTrainerRenderer::new);
        event.registerEntityRenderer(ModEntities.EIGHT_ARM_TRAINER.get(), EightArmTrainerRenderer::new);
        event.registerEntityRenderer(ModEntities.SHIPWRIGHT_BUILDER_TRAINER.get(), ShipwrightBuilderTrainerRenderer::new);
        event.registerEntityRenderer(ModEntities.SHIPWRIGHT_COMBAT_TRAINER.get(), ShipwrightCombatTrainerRenderer::new);
        event.registerEntityRenderer(ModEntities.SHIPWRIGHT_BLOCK_PROJECTILE.get(), ShipwrightBlockProjectileRenderer::new);
        event.registerEntityRenderer(ModEntities.AXE_SLASH_PROJECTILE.get(), AxeSlashProjectileRenderer::new);
        event.registerEntityRenderer(ModEntities.PHANTOM_FIST_PROJECTILE.get(), PhantomFistProjectileRenderer::new);
        event.registerEntityRenderer(ModEntities.TENTACLE_ARM.get(), TentacleArmRenderer::new);
        event.registerEntityRenderer(ModEntities.PUNCHING_ARM.get(), PunchingArmRenderer::new);
        event.registerEntityRenderer(ModEntities.COLOSSAL_TENTACLE.get(), ColossalTentacleRenderer::new);
        event.registerEntityRenderer(ModEntities.FLAME_BEAM.get(), FlameBeamRenderer::new);
        event.registerEntityRenderer(ModEntities.TRION_BEAM.get(), TrionBeamRenderer::new);
        // Six Trion projectile types share one renderer class, and the factory still creates a
        // separate renderer for each type.
        event.registerEntityRenderer(ModEntities.TRION_BULLET.get(), TrionProjectileRenderer::new);
        event.registerEntityRenderer(ModEntities.TRION_HOUND.get(), TrionProjectileRenderer::new);
        event.registerEntityRenderer(ModEntities.TRION_VIPER.get(), TrionProjectileRenderer::new);
        event.registerEntityRenderer(ModEntities.TRION_METEOR.get(), TrionProjectileRenderer::new);
        event.registerEntityRenderer(ModEntities.TRION_TOMAHAWK.get(), TrionProjectileRenderer::new);
        event.registerEntityRenderer(ModEntities.TRION_SALAMANDER.get(), TrionProjectileRenderer::new);
        // The shield and the three side-effect entities each have their own renderer class, unlike
        // the shared projectile renderer above.
        event.registerEntityRenderer(ModEntities.TRION_SHIELD.get(), TrionShieldRenderer::new);
        event.registerEntityRenderer(ModEntities.SIDE_EFFECT_PULSE.get(), SideEffectPulseRenderer::new);
        event.registerEntityRenderer(ModEntities.SIDE_EFFECT_SPLINE.get(), SideEffectSplineRenderer::new);
        event.registerEntityRenderer(ModEntities.SIDE_EFFECT_VEIL.get(), SideEffectVeilRenderer::new);
    }

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // Every skin name the event reports is visited, so each player model variant receives the
        // overlay, not only the default one.
        for (String skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            // getSkin can return null for a name with no player renderer, and such names are
            // skipped.
            if (renderer != null) {
                // A new layer instance is built for each renderer, because the layer takes that
                // renderer as its parent.
                renderer.m_115326_(new YumaBlackTriggerOverlayLayer(renderer));
            }
        }
    }
}
