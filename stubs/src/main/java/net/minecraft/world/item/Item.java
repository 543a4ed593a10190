// Stand-in for Minecraft's Item: not the real class; only the members this mod calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

/** A kind of item: its properties and the hooks that items override. */
public class Item implements ItemLike {
    private static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int maxStackSize;
    private final int maxDamage;
    /** The holder that carries the item's tags (bound through Holder.Reference#m_205769_; Items binds the vanilla ones). */
    private final Holder.Reference<Item> builtInRegistryHolder = new Holder.Reference<>(null, this);
    private String descriptionId;

    static {
        // Loading any item loads the vanilla items, so that they are in ForgeRegistries.ITEMS (AIR is its default).
        Items.bootstrap();
    }

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }

    /** The item placing the given block (a BlockItem registers itself here), or AIR. */
    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.f_41852_);
    }

    static void registerBlockItem(Block block, Item item) {
        BY_BLOCK.putIfAbsent(block, item);
    }

    /** asItem */
    @Override
    public Item m_5456_() {
        return this;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public boolean canBeDepleted() {
        return maxDamage > 0;
    }

    public Holder.Reference<Item> builtInRegistryHolder() {
        return builtInRegistryHolder;
    }

    /** The registry id (ForgeRegistries.ITEMS), or null when not registered. */
    @Nullable
    public ResourceLocation getId() {
        return ForgeRegistries.ITEMS.getKey(this);
    }

    /** getDescriptionId: "item.<namespace>.<path>" from the registry id. */
    public String m_5524_() {
        if (descriptionId == null) {
            ResourceLocation id = getId();
            if (id == null) {
                return "item.unregistered";
            }
            descriptionId = "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    /** getName: the translatable name of a stack of this item. */
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5524_());
    }

    /** use: right click in the air; passes by default. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** useOn: right click on a block; passes by default. */
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** onUseTick: each tick while the item is being used. */
    public void m_5929_(Level level, LivingEntity living, ItemStack stack, int remainingUseDuration) {
    }

    /** releaseUsing: the user lets go before the use duration ends. */
    public void m_5551_(ItemStack stack, Level level, LivingEntity living, int timeLeft) {
    }

    /** getUseDuration: 0 means the item is not used over time. */
    public int m_8105_(ItemStack stack) {
        return 0;
    }

    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    /** inventoryTick: each tick while in an entity's inventory. */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
    }

    /** appendHoverText: adds tooltip lines. */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** hurtEnemy: the attacker hit the target with this stack; true when the item reacted. */
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    /** The ids of the attack damage and speed modifiers that a weapon held in the main hand adds. */
    protected static final UUID HELD_DAMAGE_ID = UUID.nameUUIDFromBytes("held item attack damage".getBytes());
    protected static final UUID HELD_SPEED_ID = UUID.nameUUIDFromBytes("held item attack speed".getBytes());

    /** The attribute modifiers the item adds while held in the main hand (a weapon's damage and speed); none by default. */
    public Map<Attribute, AttributeModifier> getHeldModifiers() {
        return Map.of();
    }

    /** A weapon's held modifiers: its damage and its speed, each added to the holder's attribute. */
    protected static Map<Attribute, AttributeModifier> weaponModifiers(double damage, double speed) {
        return Map.of(Attributes.f_22281_, new AttributeModifier(HELD_DAMAGE_ID, "Weapon modifier", damage, AttributeModifier.Operation.ADDITION),
                Attributes.f_22283_, new AttributeModifier(HELD_SPEED_ID, "Weapon modifier", speed, AttributeModifier.Operation.ADDITION));
    }

    /** isValidRepairItem */
    public boolean m_6832_(ItemStack toRepair, ItemStack repair) {
        return false;
    }

    /** Forge: hands the client extensions (renderers) of this item to the consumer; none by default. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    @Override
    public String toString() {
        ResourceLocation id = getId();
        return id == null ? getClass().getSimpleName() : id.m_135815_();
    }

    /** The properties an item is built with. */
    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;

        /** stacksTo */
        public Properties m_41487_(int size) {
            // No check is made here; Minecraft's stacksTo throws when a durability is already set.
            this.maxStackSize = size;
            return this;
        }

        /** durability: the item can take this much damage and no longer stacks. */
        public Properties m_41503_(int durability) {
            this.maxDamage = durability;
            this.maxStackSize = 1;
            return this;
        }

        /** rarity */
        public Properties m_41497_(Rarity rarity) {
            // The rarity is dropped in this stub; Minecraft's Properties keeps it for the colour
            // of the item's name.
            return this;
        }
    }
}
