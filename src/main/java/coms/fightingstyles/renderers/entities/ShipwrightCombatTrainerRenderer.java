/*
 * Draws ShipwrightCombatTrainerEntity as a humanoid with a player-shaped model and a 0.5 shadow
 * radius. Three layers are added in order: body coating, armour built from two armour models, and
 * aura. The texture is fixed, so every instance looks the same. ShipwrightBuilderTrainerRenderer
 * matches this file except for its entity type and texture.
 */
package coms.fightingstyles.renderers.entities;

import coms.fightingstyles.entities.mobs.quests.givers.ShipwrightCombatTrainerEntity;

import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;

import xyz.pixelatedw.mineminenomi.renderers.layers.AuraLayer;
import xyz.pixelatedw.mineminenomi.renderers.layers.BodyCoatingLayer;

public class ShipwrightCombatTrainerRenderer extends HumanoidMobRenderer<ShipwrightCombatTrainerEntity, PlayerModel<ShipwrightCombatTrainerEntity>> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("fightingstyles", "textures/entity/shipwright_red.png");

	public ShipwrightCombatTrainerRenderer(EntityRendererProvider.Context context) {
		super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5F);
		// Layers are drawn in the order they are added, so the aura goes over the armour and the
		// armour goes over the body coating.
		this.m_115326_(new BodyCoatingLayer<>(this));
		this.m_115326_(new HumanoidArmorLayer<>(this, new HumanoidArmorModel<>(context.m_174023_(ModelLayers.f_171164_)), new HumanoidArmorModel<>(context.m_174023_(ModelLayers.f_171165_)), context.m_266367_()));
		this.m_115326_(new AuraLayer<>(this));
	}

	/**
	 * Returns the same texture for every entity and ignores the argument.
	 */
	@Override
	public ResourceLocation m_5478_(ShipwrightCombatTrainerEntity entity) {
		return TEXTURE;
	}
}
