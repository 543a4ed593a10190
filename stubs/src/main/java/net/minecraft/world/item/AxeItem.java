// Stand-in for Minecraft's AxeItem: not the real class; only the members this mod calls.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class AxeItem extends TieredItem {
    private final float attackDamage;
    private final float attackSpeed;

    public AxeItem(Tier tier, float attackDamageModifier, float attackSpeed, Item.Properties properties) {
        super(tier, properties);
        this.attackDamage = attackDamageModifier + tier.getAttackDamageBonus();
        this.attackSpeed = attackSpeed;
    }

    /** held in the main hand, the axe adds its damage and speed */
    @Override
    public Map<Attribute, AttributeModifier> getHeldModifiers() {
        return weaponModifiers(attackDamage, attackSpeed);
    }

    public float getAttackDamage() {
        return attackDamage;
    }

    /** hurtEnemy: a hit wears the axe by two. */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(2, attacker, e -> e.m_21190_(InteractionHand.MAIN_HAND));
        return true;
    }
}
