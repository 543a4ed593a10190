// Stand-in for Minecraft's Player: not the real class; only the members this mod calls.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.HumanoidArm;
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
import net.minecraftforge.event.entity.player.PlayerXpEvent;

/**
 * A player: a name (its UUID made from the name, as offline play does), an inventory whose selected hotbar slot
 * is the main hand, abilities (creative), item cooldowns, experience, stats, and the messages it received, kept
 * in order so that they can be read back. Its tick posts PlayerTickEvent START and END around the living tick,
 * counts down cooldowns, ticks the inventory's items and picks up items and experience orbs it touches.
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
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    /** containerMenu: the open menu, null when none is open */
    @Nullable
    public AbstractContainerMenu f_36096_;
    /** experienceLevel, totalExperience, experienceProgress */
    public int f_36078_;
    public int f_36079_;
    public float f_36080_;
    private float foodExhaustion;
    private boolean spectator;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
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

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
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

    @Override
    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    /** drop: throws the stack in front of the player as an item entity */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        if (stack.m_41619_() || m_9236_() == null || m_9236_().f_46443_) {
            return null;
        }
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        item.m_20256_(m_20154_().m_82490_(0.3));
        m_9236_().m_7967_(item);
        return item;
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

    /** isSpectator */
    @Override
    public boolean m_5833_() {
        return spectator;
    }

    /** Sets creative (instabuild, invulnerable, may fly) or survival. */
    public void setCreative(boolean creative) {
        abilities.f_35937_ = creative;
        abilities.f_35934_ = creative;
        abilities.f_35936_ = creative;
        if (!creative) {
            abilities.f_35935_ = false;
        }
    }

    /** getCooldowns */
    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /** getAttackStrengthScale: attacks always land at full strength here */
    public float m_36403_(float partialTicks) {
        return 1.0F;
    }

    // ---- messages ----

    /** displayClientMessage: kept (chat or action bar alike) */
    public void m_5661_(Component message, boolean actionBar) {
        receivedMessages.add(message);
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) {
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

    // ---- stats, food, experience ----

    /** awardStat */
    public void m_36246_(Stat<?> stat) {
        m_6278_(stat, 1);
    }

    /** awardStat(stat, amount) */
    public void m_6278_(Stat<?> stat, int amount) {
        stats.merge(stat, amount, Integer::sum);
    }

    /** The count of a stat. */
    public int getStat(Stat<?> stat) {
        return stats.getOrDefault(stat, 0);
    }

    /** causeFoodExhaustion */
    public void m_36399_(float exhaustion) {
        if (!abilities.f_35934_ && m_9236_() != null && !m_9236_().f_46443_) {
            foodExhaustion = Math.min(foodExhaustion + exhaustion, 40.0F);
        }
    }

    /** The exhaustion gathered so far. */
    public float getFoodExhaustion() {
        return foodExhaustion;
    }

    /** giveExperiencePoints */
    public void m_6756_(int amount) {
        f_36079_ = Math.max(0, f_36079_ + amount);
        f_36080_ += (float) amount / m_36323_();
        while (f_36080_ >= 1.0F) {
            f_36080_ = (f_36080_ - 1.0F) * m_36323_();
            f_36078_++;
            f_36080_ /= m_36323_();
        }
    }

    /** getXpNeededForNextLevel */
    public int m_36323_() {
        if (f_36078_ >= 30) {
            return 112 + (f_36078_ - 30) * 9;
        }
        return f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    // ---- combat ----

    @Override
    public boolean m_6673_(DamageSource source) {
        if (super.m_6673_(source)) {
            return true;
        }
        return abilities.f_35934_ && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_);
    }

    /** attack: posts AttackEntityEvent (cancelled: no attack), then hits with the attack damage attribute */
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) {
            return;
        }
        if (!target.m_6087_() && !(target instanceof LivingEntity)) {
            return;
        }
        detectEquipmentUpdates();
        float damage = (float) m_21133_(Attributes.f_22281_);
        float knockback = (float) m_21133_(Attributes.f_22282_) + (m_20142_() ? 1.0F : 0.0F);
        ItemStack weapon = m_21205_();
        boolean hurt = target.m_6469_(m_269291_().m_269075_(this), damage);
        if (hurt) {
            if (knockback > 0.0F && target instanceof LivingEntity living) {
                double yaw = Math.toRadians(m_146908_());
                living.m_147240_(knockback * 0.5F, Math.sin(yaw), -Math.cos(yaw));
                m_20256_(m_20184_().m_82542_(0.6, 1.0, 0.6));
                m_6858_(false);
            }
            m_21335_(target);
            if (target instanceof LivingEntity living && !weapon.m_41619_()) {
                weapon.m_41720_().m_7579_(weapon, living, this);
            }
            m_36399_(0.1F);
        }
    }

    /** interactOn: uses the hand on the entity */
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
        if (m_5833_()) {
            return InteractionResult.PASS;
        }
        return entity.m_6096_(this, hand);
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        if (abilities.f_35936_) {
            return false;
        }
        return super.m_142535_(distance, multiplier, source);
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

    @Override
    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        return switch (pose) {
            case CROUCHING -> 1.27F;
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> 0.4F;
            case SLEEPING, DYING -> 0.2F;
            default -> 1.62F;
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
        AABB reach = m_20191_().m_82377_(1.0, 0.5, 1.0);
        for (ItemEntity item : m_9236_().m_6443_(ItemEntity.class, reach, e -> !e.m_213877_())) {
            item.m_6123_(this);
        }
        for (ExperienceOrb orb : m_9236_().m_6443_(ExperienceOrb.class, reach, e -> !e.m_213877_())) {
            if (MinecraftForge.EVENT_BUS.post(new PlayerXpEvent.PickupXp(this, orb))) {
                continue;
            }
            m_6756_(orb.f_20770_);
            orb.m_146870_();
        }
    }

    // ---- saving ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        tag.m_128405_("XpLevel", f_36078_);
        tag.m_128405_("XpTotal", f_36079_);
        tag.m_128350_("XpP", f_36080_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        f_36078_ = tag.m_128451_("XpLevel");
        f_36079_ = tag.m_128451_("XpTotal");
        f_36080_ = tag.m_128457_("XpP");
    }
}
