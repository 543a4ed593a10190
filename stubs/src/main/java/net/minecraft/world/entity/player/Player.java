// Stand-in for Minecraft's Player: not the real class; only the members this mod calls.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;

/**
 * A player: a name (its UUID made from the name), an inventory whose selected hotbar slot is the main hand,
 * abilities (creative), item cooldowns, and the messages it received, kept in order so that they can be read back.
 * Its tick posts PlayerTickEvent START and END around the living tick, counts down cooldowns, ticks the inventory's
 * items and picks up items and experience orbs it touches.
 */
public abstract class Player extends LivingEntity {
    private static final EntityDimensions STANDING = EntityDimensions.m_20395_(0.6F, 1.8F);
    private static final EntityDimensions CROUCHING = EntityDimensions.m_20395_(0.6F, 1.5F);
    private static final EntityDimensions LOW = EntityDimensions.m_20395_(0.6F, 0.6F);
    private static final EntityDimensions SLEEPING = EntityDimensions.m_20398_(0.2F, 0.2F);

    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final List<Component> receivedMessages = new ArrayList<>();
    /** containerMenu: the open menu, null when none is open */
    @Nullable
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        // Minecraft's offline UUID hashes "OfflinePlayer:" plus the name, so these ids differ from
        // it.
        this.uuid = UUID.nameUUIDFromBytes(("player " + name).getBytes(StandardCharsets.UTF_8));
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_()
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.1)
                .m_22266_(Attributes.f_22283_)
                .m_22266_(Attributes.f_22286_);
    }

    // ---- identity ----

    /** getScoreboardName */
    public String m_6302_() {
        return name;
    }

    // ---- inventory and equipment ----

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    // ---- abilities, modes, cooldowns ----

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** isCreative */
    public boolean m_7500_() {
        return abilities.f_35937_;
    }

    /** getCooldowns */
    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    // ---- messages ----

    /** displayClientMessage: kept (chat or action bar alike) */
    public void m_5661_(Component message, boolean actionBar) {
        receivedMessages.add(message);
    }

    /** The messages this player received, oldest first. */
    public List<Component> getReceivedMessages() {
        return Collections.unmodifiableList(receivedMessages);
    }

    /** Forgets the messages received so far. */
    public void clearReceivedMessages() {
        receivedMessages.clear();
    }

    // ---- stats and hunger ----

    /** awardStat: no stats are kept here (nothing reads them) */
    public void m_36246_(Stat<?> stat) {
    }

    /** causeFoodExhaustion: no hunger here (nothing reads it) */
    public void m_36399_(float exhaustion) {
    }

    // ---- combat ----

    /**
     * attack: posts AttackEntityEvent (cancelled: no attack), then hits the target with the attack damage
     * attribute (the held item's modifiers on it); a hit pushes the target away as any hit does, and the weapon
     * learns of it.
     */
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) {
            return;
        }
        if (!target.m_6087_()) {
            return;
        }
        detectEquipmentUpdates();
        ItemStack weapon = m_21205_();
        // Damage is the bare attribute, with no attack-strength scaling, criticals, enchantment
        // bonus or sweep as in Minecraft.
        boolean hit = target.m_6469_(m_269291_().m_269075_(this), (float) m_21133_(Attributes.f_22281_));
        if (hit && target instanceof LivingEntity living && !weapon.m_41619_()) {
            weapon.m_41720_().m_7579_(weapon, living, this);
        }
    }

    /** interactOn: uses the hand on the entity */
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, entity));
        return entity.m_6096_(this, hand);
    }

    /** tickDeath: a dead player stays in the level (until the host respawns it) */
    @Override
    protected void m_6153_() {
        ++f_20919_;
    }

    // ---- size ----

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return switch (pose) {
            case CROUCHING -> CROUCHING;
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> LOW;
            case SLEEPING, DYING -> SLEEPING;
            default -> STANDING;
        };
    }

    // ---- tick ----

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        cooldowns.tick();
        if (!m_21224_()) {
            m_20124_(m_6144_() ? Pose.CROUCHING : Pose.STANDING);
            inventory.m_36068_();
            if (!m_9236_().f_46443_) {
                touchItems();
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    private void touchItems() {
        // Reach grows 0.5 on every axis; Minecraft inflates 1.0 sideways and 0.5 up and down.
        AABB reach = m_20191_().m_82400_(0.5);
        for (ItemEntity item : m_9236_().m_6443_(ItemEntity.class, reach, e -> !e.m_213877_())) {
            item.m_6123_(this);
        }
        for (ExperienceOrb orb : m_9236_().m_6443_(ExperienceOrb.class, reach, e -> !e.m_213877_())) {
            if (MinecraftForge.EVENT_BUS.post(new PlayerXpEvent.PickupXp(this, orb))) {
                continue;
            }
            // The orb is only discarded; unlike Minecraft's orb touch, no experience is given.
            orb.m_146870_();
        }
    }
}
