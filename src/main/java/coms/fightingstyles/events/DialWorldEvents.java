/*
 * Runs three trainer spawners on the server once per overworld tick. Each tick passes through
 * several gates in order: end phase, server level, overworld, an enabled game rule, and then the
 * mod config. The spawner instances are static, so any state they keep persists across ticks for
 * the whole server run.
 */
package coms.fightingstyles.events;

import coms.fightingstyles.world.spawners.DialTrainerSpawner;
import coms.fightingstyles.world.spawners.EightArmTrainerSpawner;
import coms.fightingstyles.world.spawners.ShipwrightTrainerSpawner;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.config.ServerConfig;

/**
 * Fighting Style World Events
 * Ticks the trainer NPC spawners in the overworld
 */
@Mod.EventBusSubscriber(modid = "fightingstyles")
public class DialWorldEvents {
    
    /**
     * One shared instance per spawner type; each is ticked only from onServerTick below.
     */
    private static final DialTrainerSpawner DIAL_TRAINER_SPAWNER = new DialTrainerSpawner();
    private static final EightArmTrainerSpawner EIGHT_ARM_TRAINER_SPAWNER = new EightArmTrainerSpawner();
    private static final ShipwrightTrainerSpawner SHIPWRIGHT_TRAINER_SPAWNER = new ShipwrightTrainerSpawner();
    
    @SubscribeEvent
    public static void onServerTick(TickEvent.LevelTickEvent event) {
        // Level ticks fire for both START and END; filtering to END makes each spawner run once
        // per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        
        if (!(event.level instanceof ServerLevel)) {
            return;
        }
        
        ServerLevel level = (ServerLevel) event.level;
        
        if (level.m_46472_() != Level.f_46428_) {
            return;
        }
        
        // A boolean game rule gates all three spawners; while it is off, neither the labelled
        // calls nor the spawners run.
        if (!level.m_46469_().m_46207_(GameRules.f_46134_)) {
            return;
        }
        
        // This labelled call and the matching call after the spawner block bracket the spawner
        // work. An early return placed between them would skip the closing call.
        level.m_46473_().m_6180_("dialWorldSpawners");
        
        // The config check sits inside the bracket, so both bracketing calls still run when
        // trainer spawning is disabled.
        if (ServerConfig.canSpawnTrainers()) {
            DIAL_TRAINER_SPAWNER.tick(level);
            EIGHT_ARM_TRAINER_SPAWNER.tick(level);
            SHIPWRIGHT_TRAINER_SPAWNER.tick(level);
        }
        
        level.m_46473_().m_7238_();
    }
    
}
