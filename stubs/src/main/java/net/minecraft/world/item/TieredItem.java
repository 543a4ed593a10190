// Stand-in for Minecraft's TieredItem: not the real class; only the members this mod calls.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * A weapon of a tier: it takes the tier's durability unless the properties give one, adds its damage and speed
 * while held in the main hand, and each hit wears it.
 */
public class TieredItem extends Item {
    private final float attackDamage;
    private final float attackSpeed;
    private final int wearPerHit;

    protected TieredItem(Tier tier, float attackDamageModifier, float attackSpeed, int wearPerHit, Item.Properties properties) {
        super(properties.maxDamage > 0 ? properties : properties.m_41503_(tier.getUses()));
        this.attackDamage = attackDamageModifier + tier.getAttackDamageBonus();
        this.attackSpeed = attackSpeed;
        this.wearPerHit = wearPerHit;
    }

    protected float attackDamage() {
        return attackDamage;
    }

    /**
     * The tier gives no repair ingredient here, so repair stays false; Minecraft's TieredItem
     * accepts the tier's ingredient.
     */
    @Override
    public Map<Attribute, AttributeModifier> getHeldModifiers() {
        return weaponModifiers(attackDamage, attackSpeed);
    }

    /** hurtEnemy: a hit wears the weapon. */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(wearPerHit, attacker, e -> e.m_21190_(InteractionHand.MAIN_HAND));
        return true;
    }
}
