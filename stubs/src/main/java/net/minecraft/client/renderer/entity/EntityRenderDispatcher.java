// Stand-in for Minecraft's EntityRenderDispatcher: not the real class; only the members this mod calls.
package net.minecraft.client.renderer.entity;

import java.util.Collections;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

/** Holds the renderer of each entity type and the player renderers, made by createRenderers. */
public class EntityRenderDispatcher {
    private Map<EntityType<?>, EntityRenderer<?>> renderers = Map.of();
    private Map<String, EntityRenderer<? extends Player>> playerRenderers = Map.of();

    /** makes every registered renderer and the player renderers with the context */
    public void createRenderers(EntityRendererProvider.Context context) {
        this.renderers = EntityRenderers.createEntityRenderers(context);
        this.playerRenderers = EntityRenderers.createPlayerRenderers(context);
    }

    public Map<EntityType<?>, EntityRenderer<?>> getRenderers() {
        return Collections.unmodifiableMap(renderers);
    }

    public Map<String, EntityRenderer<? extends Player>> getPlayerRenderers() {
        return Collections.unmodifiableMap(playerRenderers);
    }
}
