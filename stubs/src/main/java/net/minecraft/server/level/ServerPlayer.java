// Stand-in for Minecraft's ServerPlayer: not the real class; only the members this mod calls.
package net.minecraft.server.level;

import java.util.OptionalInt;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

/** The server's player: its server, its level, menus it opens, its respawn point; no network connection. */
public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    private int containerCounter;
    @Nullable
    private BlockPos respawnPosition;
    private ResourceKey<Level> respawnDimension = Level.f_46428_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** openMenu: builds the provider's menu with the next container id and keeps it open */
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        // Minecraft closes whenever the open menu is not the inventory menu.
        if (f_36096_ != null) {
            m_6915_();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, m_150109_(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        f_36096_ = menu;
        return OptionalInt.of(containerCounter);
    }

    /** closeContainer */
    public void m_6915_() {
        if (f_36096_ != null) {
            f_36096_.m_6877_(this);
            // Null here; Minecraft sets the inventory menu back as the open menu.
            f_36096_ = null;
        }
    }

    /** getRespawnPosition: null when none was set */
    @Nullable
    public BlockPos m_8961_() {
        return respawnPosition;
    }

    /** getRespawnDimension */
    public ResourceKey<Level> m_8963_() {
        return respawnDimension;
    }

    /** teleportTo(level, x, y, z, yRot, xRot): moves there, into the other level if it is another one */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        m_8127_();
        if (level != m_9236_()) {
            m_284535_(level);
            level.m_7967_(this);
        }
        m_7678_(x, y, z, yRot, xRot);
        m_5616_(yRot);
        m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        m_183634_();
    }
}
