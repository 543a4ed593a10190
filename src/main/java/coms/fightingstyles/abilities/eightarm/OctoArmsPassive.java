/*
 * Defines a passive style ability that adds three attribute bonuses: punch damage that grows with
 * doriki, a flat reach increase and a multiplicative mining-speed increase. It requires the holder
 * to have the Eight-Arm style and to hold either nothing or a sword in the main hand. The
 * constructor ties each attribute to a method that builds its modifier, and getCheck returns
 * STYLE_CHECK as the condition for the passive. The same style lookup, hasEightArmStyle, also
 * gates unlocking. Through canUseEightArmAbility it gates other Eight-Arm abilities such as
 * Octo-Gatling.
 */
package coms.fightingstyles.abilities.eightarm;

import coms.fightingstyles.api.abilities.AbilityUseResult;
import coms.fightingstyles.init.ModValues;

import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.common.ForgeMod;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityStat;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveStatBonusAbility;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.i18n.ModI18nAbilities;

/**
 * Octo-Arms - Eight-Arm style passive ability.
 * 
 * Grants your phantom octopus arms ability when you have the Eight-Arm fighting style.
 * Scales from 2.5 punch damage and increases with doriki.
 * Also provides a reach bonus and a mining bonus.
 * 
 * The style check uses the public hasEightArmStyle() method to verify the player has the style.
 */
public class OctoArmsPassive extends PassiveStatBonusAbility {

    // Unique UUIDs for the attribute modifiers
    private static final UUID PUNCH_BONUS_UUID = UUID.fromString("b9b37a1e-33dd-4d15-8d04-3b9a0f9b6c33");
    /**
     * Each bonus reuses its own constant UUID every time its modifier is built, so every bonus
     * keeps one stable identity. The three UUIDs must stay distinct from each other.
     */
    private static final UUID REACH_BONUS_UUID = UUID.fromString("c8c48b2f-44ee-5e26-9e15-4c0b10a07d44");
    private static final UUID MINING_BONUS_UUID = UUID.fromString("d9d59c30-55ff-6f37-af26-5d1c21b18e55");

    // Style check - player needs the Eight-Arm style and be holding nothing or a sword
    private static final Predicate<LivingEntity> STYLE_CHECK = entity -> {
        // An entity without the stats capability fails the check outright, before the style or
        // held item is looked at.
        IEntityStats stats = EntityStatsCapability.get(entity).orElse(null);
        if (stats == null) return false;
        if (!hasEightArmStyle(entity)) return false;
        // Main hand should be empty or have a sword
        ItemStack mainHand = entity.m_21205_();
        // Any held item that is not a SwordItem, such as a tool or a block, fails the check.
        return mainHand.m_41619_() || mainHand.m_41720_() instanceof SwordItem;
    };

    /**
     * Built once when the class loads and handed to the builder as the ability's plain description
     * line.
     */
    private static final Component[] DESCRIPTION = AbilityHelper.registerDescriptionText("fightingstyles", "octo_arms_passive",
            ImmutablePair.of("Your phantom octopus arms enhance your unarmed strikes. The more you fight, the stronger your arms manifest.", null));

    /**
     * Builds the advanced tooltip as two entries, a green stats heading and the current
     * punch-damage bonus with a plus sign. The cast is sound only because INSTANCE attaches this
     * line to OctoArmsPassive.
     */
    private static final AbilityDescriptionLine.IDescriptionLine TOOLTIP = (entity, ability) -> {
        Component[] desc = new Component[2];
        desc[0] = Component.m_237113_(ModI18nAbilities.DESCRIPTION_STAT_NAME_STATS.getString()).m_130940_(ChatFormatting.GREEN);
        Component statName = Component.m_237115_(ModAttributes.PUNCH_DAMAGE.get().m_22087_());
        // The shown value is computed live from the entity, so for 3000 doriki it reads 2.5 + 3 =
        // 5.5.
        float statValue = (float) ((OctoArmsPassive) ability).getBonus(entity);
        Component statTooltip = new AbilityStat.Builder(statName, statValue).withSign("+").build().getStatDescription(2);
        desc[1] = statTooltip;

        MutableComponent base = Component.m_237119_();
        // A newline goes between entries only, so no trailing break follows the last entry.
        for (int i = 0; i < desc.length; i++) {
            base = base.m_7220_(desc[i]);
            if (i < desc.length - 1) base = base.m_7220_(Component.m_237113_("\n"));
        }
        return base;
    };

    /**
     * Registers the passive under the style category with a FIST source type and hardening haki
     * nature. Unlocking is gated by canUnlock, which uses the same style lookup as the other
     * checks.
     */
    public static final AbilityCore<OctoArmsPassive> INSTANCE =
        new AbilityCore.Builder<>("octoarms", "octoarms", AbilityCategory.STYLE, AbilityType.PASSIVE, OctoArmsPassive::new)
        .setIcon(new ResourceLocation("fightingstyles", "textures/abilities/octo_arms.png"))
        .setPhantomKey(new ResourceLocation("fightingstyles", "octo_arms_passive"))
        .addDescriptionLine(DESCRIPTION)
        .addAdvancedDescriptionLine(TOOLTIP)
        .setSourceHakiNature(SourceHakiNature.HARDENING)
        .setSourceType(SourceType.FIST)
        .setUnlockCheck(OctoArmsPassive::canUnlock)
        .build("fightingstyles");

    public OctoArmsPassive(AbilityCore<OctoArmsPassive> core) {
        super(core);
        // Each attribute gets a function rather than a fixed modifier, so the punch bonus is
        // rebuilt from the entity's current doriki instead of being fixed at construction.
        this.pushDynamicAttribute(ModAttributes.PUNCH_DAMAGE.get(), this::getModifier);
        this.pushDynamicAttribute(ForgeMod.ENTITY_REACH.get(), this::getReachModifier);
        this.pushDynamicAttribute(ModAttributes.MINING_SPEED.get(), this::getMiningModifier);
    }

    @Override
    public Predicate<LivingEntity> getCheck() {
        return STYLE_CHECK;
    }

    private AttributeModifier getModifier(LivingEntity entity) {
        return new AttributeModifier(PUNCH_BONUS_UUID, "Octo-Arms Punch Bonus", getBonus(entity), AttributeModifier.Operation.ADDITION);
    }

    private AttributeModifier getReachModifier(LivingEntity entity) {
        // A flat +2.25 is added to reach, independent of stats.
        return new AttributeModifier(REACH_BONUS_UUID, "Octo-Arms Reach Bonus", 2.25D, AttributeModifier.Operation.ADDITION);
    }

    private AttributeModifier getMiningModifier(LivingEntity entity) {
        // MULTIPLY_TOTAL scales the final mining speed by 1 + 0.5, so a total of 4.0 becomes 6.0.
        return new AttributeModifier(MINING_BONUS_UUID, "Octo-Arms Mining Bonus", 0.5D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    /**
     * The bonus is a base of 2.5 plus 0.001 per doriki point, so 10000 doriki gives 2.5 + 10 =
     * 12.5. It returns 0 rather than the base when the stats capability is absent, which makes the
     * tooltip show +0 in that case.
     */
    public double getBonus(LivingEntity entity) {
        IEntityStats stats = EntityStatsCapability.get(entity).orElse(null);
        if (stats == null) return 0;
        return 2.5D + (stats.getDoriki() * 0.001D);
    }

    /**
     * Check whether the player should be able to unlock this passive.
     */
    private static boolean canUnlock(LivingEntity entity) {
        return hasEightArmStyle(entity);
    }

    /**
     * Public helper method to check if a player has the Eight-Arm fighting style.
     */
    public static boolean hasEightArmStyle(LivingEntity entity) {
        // When the entity has no stats capability, null is passed on to
        // ModValues.hasEightArmStyle.
        IEntityStats stats = EntityStatsCapability.get(entity).orElse(null);
        return ModValues.hasEightArmStyle(stats);
    }

    /**
     * Helper method for abilities to check if they can be used.
     * Returns success if the player has the Eight-Arm style, fail otherwise.
     */
    public static AbilityUseResult canUseEightArmAbility(LivingEntity entity, IAbility ability) {
        // Eight-Arm abilities such as Octo-Gatling register this as a can-use check. The failure
        // carries a literal English message, not a translation key.
        if (hasEightArmStyle(entity)) {
            return AbilityUseResult.success();
        }
        return AbilityUseResult.fail(Component.m_237113_("Requires Eight-Arm Style."));
    }
}
