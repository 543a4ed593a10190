/*
 * Defines the continuous ability for the Yuma black trigger on AbstractContinuousTriggerAbility.
 * It passes the base class the trigger type, a drain of 3 trion per second and the type's
 * cooldown. The start hook plays a sound and returns true. Each continuous tick reapplies four
 * effects with the same arguments. The end hook clears the player's owned shields through
 * YumaSealHelper on the server, then returns the base class's end result. The constructor
 * registers the same four effects with trackContinuousEffects.
 */
package coms.fightingstyles.abilities.trion;

import coms.fightingstyles.api.YumaSealHelper;
import coms.fightingstyles.items.triggers.TriggerItem;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;

public class YumaBlackTriggerAbility extends AbstractContinuousTriggerAbility {
    /**
     * The trigger type supplies the ability id, the description keys and the cooldown, so those
     * values come from TriggerItem.Type rather than being defined here.
     */
    private static final TriggerItem.Type TRIGGER_TYPE = TriggerItem.Type.YUMA_BLACK_TRIGGER;
    /**
     * Passed to the base class and shown in the tooltip, so the drain shown always equals the
     * drain configured.
     */
    private static final int TRION_DRAIN_PER_SECOND = 3;
    private static final ResourceLocation ICON = new ResourceLocation("fightingstyles", "textures/abilities/ultimate.png");

    /**
     * The type's id serves as both the ability id and its name. The tooltip cooldown reads the
     * same getCooldownTicks value that the constructor passes to super.
     */
    public static final AbilityCore<YumaBlackTriggerAbility> INSTANCE = new AbilityCore.Builder<>(
            TRIGGER_TYPE.getId(),
            TRIGGER_TYPE.getId(),
            AbilityCategory.STYLE,
            AbilityType.ACTION,
            YumaBlackTriggerAbility::new
    )
            .setIcon(ICON)
            .addDescriptionLine(
                    Component.m_237115_(TRIGGER_TYPE.getAbilityDescriptionKey()),
                    Component.m_237115_("ability.fightingstyles.trigger_register_requirement"),
                    Component.m_237115_(TRIGGER_TYPE.getAbilityHandDescriptionKey()),
                    Component.m_237110_("tooltip.fightingstyles.trion_drain_per_second", TRION_DRAIN_PER_SECOND)
            )
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    (entity, ability) -> Component.m_237115_("ability.fightingstyles.yuma_suit_mode.desc"),
                    CooldownComponent.getTooltip(TRIGGER_TYPE.getCooldownTicks())
            )
            .build("fightingstyles");

    public YumaBlackTriggerAbility(AbilityCore<YumaBlackTriggerAbility> abilityCore) {
        super(
                abilityCore,
                TRIGGER_TYPE,
                TRION_DRAIN_PER_SECOND,
                TRIGGER_TYPE.getCooldownTicks(),
                null
        );
        // Lists the same four effects that onContinuousTick applies. An effect added to or removed
        // from one list needs the same change in the other.
        this.trackContinuousEffects(
                MobEffects.f_19596_,
                MobEffects.f_19603_,
                MobEffects.f_19606_,
                MobEffects.f_19605_
        );
    }

    /**
     * Plays a sound at the player's position with pitch 0.8 plus a random term scaled by 0.08. It
     * returns true on every call, so the hook never blocks the start.
     */
    @Override
    protected boolean beforeContinuousStart(ServerLevel serverLevel, Player player) {
        serverLevel.m_6263_(
                null,
                player.m_20185_(),
                player.m_20188_(),
                player.m_20189_(),
                SoundEvents.f_11739_,
                SoundSource.PLAYERS,
                0.95F,
                0.8F + player.m_217043_().m_188501_() * 0.08F
        );
        return true;
    }

    @Override
    protected void onContinuousTick(LivingEntity entity, IAbility ability) {
        // All four effects get identical arguments (25 and 0) on every continuous tick, so
        // changing one call leaves the other three as they were.
        this.applyContinuousEffect(entity, MobEffects.f_19596_, 25, 0);
        this.applyContinuousEffect(entity, MobEffects.f_19603_, 25, 0);
        this.applyContinuousEffect(entity, MobEffects.f_19606_, 25, 0);
        this.applyContinuousEffect(entity, MobEffects.f_19605_, 25, 0);
    }

    @Override
    protected boolean onContinuousEnd(LivingEntity entity, IAbility ability) {
        // Shield cleanup runs only for a Player in a server level. Any other entity skips it and
        // goes straight to the base end logic.
        if (entity.m_9236_() instanceof ServerLevel level && entity instanceof Player player) {
            YumaSealHelper.clearOwnedShields(level, player);
        }
        // The base result is returned unchanged, so this override adds cleanup without changing
        // whether the end goes ahead.
        return super.onContinuousEnd(entity, ability);
    }
}
