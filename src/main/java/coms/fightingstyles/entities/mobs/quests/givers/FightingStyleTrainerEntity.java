/*
 * Serves as the base of the style trainer mobs: a subclass supplies a stats predicate and an
 * ordered list of trial quests. getAvailableQuests offers those trials only to players whose stats
 * pass the predicate. The base claims goal priority 6 for melee and leaves 1 to 5 for subclass
 * ability goals.
 */
package coms.fightingstyles.entities.mobs.quests.givers;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.api.entities.ITrainer;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;

/**
 * A trainer of one fighting style: it offers that style's trials, in order, to players of the style,
 * and strikes back at whoever hurts it.
 */
public abstract class FightingStyleTrainerEntity extends PathfinderMob implements ITrainer {

    /**
     * Tested against the asking player's stats; decides whether any trial is offered at all.
     */
    private final Predicate<IEntityStats> styleCheck;
    /**
     * Registry handles, resolved with get on every quest query rather than at construction.
     */
    private final List<RegistryObject<? extends QuestId<?>>> trials;

    protected FightingStyleTrainerEntity(EntityType<? extends FightingStyleTrainerEntity> type, Level level,
            Predicate<IEntityStats> styleCheck, List<RegistryObject<? extends QuestId<?>>> trials) {
        super(type, level);
        this.styleCheck = styleCheck;
        this.trials = trials;
    }

    /**
     * Starts from the default mob attributes and sets max health to 60, movement speed to 0.3 and
     * attack damage to 5.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 60.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22281_, 5.0D);
    }

    /**
     * The melee goal keeps chasing a target that is out of sight (its last argument), and the
     * target selector picks whoever hurt the trainer.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(6, new MeleeAttackGoal(this, 1.0D, true));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    /**
     * An empty list means the player does not qualify; otherwise the trials come back resolved, in
     * list order.
     */
    @Override
    public List<QuestId<?>> getAvailableQuests(Player player) {
        if (!this.styleCheck.test(EntityStatsCapability.get(player).orElse(null))) {
            return List.of();
        }
        return this.trials.stream().<QuestId<?>>map(RegistryObject::get).toList();
    }
}
