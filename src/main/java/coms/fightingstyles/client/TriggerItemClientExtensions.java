/*
 * Client-only glue between trigger items and rendering, animation and tooltips, kept apart so item
 * classes can call into client code. Three register methods each hand the consumer an
 * IClientItemExtensions whose custom renderer is built lazily and then cached. The gunner and
 * sniper extensions also take over the hand transform. The remaining static methods filter to the
 * local player before delegating to the item's draw animation, forward standalone animation
 * requests, and add one colour-coded modifier line to a gunner weapon tooltip.
 */
package coms.fightingstyles.client;

import com.mojang.blaze3d.vertex.PoseStack;

import coms.fightingstyles.api.TriggerLoadoutHelper;
import coms.fightingstyles.client.animation.StandaloneHeldWeaponAnimationRuntime;
import coms.fightingstyles.items.triggers.GunnerWeaponItem;
import coms.fightingstyles.items.triggers.SniperTriggerItem;
import coms.fightingstyles.items.triggers.TriggerItem;
import coms.fightingstyles.renderers.items.GunnerWeaponItemBridgeRenderer;
import coms.fightingstyles.renderers.items.RaygustItemRenderer;
import coms.fightingstyles.renderers.items.SniperTriggerItemBridgeRenderer;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

@OnlyIn(Dist.CLIENT)
public final class TriggerItemClientExtensions {
    private TriggerItemClientExtensions() {
    }

    public static void registerGunnerWeaponExtensions(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Cached per extensions instance and created on the first getCustomRenderer call, so
            // the Minecraft instance is only queried when rendering starts, not at registration.
            private BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    Minecraft minecraft = Minecraft.m_91087_();
                    renderer = new GunnerWeaponItemBridgeRenderer(minecraft.m_167982_(), minecraft.m_167973_());
                }
                return renderer;
            }

            @Override
            public boolean applyForgeHandTransform(
                    PoseStack poseStack,
                    LocalPlayer player,
                    HumanoidArm arm,
                    ItemStack itemInHand,
                    float partialTick,
                    float equipProcess,
                    float swingProcess
            ) {
                // Returning true tells Forge the hand transform is already handled, so its default
                // first-person arm transform is skipped; nothing is applied to poseStack here.
                return true;
            }
        });
    }

    public static void registerSniperTriggerExtensions(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    Minecraft minecraft = Minecraft.m_91087_();
                    renderer = new SniperTriggerItemBridgeRenderer(minecraft.m_167982_(), minecraft.m_167973_());
                }
                return renderer;
            }

            @Override
            public boolean applyForgeHandTransform(
                    PoseStack poseStack,
                    LocalPlayer player,
                    HumanoidArm arm,
                    ItemStack itemInHand,
                    float partialTick,
                    float equipProcess,
                    float swingProcess
            ) {
                // Same as the gunner extension: the default hand transform is skipped without
                // adding any transform.
                return true;
            }
        });
    }

    public static void registerRaygustExtensions(Consumer<IClientItemExtensions> consumer) {
        // No hand transform override, so the interface default applies to this renderer, unlike
        // the gunner and sniper items.
        consumer.accept(new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    Minecraft minecraft = Minecraft.m_91087_();
                    renderer = new RaygustItemRenderer(minecraft.m_167982_(), minecraft.m_167973_());
                }
                return renderer;
            }
        });
    }

    public static void updateGunnerDrawAnimation(GunnerWeaponItem item, ItemStack stack, Entity entity) {
        // Only the local player's own stack drives the draw animation; other players and
        // non-player entities are ignored.
        if (!(entity instanceof Player player)) return;
        if (player != Minecraft.m_91087_().f_91074_) return;
        item.handleClientDrawAnimation(player, stack);
    }

    public static void updateSniperDrawAnimation(SniperTriggerItem item, ItemStack stack, Entity entity) {
        if (!(entity instanceof Player player)) return;
        if (player != Minecraft.m_91087_().f_91074_) return;
        // Mirrors the gunner path with the sniper item's own handler.
        item.handleClientDrawAnimation(player, stack);
    }

    public static void playStandaloneHeldAnimation(InteractionHand hand, String resourcePath, List<String> clipNames) {
        // Passes through unchanged, so item code can request the animation without referring to
        // the runtime class.
        StandaloneHeldWeaponAnimationRuntime.play(hand, resourcePath, clipNames);
    }

    public static void appendGunnerModifierTooltip(GunnerWeaponItem item, List<Component> tooltip) {
        Player player = Minecraft.m_91087_().f_91074_;
        // No modifier line is added when there is no local player, for example when a tooltip is
        // built with no world loaded.
        if (player == null) return;

        // Three outcomes: trigger-on inactive gives a dark red line, active with no modifier gives
        // a blue line, and active with a modifier gives a green line naming it.
        if (!TriggerLoadoutHelper.isTriggerOnActive(player)) {
            tooltip.add(Component.m_237115_("tooltip.fightingstyles.gunner_weapon.modifier_inactive")
                    .m_130940_(ChatFormatting.DARK_RED));
            return;
        }

        // The lookup uses the weapon type's modifier frame; null means no modifier trigger is
        // active for that frame.
        TriggerItem.Type modifierType = GunnerWeaponItem.getActiveModifierTrigger(player, item.getWeaponType().getModifierFrame());
        if (modifierType == null) {
            tooltip.add(Component.m_237115_("tooltip.fightingstyles.gunner_weapon.modifier_base_active")
                    .m_130940_(ChatFormatting.BLUE));
            return;
        }

        // The modifier's name key is inserted as a translatable argument, so the line shows its
        // localised name.
        tooltip.add(Component.m_237110_(
                        "tooltip.fightingstyles.gunner_weapon.modifier_active",
                        Component.m_237115_(modifierType.getNameKey())
                )
                .m_130940_(ChatFormatting.GREEN));
    }
}
