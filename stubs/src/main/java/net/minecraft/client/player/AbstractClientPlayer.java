// Stand-in for Minecraft's AbstractClientPlayer: not the real class; only the members this mod calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * A player as the client sees it: a default skin picked from its UUID (wide "default" or "slim" arms).
 */
public abstract class AbstractClientPlayer extends Player {
    private static final ResourceLocation WIDE_SKIN = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    private static final ResourceLocation SLIM_SKIN = new ResourceLocation("minecraft", "textures/entity/player/slim/alex.png");

    protected AbstractClientPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    private boolean slimSkin() {
        return (m_20148_().hashCode() & 1) == 1;
    }

    /** getSkinTextureLocation */
    public ResourceLocation m_108560_() {
        // Only the UUID default; Minecraft prefers the skin from the player's info.
        return slimSkin() ? SLIM_SKIN : WIDE_SKIN;
    }

    /** getModelName: "default" or "slim" */
    public String m_108564_() {
        return slimSkin() ? "slim" : "default";
    }
}
