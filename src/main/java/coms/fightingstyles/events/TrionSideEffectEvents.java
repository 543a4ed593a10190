/*
 * Routes hurt, experience-pickup and target-change events to the Trion side-effect handlers in a
 * fixed order. For hurt events, a ServerPlayer's incoming damage is first recorded through
 * TrionHelper. The prediction handler runs next and can cancel the hit, which stops the rest.
 * Target changes go through the empathy, presence and prediction handlers, stopping at the first
 * one that cancels.
 */
package coms.fightingstyles.events;

import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.events.sideeffects.BattlefieldIntelSideEffectEvents;
import coms.fightingstyles.events.sideeffects.CognitiveSideEffectEvents;
import coms.fightingstyles.events.sideeffects.EmpathySideEffectEvents;
import coms.fightingstyles.events.sideeffects.PredictionSideEffectEvents;
import coms.fightingstyles.events.sideeffects.PresenceSideEffectEvents;
import coms.fightingstyles.events.sideeffects.SquadSupportSideEffectEvents;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fightingstyles")
public final class TrionSideEffectEvents {
    private TrionSideEffectEvents() {
    }

    /**
     * HIGH priority runs these handlers after the HIGHEST-priority shield listener has already
     * adjusted or cancelled the amount. That only holds if the shield listener does not cancel.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof ServerPlayer) {
            ServerPlayer serverPlayer = (ServerPlayer) event.getEntity();
            // The metric is recorded before any side effect runs, so it counts the amount even
            // when the prediction handler then cancels the hit.
            TrionHelper.recordDamageSurvivalMetric(serverPlayer, event.getAmount());
        }
        PredictionSideEffectEvents.onLivingHurt(event);
        if (event.isCanceled()) {
            return;
        }

        // After the prediction check, these four run back to back with no cancel checks between
        // them; a later one runs even if an earlier one cancels.
        CognitiveSideEffectEvents.onLivingHurt(event);
        PresenceSideEffectEvents.onLivingHurt(event);
        BattlefieldIntelSideEffectEvents.onLivingHurt(event);
        SquadSupportSideEffectEvents.onLivingHurt(event);
    }

    @SubscribeEvent
    public static void onPickupXp(PlayerXpEvent.PickupXp event) {
        CognitiveSideEffectEvents.onPickupXp(event);
    }

    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        EmpathySideEffectEvents.onLivingChangeTarget(event);
        if (event.isCanceled()) {
            return;
        }

        PresenceSideEffectEvents.onLivingChangeTarget(event);
        if (event.isCanceled()) {
            return;
        }
        // Prediction runs last here, only when neither empathy nor presence cancelled the
        // retarget.
        PredictionSideEffectEvents.onLivingChangeTarget(event);
    }
}
