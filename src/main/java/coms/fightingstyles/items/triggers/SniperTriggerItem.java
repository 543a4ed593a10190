/*
 * Implements the sniper trigger items. The constructor rejects any type whose isSniperTrigger is
 * false, and each getter gives EGRET, IBIS and LIGHTNING their own resource path, zoom, scope
 * texture and aiming offsets. Firing goes through handlePrimaryPress, which checks Trion style,
 * trigger-on state, m_41519_ and Trion supply in that order, then fires the beam, spends Trion,
 * sets m_41524_ and sends a fire animation to the shooter. m_7203_ repeats the first three checks
 * but never fires. A static map shared by all instances remembers which stack sits in each hand,
 * so handleClientDrawAnimation plays the draw clip once each time a new stack object is taken into
 * a hand.
 */
package coms.fightingstyles.items.triggers;

import coms.fightingstyles.api.TriggerLoadoutHelper;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.client.TriggerItemClientExtensions;
import coms.fightingstyles.network.ModNetwork;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Sniper triggers (Egret, Ibis, Lightning). They fire a beam and
 * require the trigger to be on before use.
 */
public class SniperTriggerItem extends TriggerItem implements FirearmItem {

    /**
     * Action keys that getStandaloneAnimationClips turns into clip names; any other key gives an
     * empty list, and then both the network send and the local play do nothing.
     */
    private static final String ACTION_FIRE = "fire";
    private static final String ACTION_DRAW = "draw";
    /**
     * Shared by every SniperTriggerItem instance and keyed per hand. Entries are compared by
     * object identity against the held stacks, so an equal but different stack object counts as a
     * new draw.
     */
    private static final Map<InteractionHand, ItemStack> CLIENT_HELD_STACKS = new EnumMap<>(InteractionHand.class);

    /**
     * Rejecting non-sniper types here means each later switch on getType only sees types for which
     * isSniperTrigger is true.
     */
    public SniperTriggerItem(Type type) {
        super(type);
        if (!type.isSniperTrigger()) {
            throw new IllegalArgumentException("SniperTriggerItem requires a sniper trigger type");
        }
    }

    /**
     * Return the resource path name (xm3, gm6lynx, xm29) for animation/model paths.
     */
    public String getResourcePath() {
        // The same path string goes with the fire clips sent over ModNetwork and with the draw
        // clips passed to playStandaloneHeldAnimation, so a sniper type without a case here makes
        // both animation paths throw.
        return switch (getType()) {
            case EGRET -> "xm3";
            case IBIS -> "gm6lynx";
            case LIGHTNING -> "xm29";
            default -> throw new IllegalStateException("Unexpected sniper type: " + getType());
        };
    }

    public float getModelScale() {
        return 1.0F;
    }

    @Override
    public boolean isAutomaticPrimary() {
        return false;
    }

    @Override
    public boolean handlePrimaryPress(ServerPlayer shooter, ItemStack stack) {
        // Each failed check returns false before any Trion is spent; these two message keys are
        // the same ones m_7203_ sends.
        if (!TrionHelper.hasTrionStyle(shooter)) {
            shooter.m_5661_(Component.m_237115_("message.fightingstyles.requires_trion_style"), true);
            return false;
        }
        if (!TriggerLoadoutHelper.isTriggerOnActive(shooter)) {
            shooter.m_5661_(Component.m_237115_("message.fightingstyles.trigger_on_required"), true);
            return false;
        }

        // A positive m_41519_ result for this item returns false with no message, as in m_7203_.
        if (shooter.m_36335_().m_41519_(this)) {
            return false;
        }

        // The cost is fixed per type and is checked before firing, because Trion is only taken
        // after fireSniperBeam succeeds.
        int trionCost = getType().getTrionCost();
        if (!TrionHelper.hasEnoughTrion(shooter, trionCost)) {
            TrionHelper.notifyNotEnoughTrion(shooter, trionCost);
            return false;
        }

        // Fire first, then consume Trion only if shot happens
        if (!fireSniperBeam(shooter.m_284548_(), shooter)) {
            return false;
        }

        if (!TrionHelper.consumeTrion(shooter, trionCost)) {
            return false;
        }

        // The base period from getSniperFireCooldownTicks is passed through getAdjustedCooldown
        // for this shooter before m_41524_ records it against the item.
        shooter.m_36335_().m_41524_(this, TrionHelper.getAdjustedCooldown(shooter, getSniperFireCooldownTicks()));
        // The animation is only sent when this stack is, by reference, the one in the main or off
        // hand; otherwise resolveHeldHand returns null and nothing is sent.
        triggerAnimation(shooter, stack, ACTION_FIRE);
        return true;
    }

    @Override
    public float getAdsFovMultiplier(ItemStack stack) {
        // Smaller multipliers zoom further, so IBIS at 0.45 zooms most and LIGHTNING at 0.65
        // least; the default branch falls back to the interface value 0.86.
        return switch (getType()) {
            case EGRET -> 0.5F;
            case IBIS -> 0.45F;
            case LIGHTNING -> 0.65F;
            default -> FirearmItem.super.getAdsFovMultiplier(stack);
        };
    }

    @Override
    public ResourceLocation getScopeOverlayTexture(ItemStack stack) {
        // EGRET and IBIS share one scope texture and LIGHTNING uses its own; a null from the
        // default branch turns the overlay off.
        return switch (getType()) {
            case EGRET -> new ResourceLocation("fightingstyles", "textures/gui/scope.png");
            case IBIS -> new ResourceLocation("fightingstyles", "textures/gui/scope.png");
            case LIGHTNING -> new ResourceLocation("fightingstyles", "textures/gui/starscope.png");
            default -> null;
        };
    }

    @Override
    public float getScopeOverlayScale(ItemStack stack) {
        return 1F;
    }

    @Override
    public float getAdsShiftX(ItemStack stack) {
        // IBIS has the largest shift on all three axes, for example X -0.28 against LIGHTNING's
        // -0.2, which matches the interface default.
        return switch (getType()) {
            case EGRET -> -0.24F;
            case IBIS -> -0.28F;
            case LIGHTNING -> -0.2F;
            default -> FirearmItem.super.getAdsShiftX(stack);
        };
    }

    @Override
    public float getAdsShiftY(ItemStack stack) {
        return switch (getType()) {
            case EGRET -> 0.18F;
            case IBIS -> 0.22F;
            case LIGHTNING -> 0.15F;
            default -> FirearmItem.super.getAdsShiftY(stack);
        };
    }

    @Override
    public float getAdsShiftZ(ItemStack stack) {
        return switch (getType()) {
            case EGRET -> 0.34F;
            case IBIS -> 0.42F;
            case LIGHTNING -> 0.30F;
            default -> FirearmItem.super.getAdsShiftZ(stack);
        };
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        TriggerItemClientExtensions.registerSniperTriggerExtensions(consumer);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        super.m_6883_(stack, level, entity, slotId, isSelected);

        // Only continues when level.f_46443_ is true, the opposite of the case in which m_7203_
        // sends its messages.
        if (!level.f_46443_) {
            return;
        }

        TriggerItemClientExtensions.updateSniperDrawAnimation(this, stack, entity);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Gates the right-click with the first three checks of handlePrimaryPress; it never fires
        // or spends Trion itself.
        ItemStack stack = player.m_21120_(hand);

        if (!TrionHelper.hasTrionStyle(player)) {
            // The message is only sent when f_46443_ is false, but the m_19100_ result is returned
            // in both cases.
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("message.fightingstyles.requires_trion_style"), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }

        if (!TriggerLoadoutHelper.isTriggerOnActive(player)) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("message.fightingstyles.trigger_on_required"), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }

        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // Consume the click without starting a use action.
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    private void triggerAnimation(ServerPlayer player, ItemStack stack, String actionName) {
        InteractionHand hand = resolveHeldHand(player, stack);
        if (hand != null) {
            sendStandaloneHeldAnimation(player, hand, actionName);
        }
    }

    /**
     * Counterpart of triggerAnimation that plays the clips locally through
     * TriggerItemClientExtensions instead of sending them through ModNetwork.
     */
    private void triggerClientAnimation(Player player, ItemStack stack, String actionName) {
        InteractionHand hand = resolveHeldHand(player, stack);
        if (hand != null) {
            List<String> clipNames = getStandaloneAnimationClips(actionName);
            if (!clipNames.isEmpty()) {
                TriggerItemClientExtensions.playStandaloneHeldAnimation(hand, getResourcePath(), clipNames);
            }
        }
    }

    /**
     * All state lives in CLIENT_HELD_STACKS, so repeated calls with the same held stack play
     * nothing.
     */
    public void handleClientDrawAnimation(Player player, ItemStack stack) {
        updateClientDrawAnimation(player, stack);
    }

    private void updateClientDrawAnimation(Player player, ItemStack stack) {
        // Clearing first drops entries for hands whose stack object changed. Example: take the
        // sniper into the main hand and the map is empty, so draw plays and the stack is stored;
        // next call, same object, nothing; swap away and the entry is cleared; swap back and draw
        // plays again.
        clearStaleHeldStacks(player);

        InteractionHand hand = resolveHeldHand(player, stack);
        if (hand == null) {
            return;
        }

        ItemStack previousStack = CLIENT_HELD_STACKS.get(hand);
        // A missing entry (null) or a different object both play the draw clip before the new
        // stack is stored.
        if (previousStack != stack) {
            triggerClientAnimation(player, stack, ACTION_DRAW);
            CLIENT_HELD_STACKS.put(hand, stack);
        }
    }

    private void sendStandaloneHeldAnimation(ServerPlayer player, InteractionHand hand, String actionName) {
        List<String> clipNames = getStandaloneAnimationClips(actionName);
        if (clipNames.isEmpty()) {
            return;
        }

        ModNetwork.sendHeldWeaponAnimationToClient(player, hand, getResourcePath(), clipNames);
    }

    private InteractionHand resolveHeldHand(Player player, ItemStack stack) {
        // The main hand is checked first, so a stack object found in both hands resolves to
        // MAIN_HAND; the comparison is by reference, not by item or contents.
        if (player.m_21205_() == stack) {
            return InteractionHand.MAIN_HAND;
        }
        if (player.m_21206_() == stack) {
            return InteractionHand.OFF_HAND;
        }
        return null;
    }

    private List<String> getStandaloneAnimationClips(String actionName) {
        return switch (actionName) {
            case ACTION_FIRE -> List.of("animation.model.fire");
            case ACTION_DRAW -> List.of("animation.model.draw");
            default -> List.of();
        };
    }

    private void clearStaleHeldStacks(Player player) {
        // An entry stays only while its stack object is still the one resolveHeldHand maps to that
        // hand.
        if (CLIENT_HELD_STACKS.get(InteractionHand.MAIN_HAND) != player.m_21205_()) {
            CLIENT_HELD_STACKS.remove(InteractionHand.MAIN_HAND);
        }
        if (CLIENT_HELD_STACKS.get(InteractionHand.OFF_HAND) != player.m_21206_()) {
            CLIENT_HELD_STACKS.remove(InteractionHand.OFF_HAND);
        }
    }
}
