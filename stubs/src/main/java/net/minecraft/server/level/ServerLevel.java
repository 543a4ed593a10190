// Stand-in for Minecraft's ServerLevel: not the real class; only the members this mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** The server side of a level (isClientSide false), held by its MinecraftServer. */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;

    public ServerLevel(MinecraftServer server, long seed) {
        this(server, Level.f_46428_, seed);
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, false, seed);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this);
        server.addLevel(this);
    }

    /** players */
    @Override
    public List<ServerPlayer> m_6907_() {
        // Minecraft returns the level's live player list; this stub scans all entities into a new
        // list on each call, so changing it changes nothing in the level.
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) {
                out.add(player);
            }
        }
        return out;
    }

    /** getRandomPlayer: a living player, or null */
    @Nullable
    public ServerPlayer m_8890_() {
        List<ServerPlayer> alive = new ArrayList<>();
        for (ServerPlayer player : m_6907_()) {
            if (player.m_6084_()) {
                alive.add(player);
            }
        }
        return alive.isEmpty() ? null : alive.get(f_46441_.m_188503_(alive.size()));
    }

    /** getEntity(uuid) */
    @Nullable
    public Entity m_8791_(UUID id) {
        for (Entity entity : getAllEntities()) {
            if (entity.m_20148_().equals(id)) {
                return entity;
            }
        }
        return null;
    }

    /** getChunkSource */
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    /** getStructureManager: the server's structure templates */
    public StructureTemplateManager m_215082_() {
        return server.getStructureManager();
    }

    /** sendParticles: particles only draw; returns how many players were sent them (none) */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        // Minecraft sends to each player in range and returns how many got it; this stub ignores
        // every argument and returns 0.
        return 0;
    }

    /** sendParticles */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        return m_8767_(particle, x, y, z, count, dx, dy, dz, speed);
    }
}
