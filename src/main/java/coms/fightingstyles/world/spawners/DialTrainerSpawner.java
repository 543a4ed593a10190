/*
 * Periodically spawns Dial Trainers near players who use the Dial style. tick counts a cooldown
 * down, and when it runs out the cooldown is reset from server config and a percentage roll
 * decides whether spawn runs. spawn draws a bounded number of distinct players, finds a ground
 * spot within 20 blocks of each Dial-style player, and spawns a trainer there if fewer than 2
 * trainers are within 100 blocks. The cooldown and the Random persist between ticks in the
 * instance.
 */
package coms.fightingstyles.world.spawners;

import coms.fightingstyles.init.ModEntities;
import coms.fightingstyles.init.ModValues;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.WyDebug;
import xyz.pixelatedw.mineminenomi.api.WyHelper;
import xyz.pixelatedw.mineminenomi.api.entities.ITrainer;
import xyz.pixelatedw.mineminenomi.config.ServerConfig;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

public class DialTrainerSpawner {

    /**
     * Any ITrainer counts toward the crowding limit, not only Dial Trainers.
     */
    private static final Predicate<Entity> TRAINER_CHECK = target -> target instanceof ITrainer;
    private final Random random = new Random();
    /**
     * Starting at 0 makes the first tick pass the cooldown check at once.
     */
    private int cooldown = 0;

    public void tick(ServerLevel world) {
        world.m_46473_().m_6180_("dialTrainerSpawnerTick");
        this.cooldown -= 1;
        if (this.cooldown <= 0) {
            this.cooldown = ServerConfig.getTimeBetweenTrainerSpawns();
            // nextInt(100) gives 0 to 99 and the test is <=, so a configured chance of N passes on
            // N+1 of the 100 values, for example 30 passes on 0 to 30.
            if (this.random.nextInt(100) <= ServerConfig.getChanceForTrainerSpawn()) {
                this.spawn(world);
            }
        }
        world.m_46473_().m_7238_();
    }

    private void spawn(ServerLevel world) {
        world.m_46473_().m_6180_("dialTrainerSpawnerTick");

        // Integer division: 7 players give 2, and 1 or 2 players give 0 before the bounds 1 and 10
        // are applied through m_14045_.
        int listSize = Mth.m_14045_(world.m_6907_().size() / 3, 1, 10);
        Player[] cachedPlayers = new Player[listSize];
        for (int i = 0; i < cachedPlayers.length; i++) {
            // A player is fetched fresh on each iteration and may be null, in which case that
            // array slot stays empty.
            ServerPlayer player = world.m_8890_();
            if (player == null)
                continue;

            // The identity check stops one player from being handled twice in a pass; a repeat
            // draw uses up the iteration and is not retried.
            boolean alreadyCached = Arrays.stream(cachedPlayers).anyMatch(target -> target == player);
            if (alreadyCached)
                continue;

            cachedPlayers[i] = player;

            // props may be null if the player lacks the stats capability, and it is handed to
            // hasDialStyle in that state.
            IEntityStats props = EntityStatsCapability.get(player).orElse(null);

            EntityType<?> entityType = null;

            BlockPos targetPos = player.m_20183_();

            if (ModValues.hasDialStyle(props)) {
                entityType = ModEntities.DIAL_TRAINER.get();
            }

            // Only Dial-style players pick an entity type, so all other players are skipped here.
            if (entityType == null)
                continue;

            // The search radius is 20 around the player's block position, and null means no
            // suitable ground was found.
            BlockPos spawnPos = WyHelper.findOnGroundSpawnLocation(world, entityType, targetPos, 20);
            if (spawnPos == null)
                continue;

            // Trainers are counted around the chosen spawn spot, not around the player, within a
            // range of 100.
            List<LivingEntity> trainers = WyHelper.getNearbyEntities(
                    new Vec3(spawnPos.m_123341_(), spawnPos.m_123342_(), spawnPos.m_123343_()),
                    world,
                    100,
                    TRAINER_CHECK,
                    LivingEntity.class);

            // Both the crowding limit and the placement check must pass; with 2 or more trainers
            // nearby, nothing spawns.
            boolean canSpawn = trainers.size() < 2
                    && NaturalSpawner.canSpawnAtBody(SpawnPlacements.Type.ON_GROUND, world, spawnPos, entityType);
            if (canSpawn) {
                // The trainer is spawned with no item stack and no player, with EVENT as the spawn
                // reason.
                entityType.m_20592_(world, (ItemStack) null, (Player) null, spawnPos, MobSpawnType.EVENT, false, false);

                WyDebug.debug("Dial Trainer spawned at: " + spawnPos);
            }
        }
        world.m_46473_().m_7238_();

    }
}
