/*
 * Sets up the shipwright trainer for the builder trials: it uses the shipwright style check and
 * adds no goals, so it has only the base melee and retaliation goals.
 */
package coms.fightingstyles.entities.mobs.quests.givers;

import coms.fightingstyles.init.ModQuests;
import coms.fightingstyles.init.ModValues;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ShipwrightBuilderTrainerEntity extends FightingStyleTrainerEntity {

    public ShipwrightBuilderTrainerEntity(EntityType<? extends ShipwrightBuilderTrainerEntity> type, Level level) {
        super(type, level, ModValues::hasShipwrightStyle, ModQuests.SHIPWRIGHT_BUILDER_TRIALS);
    }
}
