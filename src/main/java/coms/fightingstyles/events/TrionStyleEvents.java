/*
 * Forge event handlers that drive the Trion fighting style for each player. On each end-of-tick
 * pass, three helper ticks run first, then players with the style get a side effect assigned if
 * they have none, and the body effects are refreshed while the trigger is on. Joining a level and
 * cloning both bring the Trion, trigger and border helpers up to date in the same fixed order;
 * cloning first copies persistent state from the old player. The damage hook sends lethal hits to
 * the bailout, and the death hook credits kills to border progression.
 */
package coms.fightingstyles.events;

import coms.fightingstyles.api.BorderProgressionHelper;
import coms.fightingstyles.api.TriggerLoadoutHelper;
import coms.fightingstyles.api.TrionHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.handlers.ability.ProgressionHandler;

@Mod.EventBusSubscriber(modid = "fightingstyles")
public final class TrionStyleEvents {
    private TrionStyleEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases, so without this check every step
        // below would run twice per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Player player = event.player;
        if (player.m_9236_().f_46443_) {
            return;
        }

        // These three ticks run before the style check, so players without the Trion style still
        // get them.
        TrionHelper.serverTick(player);
        TriggerLoadoutHelper.serverTick(player);
        BorderProgressionHelper.serverTick(player);
        if (!TrionHelper.hasTrionStyle(player)) {
            return;
        }

        // A side effect is assigned only on the first tick where none is set. Passive
        // reconciliation and the unlock check run once with it, then this block stays skipped
        // until the side effect is cleared again.
        if (player instanceof ServerPlayer serverPlayer && TrionHelper.getSideEffect(player) == null) {
            TrionHelper.ensureSideEffect(player);
            TrionHelper.reconcileSideEffectPassives(serverPlayer);
            ProgressionHandler.checkForStyleUnlocks(serverPlayer);
        }

        // The effects last 50 ticks and are re-applied every tick while the trigger is on, so they
        // stay topped up and end about 50 ticks after it turns off.
        if (TriggerLoadoutHelper.isTriggerOnActive(player)) {
            applyTrionBody(player);
        }
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }

        // Order matters here: Trion state is initialized before trigger abilities are reconciled
        // and holder data is synced, and border progression comes last. Unlike the tick path,
        // passives are reconciled even when a side effect already exists.
        if (event.getEntity() instanceof ServerPlayer player) {
            TrionHelper.initializeAndSync(player);
            TriggerLoadoutHelper.reconcileTriggerAbilities(player);
            TriggerLoadoutHelper.syncHolderData(player);
            BorderProgressionHelper.initializeAndSync(player);
            if (TrionHelper.hasTrionStyle(player)) {
                if (TrionHelper.getSideEffect(player) == null) {
                    TrionHelper.ensureSideEffect(player);
                }
                TrionHelper.reconcileSideEffectPassives(player);
                ProgressionHandler.checkForStyleUnlocks(player);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Copying from the original player comes before initializeAndSync, so the sync sends the
        // copied values instead of fresh defaults.
        TrionHelper.copyPersistentState(event.getOriginal(), event.getEntity());
        TriggerLoadoutHelper.copyPersistentState(event.getOriginal(), event.getEntity());
        BorderProgressionHelper.copyPersistentState(event.getOriginal(), event.getEntity());
        if (event.getEntity() instanceof ServerPlayer player) {
            TrionHelper.initializeAndSync(player);
            TriggerLoadoutHelper.reconcileTriggerAbilities(player);
            TriggerLoadoutHelper.syncHolderData(player);
            BorderProgressionHelper.initializeAndSync(player);
            if (TrionHelper.hasTrionStyle(player)) {
                if (TrionHelper.getSideEffect(player) == null) {
                    TrionHelper.ensureSideEffect(player);
                }
                TrionHelper.reconcileSideEffectPassives(player);
                ProgressionHandler.checkForStyleUnlocks(player);
            }
        }
    }

    /**
     * HIGH priority runs this before normal-priority handlers, and cancelling stops the hurt event
     * from going on to apply damage.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (!TrionHelper.hasTrionStyle(player)) {
            return;
        }

        // A lethal hit is absorbed if an emergency bailout succeeds.
        if (player instanceof ServerPlayer serverPlayer && event.getAmount() >= player.m_21223_()) {
            // The hit counts when the amount is at least m_21223_, so 8 against 8 qualifies and
            // 7.9 does not. Damage is cancelled only when the bailout reports success; otherwise
            // the hit goes through.
            if (TriggerLoadoutHelper.tryTriggerBailout(serverPlayer, true)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // An instanceof test is false for null, so kills with no m_7639_ source, or with a source
        // that is not a ServerPlayer, are never recorded.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }

        BorderProgressionHelper.recordElimination(player, event.getEntity());
    }

    /**
     * Each effect is applied for 50 ticks at amplifier 0, with the ambient, visible and icon flags
     * all false.
     */
    private static void applyTrionBody(Player player) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 50, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 50, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 50, 0, false, false, false));
    }
}
