// Stand-in for Minecraft's SwordItem: not the real class; only the members this mod calls.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class SwordItem extends TieredItem {
    private final float attackDamage;
    private final float attackSpeed;

    public SwordItem(Tier tier, int attackDamageModifier, float attackSpeed, Item.Properties properties) {
        super(tier, properties);
        this.attackDamage = attackDamageModifier + tier.getAttackDamageBonus();
        this.attackSpeed = attackSpeed;
    }

    /** held in the main hand, the sword adds its damage and speed */
    @Override
    public Map<Attribute, AttributeModifier> getHeldModifiers() {
        return weaponModifiers(attackDamage, attackSpeed);
    }

    /** getDamage: the damage the sword adds to a hit. */
    public float m_43299_() {
        return attackDamage;
    }

    /** hurtEnemy: a hit wears the sword by one. */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(1, attacker, e -> e.m_21190_(InteractionHand.MAIN_HAND));
        return true;
    }
}
