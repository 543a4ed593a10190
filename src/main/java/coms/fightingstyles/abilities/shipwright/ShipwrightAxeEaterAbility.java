/*
 * Fires axe slash projectiles in one of two modes held by an AltModeComponent, and only players
 * holding an axe may use it. Line mode, the default, fires one size-4 slash along the user's pitch
 * and yaw. Horizontal mode fires three size-3 cone slashes that are level in pitch, at yaw offsets
 * of -30, 0 and +30 degrees. onUseEvent plays the animation, dispatches on the current mode and
 * starts the cooldown. The spawn methods do nothing when the level is client-side, and a mode
 * change swaps the display icon.
 */
package coms.fightingstyles.abilities.shipwright;

import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.client.animation.AbilityAnimationController;
import coms.fightingstyles.compat.MmnmCompat;
import coms.fightingstyles.entities.projectiles.AxeSlashProjectile;
import coms.fightingstyles.init.ModAbilities;
import coms.fightingstyles.init.ModAnimations;
import coms.fightingstyles.init.ModI18n;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;

/**
 * Shipwright Axe Eater active ability.
 *
 * Two modes:
 *   - Line: a single large vertical slash fired along the look direction
 *   - Horizontal: three smaller cone slashes spread around the facing direction
 */
public class ShipwrightAxeEaterAbility extends Ability {

    /**
     * The vertical icon is the builder default. onAltModeChange switches between these two icons
     * when the mode changes.
     */
    private static final ResourceLocation ICON_VERT = new ResourceLocation("fightingstyles", "textures/abilities/axe_eater_vert.png");
    private static final ResourceLocation ICON_HORI = new ResourceLocation("fightingstyles", "textures/abilities/axe_eater_hori.png");

    /**
     * This damage is set on every projectile. In horizontal mode each of the three slashes carries
     * the full 36.
     */
    private static final float DAMAGE = 36f;
    /**
     * 1100 ticks is 55 seconds at 20 ticks per second. Both tooltip blocks and startCooldown use
     * this value.
     */
    private static final float COOLDOWN_TICKS = 1100.0F; // ~55s
    /**
     * RANGE feeds only the two tooltips. Nothing here passes it to the projectiles, whose motion
     * comes from PROJECTILE_SPEED.
     */
    private static final float RANGE = 15.0F;
    /**
     * Passed as the speed argument of the firing call in both modes, with zero spread.
     */
    private static final float PROJECTILE_SPEED = 2.0f;

    /**
     * The mode names are registered with default English text, and the tooltip shows them in
     * green.
     */
    private static final Component LINE_NAME = Component.m_237115_(MmnmCompat.registerName("ability.fightingstyles.shipwright_axe_eater_line", "Line Slash"));
    private static final Component FOOT_NAME = Component.m_237115_(MmnmCompat.registerName("ability.fightingstyles.shipwright_axe_eater_foot", "Horizontal Slash"));

    private static final Component LINE_DESC = Component.m_237113_("Send out a giant vertical axe slash that cuts through everything.");
    private static final Component FOOT_DESC = Component.m_237113_("Send out a wide horizontal slash in a cone in front of you.");

    /**
     * The builder adds one advanced tooltip block per mode. Both blocks show the same damage and
     * cooldown, but the line mode uses the LINE range type and the horizontal mode uses AOE.
     */
    public static final AbilityCore<ShipwrightAxeEaterAbility> INSTANCE = new AbilityCore.Builder<>(
                    "shipwright_axe_eater", "shipwright_axe_eater",
                    AbilityCategory.STYLE, AbilityType.ACTION,
                    ShipwrightAxeEaterAbility::new)
            .setIcon(ICON_VERT)
            .addDescriptionLine("Axe slash that demolishes blocks.")
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    (entity, abl) -> LINE_NAME.m_6881_().m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GREEN)),
                    (entity, abl) -> LINE_DESC,
                    DealDamageComponent.getTooltip(DAMAGE),
                    RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE),
                    CooldownComponent.getTooltip(COOLDOWN_TICKS))
            .addAdvancedDescriptionLine(
                    AbilityDescriptionLine.NEW_LINE,
                    (entity, abl) -> FOOT_NAME.m_6881_().m_6270_(Style.f_131099_.m_131157_(ChatFormatting.GREEN)),
                    (entity, abl) -> FOOT_DESC,
                    DealDamageComponent.getTooltip(DAMAGE),
                    RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.AOE),
                    CooldownComponent.getTooltip(COOLDOWN_TICKS))
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.SLASH)
                .setNodeFactories(
                    entity -> TrainingPointNodeHelper.technology(entity, ModAbilities.SHIPWRIGHT_AXE_EATER, 6, -34f, 15f, ModAbilities.SHIPWRIGHT_AXE_SWING)
            ).build("fightingstyles");

        /**
         * LINE_SLASH is the starting mode passed to the AltModeComponent. toString returns the
         * same display names used by the registered mode labels.
         */
        public enum Mode {
                LINE_SLASH,
                HORIZONTAL_SLASH;

        @Override
        public String toString() {
            return this == HORIZONTAL_SLASH ? "Horizontal Slash" : "Line Slash";
        }
    }

    private final AltModeComponent<Mode> altModeComponent;

    public ShipwrightAxeEaterAbility(AbilityCore<ShipwrightAxeEaterAbility> core) {
        super(core);
        // Mode changes are routed to onAltModeChange, which keeps the icon matched to the mode.
        this.altModeComponent = new AltModeComponent<Mode>(this, Mode.class, Mode.LINE_SLASH)
                .addChangeModeEvent((entity, abl, trigger) -> this.onAltModeChange(entity, abl, trigger));

        this.addComponents(this.altModeComponent);

        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Only players are checked; any other living entity passes. For a player, the main-hand item
     * must be an AxeItem or a subclass of it, or the use fails with the NEED_AXE message.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (entity instanceof Player) {
            ItemStack handItem = entity.m_21205_();

            if (!(handItem.m_41720_() instanceof AxeItem)) {
                return AbilityUseResult.fail(ModI18n.NEED_AXE);
            }
        }
        return AbilityUseResult.success();
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // The animation plays before the mode dispatch, so both modes share it.
        AbilityAnimationController.play(entity, ModAnimations.AXE_EATER, 10);

        Mode mode = this.altModeComponent.getCurrentMode();
        if (mode == Mode.HORIZONTAL_SLASH) {
            spawnHorizontalSlashes(entity);
        } else {
            spawnVerticalSlash(entity);
        }

        // The cooldown starts after the spawn call on every invocation, including client-side ones
        // where the spawn methods return early.
        this.cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);
    }

    private void spawnVerticalSlash(LivingEntity entity) {
        // Projectiles are spawned only when the level's client flag is false.
        if (entity.m_9236_().f_46443_) return;

        AxeSlashProjectile projectile = new AxeSlashProjectile(entity.m_9236_(), entity, this);
        projectile.setDamage(DAMAGE);
        projectile.setProjectileSize(4.0f); // Larger than the cone slashes
        projectile.setConeSlash(false); // Single straight slash
        
        // Position projectile near the player's head
        projectile.m_6034_(
                entity.m_20185_(),
                entity.m_20188_() - 0.5, // Slightly below eye level
                entity.m_20189_()
        );
        
        // Fire along the player's pitch and yaw
        entity.m_9236_().m_7967_(projectile);
        // The projectile is added to the level before its heading is set. It uses the user's
        // current pitch and yaw, so looking down aims the slash downward.
        projectile.m_37251_(entity, entity.m_146909_(), entity.m_146908_(), 0f, PROJECTILE_SPEED, 0f);
    }

    private void spawnHorizontalSlashes(LivingEntity entity) {
        if (entity.m_9236_().f_46443_) return;

        // Yaw is read once, so all three slashes share the same base direction. For example,
        // facing yaw 90 gives headings of 60, 90 and 120.
        float playerYaw = entity.m_146908_();
        
        // Spawn 3 cone-spread projectiles (spreading left, center, right)
        float[] yawOffsets = {-30f, 0f, 30f}; // 30 degrees apart for cone effect
        
        for (float yawOffset : yawOffsets) {
            AxeSlashProjectile projectile = new AxeSlashProjectile(entity.m_9236_(), entity, this);
            projectile.setDamage(DAMAGE);
            projectile.setProjectileSize(3.0f); // Slightly smaller than vertical
            // Cone slashes are marked so the projectile can tell them apart from the single line
            // slash, which passes false.
            projectile.setConeSlash(true);
            
            // Position slightly below eye level
            projectile.m_6034_(
                    entity.m_20185_(),
                    entity.m_20188_() - 0.5,
                    entity.m_20189_()
            );
            
            // Fire flat at spread angle
            entity.m_9236_().m_7967_(projectile);
            // Pitch is fixed at 0, so horizontal slashes travel level whatever the user's vertical
            // aim.
            projectile.m_37251_(entity, 0f, playerYaw + yawOffset, 0f, PROJECTILE_SPEED, 0f);
        }
    }

    private boolean onAltModeChange(LivingEntity entity, IAbility ability, Mode newMode) {
        // Icon follows the selected mode
        if (newMode == Mode.HORIZONTAL_SLASH) {
            this.setDisplayIcon(ICON_HORI);
        } else {
            this.setDisplayIcon(ICON_VERT);
        }
        // This method returns true for every mode after updating the icon.
        return true;
    }
}
