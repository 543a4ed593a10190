/*
 * Defines a dial-gated style ability that fires one slash projectile with block destruction turned
 * off. The AbilityCore builder registers it under "axe_slash", builds its tooltip from the same
 * DAMAGE and COOLDOWN_TICKS constants used when firing, and places it in the technology training
 * tree. Each instance registers canUseCheck, which requires a player to carry an Axe Dial, and
 * onUseEvent, which starts the cooldown and then spawns and launches the projectile. The dial is
 * checked but never consumed.
 */
package coms.fightingstyles.abilities.dial;

import coms.fightingstyles.api.DialHelper;
import coms.fightingstyles.api.TrainingPointNodeHelper;
import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.entities.projectiles.AxeSlashProjectile;
import coms.fightingstyles.init.ModAbilities;
import coms.fightingstyles.init.ModI18n;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;

/**
 * Axe Slash - Releases a powerful air slash.
 * Requires a dial in inventory.
 */
public class AxeSlashAbility extends Ability {

    private static final ResourceLocation ICON = new ResourceLocation(
        "fightingstyles",
        "textures/abilities/axe_dial.png"
    );

    // Config values
    private static final float DAMAGE = 50.0f;
    /**
     * The tooltip and startCooldown share this value, so the displayed and real cooldown always
     * match.
     */
    private static final float COOLDOWN_TICKS = 100.0f; // 5 seconds
    /**
     * Handed straight to the projectile; how it is applied is up to AxeSlashProjectile.
     */
    private static final float ARMOR_PIERCING = 0.5f;
    private static final float PROJECTILE_SPEED = 2.0f;
    private static final float PROJECTILE_SIZE = 2.4f;

    /**
     * Built once when the class loads; AxeSlashAbility::new makes a fresh instance for each
     * holder, and the node factory puts it at technology index 8, coordinates (-14, -9), passing
     * ModAbilities.FLASH_DIAL_BLAST alongside it.
     */
    public static final AbilityCore<AxeSlashAbility> INSTANCE =
        new AbilityCore.Builder<>(
            "axe_slash",
            "axe_slash",
            AbilityCategory.STYLE,
            AxeSlashAbility::new
        )
            .setIcon(ICON)
            .addDescriptionLine("Releases a powerful air slash using an Axe Dial. Fires a piercing projectile.")
            .addAdvancedDescriptionLine(
                AbilityDescriptionLine.NEW_LINE,
                CooldownComponent.getTooltip(COOLDOWN_TICKS),
                DealDamageComponent.getTooltip(DAMAGE)
            )
            // Training path: Technology (index 8)
            .setNodeFactories(
                entity -> TrainingPointNodeHelper.technology(entity, ModAbilities.AXE_SLASH, 8, -14f, -9f, ModAbilities.FLASH_DIAL_BLAST)
            )
            .build("fightingstyles");

    public AxeSlashAbility(AbilityCore<AxeSlashAbility> core) {
        super(core);

        // Both callbacks are method references on this instance, so each holder's ability checks
        // and fires for itself.
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }

    private Item getRequiredDial() {
        // Looks up the registered AXE_DIAL block on every call and turns it into the Item that
        // DialHelper matches against.
        return ModBlocks.AXE_DIAL.get().m_5456_();
    }

    /**
     * Non-player users pass without any dial test; players fail with the NO_DIAL message when
     * DialHelper.hasDial finds no Axe Dial.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof Player player)) {
            return AbilityUseResult.success();
        }

        if (!DialHelper.hasDial(player, getRequiredDial())) {
            return AbilityUseResult.fail(ModI18n.NO_DIAL);
        }

        return AbilityUseResult.success();
    }

    /**
     * The cooldown starts before the level check, so it runs on whichever side the event fires;
     * the projectile is only built when f_46443_ on the entity's level is false.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Start cooldown
        this.cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);

        // Spawn axe slash projectile
        if (!entity.m_9236_().f_46443_) {
            // The projectile keeps a reference to both the shooter and this ability; its cone and
            // block-destroying options are switched off.
            AxeSlashProjectile slash = new AxeSlashProjectile(entity.m_9236_(), entity, this);
            slash.setDamage(DAMAGE);
            slash.setArmorPiercing(ARMOR_PIERCING);
            slash.setProjectileSize(PROJECTILE_SIZE);
            slash.setConeSlash(false);
            slash.setDestroyBlocks(false);

            // Position: slightly below eye level.
            slash.m_6034_(entity.m_20185_(), entity.m_20188_() - 0.35, entity.m_20189_());
            // The projectile is added to the level first, then m_37251_ is given the entity's
            // m_146909_ and m_146908_ values and PROJECTILE_SPEED, with zeros in the other two
            // slots.
            entity.m_9236_().m_7967_(slash);
            slash.m_37251_(entity, entity.m_146909_(), entity.m_146908_(), 0.0f, PROJECTILE_SPEED, 0.0f);
        }
    }
}
