// Stand-in for Minecraft's LivingEntity: not the real class; only the members this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * An entity with health, attributes, effects, equipment and hands. Its tick posts LivingTickEvent (cancelled: no
 * tick), counts down hurt time, invulnerability and effects, runs its AI step and moves by its motion with gravity
 * and drag. {@link #m_6469_} posts LivingAttackEvent, LivingHurtEvent, LivingDamageEvent and, at 0 health,
 * LivingDeathEvent, honouring cancelling and changed amounts.
 */
public abstract class LivingEntity extends Entity {
    /** yBodyRot, yBodyRotO, yHeadRot, yHeadRotO */
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    /** swinging, swingingArm, swingTime */
    public boolean f_20911_;
    public InteractionHand f_20912_ = InteractionHand.MAIN_HAND;
    public int f_20913_;
    /** hurtTime, hurtDuration */
    public int f_20916_;
    public int f_20917_;
    /** deathTime */
    public int f_20919_;
    /** oAttackAnim, attackAnim */
    public float f_20920_;
    public float f_20921_;
    /** xxa, yya, zza: movement input (sideways, up, forward) */
    public float f_20900_;
    public float f_20901_;
    public float f_20902_;
    /** dead */
    protected boolean f_20890_;
    /** jumping */
    protected boolean f_20899_;
    /** lastHurt: the damage of the last hit, for the invulnerability window */
    protected float f_20898_;
    /** useItem, useItemRemaining */
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    protected int f_20936_;

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final ItemStack[] handItems = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final ItemStack[] armorItems = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    /** the main-hand item whose held modifiers are on the attributes */
    private Item heldModifierItem;
    private float health;
    private float absorptionAmount;
    private float speed;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private boolean usingItem;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable
    private Entity lastHurtMob;

    protected LivingEntity(EntityType<? extends LivingEntity> type, net.minecraft.world.level.Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        if (supplier == null) {
            supplier = this instanceof Player ? Player.m_36340_().m_22265_()
                    : this instanceof Mob ? Mob.m_21552_().m_22265_() : m_21183_().m_22265_();
        }
        this.attributes = new AttributeMap(supplier);
        this.health = m_21233_();
        this.f_20885_ = m_146908_();
        this.f_20883_ = m_146908_();
    }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_)
                .m_22266_(Attributes.f_22285_);
    }

    // ---- health ----

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    /** setHealth: kept between 0 and the max health */
    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    /** getMaxHealth */
    public final float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    /** heal */
    public void m_5634_(float amount) {
        float h = m_21223_();
        if (h > 0.0F) {
            m_21153_(h + amount);
        }
    }

    /** getAbsorptionAmount */
    public float m_6103_() {
        return absorptionAmount;
    }

    /** setAbsorptionAmount */
    public void m_7911_(float amount) {
        this.absorptionAmount = Math.max(0.0F, amount);
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return m_21223_() <= 0.0F;
    }

    /** isAlive: not removed and health above 0 */
    @Override
    public boolean m_6084_() {
        return !m_213877_() && m_21223_() > 0.0F;
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    @Override
    public boolean m_6094_() {
        return m_6084_() && !m_5833_();
    }

    /** getArmorValue */
    public int m_21230_() {
        return (int) Math.floor(m_21133_(Attributes.f_22284_));
    }

    // ---- attributes ----

    /** getAttributes */
    public AttributeMap m_21204_() {
        return attributes;
    }

    /** getAttribute */
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        return attributes.m_22181_(attribute);
    }

    /** getAttributeBaseValue */
    public double m_21172_(Attribute attribute) {
        return attributes.m_22185_(attribute);
    }

    /** getSpeed */
    public float m_6113_() {
        return speed;
    }

    /** setSpeed */
    public void m_7910_(float speed) {
        this.speed = speed;
    }

    // ---- damage ----

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || m_9236_() == null || m_9236_().f_46443_ || m_21224_()) {
            return false;
        }
        if (source.m_269533_(DamageTypeTags.f_268745_) && m_21023_(MobEffects.f_19607_)) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        boolean fullHit = true;
        if (f_19802_ > 10) {
            if (amount <= f_20898_) {
                return false;
            }
            m_6475_(source, amount - f_20898_);
            f_20898_ = amount;
            fullHit = false;
        } else {
            f_20898_ = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20917_ = 10;
            f_20916_ = 10;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity livingAttacker) {
            m_6703_(livingAttacker);
            livingAttacker.m_21335_(this);
        }
        if (fullHit) {
            f_19864_ = true;
            hurtMarked = true;
            Vec3 from = source.m_7270_();
            if (from != null) {
                double dx = from.f_82479_ - m_20185_();
                double dz = from.f_82481_ - m_20189_();
                while (dx * dx + dz * dz < 1.0E-4) {
                    dx = (f_19796_.m_188500_() - f_19796_.m_188500_()) * 0.01;
                    dz = (f_19796_.m_188500_() - f_19796_.m_188500_()) * 0.01;
                }
                m_147240_(0.4, dx, dz);
            }
        }
        if (m_21224_()) {
            m_6667_(source);
        }
        return true;
    }

    /** actuallyHurt: LivingHurtEvent, armour, resistance, absorption, LivingDamageEvent, then the health */
    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) {
            return;
        }
        LivingHurtEvent hurtEvent = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurtEvent)) {
            return;
        }
        amount = hurtEvent.getAmount();
        if (amount <= 0.0F) {
            return;
        }
        float armor = m_21230_();
        if (armor > 0.0F && !source.m_269533_(DamageTypeTags.f_268738_)) {
            float toughness = (float) m_21133_(Attributes.f_22285_);
            float f = 2.0F + toughness / 4.0F;
            float g = Math.max(armor * 0.2F, Math.min(armor - amount / f, 20.0F));
            amount = amount * (1.0F - g / 25.0F);
        }
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null && !source.m_269533_(DamageTypeTags.f_268738_)) {
            int reduced = (resistance.m_19564_() + 1) * 5;
            amount = Math.max(amount * (25 - reduced) / 25.0F, 0.0F);
        }
        float before = amount;
        amount = Math.max(amount - m_6103_(), 0.0F);
        m_7911_(m_6103_() - (before - amount));
        if (amount != 0.0F) {
            LivingDamageEvent damageEvent = new LivingDamageEvent(this, source, amount);
            if (MinecraftForge.EVENT_BUS.post(damageEvent)) {
                return;
            }
            amount = damageEvent.getAmount();
            if (amount <= 0.0F) {
                return;
            }
            m_21153_(m_21223_() - amount);
            if (this instanceof Player player) {
                player.m_36399_(source.m_19377_());
            }
        }
    }

    /** die: posts LivingDeathEvent; unless cancelled the entity is dead (removed 20 ticks later, players stay) */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        if (m_213877_() || f_20890_) {
            return;
        }
        f_20890_ = true;
        f_20919_ = 0;
        m_20124_(Pose.DYING);
    }

    /** tickDeath */
    protected void m_6153_() {
        ++f_20919_;
        if (f_20919_ >= 20 && !m_213877_() && !m_9236_().f_46443_) {
            m_142687_(RemovalReason.KILLED);
        }
    }

    @Override
    public void m_6074_() {
        m_6469_(m_269291_().genericKill(), Float.MAX_VALUE);
    }

    /** knockback: pushed away from (x, z) (the direction the blow came from), less with knockback resistance */
    public void m_147240_(double strength, double x, double z) {
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0.0) {
            return;
        }
        f_19812_ = true;
        double len = Math.sqrt(x * x + z * z);
        if (len < 1.0E-7) {
            return;
        }
        double kx = x / len * strength;
        double kz = z / len * strength;
        Vec3 m = m_20184_();
        m_20334_(m.f_82479_ / 2.0 - kx, m_20096_() ? Math.min(0.4, m.f_82480_ / 2.0 + strength) : m.f_82480_, m.f_82481_ / 2.0 - kz);
    }

    /** causeFallDamage: posts LivingFallEvent (cancelled: none), then takes (distance - 3 - jump boost) x multiplier */
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        distance = event.getDistance();
        multiplier = event.getDamageMultiplier();
        MobEffectInstance jump = m_21124_(MobEffects.f_19603_);
        float boost = jump == null ? 0.0F : jump.m_19564_() + 1;
        int damage = (int) Math.ceil((distance - 3.0F - boost) * multiplier);
        if (damage > 0) {
            m_6469_(source, damage);
            return true;
        }
        return false;
    }

    /** canAttack: a living, damageable target that is not a creative or spectator player */
    public boolean m_6779_(LivingEntity target) {
        if (!target.m_6084_() || target.m_20147_()) {
            return false;
        }
        return !(target instanceof Player player) || !player.m_7500_() && !player.m_5833_();
    }

    /** getLastHurtByMob */
    @Nullable
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    /** setLastHurtByMob */
    public void m_6703_(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    /** getLastHurtByMobTimestamp */
    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    /** getLastHurtMob */
    @Nullable
    public Entity m_21214_() {
        return lastHurtMob;
    }

    /** setLastHurtMob */
    public void m_21335_(Entity entity) {
        this.lastHurtMob = entity;
    }

    // ---- effects ----

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    /** getEffect */
    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() {
        return activeEffects.values();
    }

    /** getActiveEffectsMap */
    public Map<MobEffect, MobEffectInstance> m_21221_() {
        return activeEffects;
    }

    /** canBeAffected */
    public boolean m_7301_(MobEffectInstance instance) {
        return true;
    }

    /** addEffect */
    public boolean m_7292_(MobEffectInstance instance) {
        return m_147207_(instance, null);
    }

    /** addEffect(instance, source): a new effect starts; the same effect merges (stronger or longer wins) */
    public boolean m_147207_(MobEffectInstance instance, @Nullable Entity source) {
        if (!m_7301_(instance)) {
            return false;
        }
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        if (old == null) {
            MobEffectInstance copy = new MobEffectInstance(instance);
            activeEffects.put(instance.m_19544_(), copy);
            m_142540_(copy, source);
            return true;
        }
        int oldAmplifier = old.m_19564_();
        if (old.m_19558_(instance)) {
            if (old.m_19564_() != oldAmplifier) {
                old.m_19544_().m_6386_(this, attributes, oldAmplifier);
                m_142540_(old, source);
            }
            return true;
        }
        return false;
    }

    /** forceAddEffect */
    public void m_147215_(MobEffectInstance instance, @Nullable Entity source) {
        MobEffectInstance old = activeEffects.put(instance.m_19544_(), new MobEffectInstance(instance));
        if (old != null) {
            m_7285_(old);
        }
        m_142540_(activeEffects.get(instance.m_19544_()), source);
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = m_6234_(effect);
        if (removed != null) {
            m_7285_(removed);
            return true;
        }
        return false;
    }

    /** removeEffectNoUpdate */
    @Nullable
    public MobEffectInstance m_6234_(@Nullable MobEffect effect) {
        return activeEffects.remove(effect);
    }

    /** removeAllEffects */
    public boolean m_21219_() {
        if (activeEffects.isEmpty()) {
            return false;
        }
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            activeEffects.remove(instance.m_19544_());
            m_7285_(instance);
        }
        return true;
    }

    /** onEffectAdded */
    protected void m_142540_(MobEffectInstance instance, @Nullable Entity source) {
        instance.m_19544_().m_6385_(this, attributes, instance.m_19564_());
        if (instance.m_19544_() == MobEffects.f_19617_) {
            m_7911_(Math.max(m_6103_(), 4 * (instance.m_19564_() + 1)));
        }
        updateEffectFlags();
    }

    /** onEffectRemoved */
    protected void m_7285_(MobEffectInstance instance) {
        instance.m_19544_().m_6386_(this, attributes, instance.m_19564_());
        if (instance.m_19544_() == MobEffects.f_19617_) {
            m_7911_(m_6103_() - 4 * (instance.m_19564_() + 1));
        }
        updateEffectFlags();
    }

    private void updateEffectFlags() {
        m_6842_(m_21023_(MobEffects.f_19609_));
        m_146915_(m_21023_(MobEffects.f_19619_));
    }

    /** tickEffects: each effect acts and counts down; run-out ones are removed */
    protected void m_21217_() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(instance.m_19544_()) != instance) {
                continue;
            }
            if (!instance.m_19552_(this)) {
                activeEffects.remove(instance.m_19544_());
                m_7285_(instance);
            }
        }
    }

    // ---- equipment and hands ----

    /** detectEquipmentUpdates (main hand): the modifiers of the item held move with it (a weapon's damage and speed) */
    public void detectEquipmentUpdates() {
        Item held = m_21205_().m_41720_();
        if (held != heldModifierItem) {
            if (heldModifierItem != null) {
                heldModifierItem.getHeldModifiers().forEach((attribute, modifier) -> { if (m_21051_(attribute) != null) m_21051_(attribute).m_22130_(modifier); });
            }
            held.getHeldModifiers().forEach((attribute, modifier) -> { if (m_21051_(attribute) != null) m_21051_(attribute).m_22118_(modifier); });
            heldModifierItem = held;
        }
    }

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? handItems[slot.m_20749_()] : armorItems[slot.m_20749_()];
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) {
            handItems[slot.m_20749_()] = stack;
        } else {
            armorItems[slot.m_20749_()] = stack;
        }
    }

    /** getArmorSlots */
    public Iterable<ItemStack> m_6168_() {
        List<ItemStack> out = new ArrayList<>();
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD}) {
            out.add(m_6844_(slot));
        }
        return out;
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    /** isHolding */
    public boolean m_21055_(Item item) {
        return m_21205_().m_41720_() == item || m_21206_().m_41720_() == item;
    }

    /** getMainArm */
    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    /** broadcastBreakEvent(hand): only the break sound and particles */
    public void m_21190_(InteractionHand hand) {
    }

    /** broadcastBreakEvent(slot) */
    public void m_21166_(EquipmentSlot slot) {
    }

    // ---- using items ----

    /** startUsingItem: starts using the hand's item for its use duration */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && !m_6117_()) {
            f_20935_ = stack;
            f_20936_ = stack.m_41720_().m_8105_(stack);
            usedHand = hand;
            usingItem = true;
        }
    }

    /** isUsingItem */
    public boolean m_6117_() {
        return usingItem;
    }

    /** getUseItem */
    public ItemStack m_21211_() {
        return f_20935_;
    }

    /** getUsedItemHand */
    public InteractionHand m_7655_() {
        return usedHand;
    }

    /** getUseItemRemainingTicks */
    public int m_21212_() {
        return f_20936_;
    }

    /** getTicksUsingItem */
    public int m_21252_() {
        return m_6117_() ? f_20935_.m_41720_().m_8105_(f_20935_) - f_20936_ : 0;
    }

    /** releaseUsingItem: the item's releaseUsing, then stop */
    public void m_21253_() {
        if (!f_20935_.m_41619_()) {
            f_20935_.m_41720_().m_5551_(f_20935_, m_9236_(), this, f_20936_);
        }
        m_5810_();
    }

    /** stopUsingItem */
    public void m_5810_() {
        f_20935_ = ItemStack.f_41583_;
        f_20936_ = 0;
        usingItem = false;
    }

    /** updatingUsingItem: the item's onUseTick while held; stops when it runs out or leaves the hand */
    protected void m_142106_() {
        if (!m_6117_()) {
            return;
        }
        if (m_21120_(usedHand) != f_20935_) {
            m_5810_();
            return;
        }
        f_20935_.m_41720_().m_5929_(m_9236_(), this, f_20935_, f_20936_);
        if (--f_20936_ <= 0) {
            m_5810_();
        }
    }

    // ---- swinging, jumping, looking ----

    /** swing */
    public void m_6674_(InteractionHand hand) {
        m_21011_(hand, false);
    }

    /** swing(hand, updateSelf) */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        if (!f_20911_ || f_20913_ >= 3 || f_20913_ < 0) {
            f_20913_ = -1;
            f_20911_ = true;
            f_20912_ = hand;
        }
    }

    /** updateSwingTime */
    protected void m_21203_() {
        if (f_20911_) {
            ++f_20913_;
            if (f_20913_ >= 6) {
                f_20913_ = 0;
                f_20911_ = false;
            }
        } else {
            f_20913_ = 0;
        }
        f_20921_ = f_20913_ / 6.0F;
    }

    /** setJumping */
    public void m_6862_(boolean jumping) {
        this.f_20899_ = jumping;
    }

    /** getJumpPower */
    protected float m_6118_() {
        return 0.42F;
    }

    /** jumpFromGround */
    public void m_6135_() {
        MobEffectInstance jump = m_21124_(MobEffects.f_19603_);
        double power = m_6118_() + (jump == null ? 0.0 : 0.1F * (jump.m_19564_() + 1));
        Vec3 m = m_20184_();
        m_20334_(m.f_82479_, power, m.f_82481_);
        if (m_20142_()) {
            double yaw = Math.toRadians(m_146908_());
            m_20256_(m_20184_().m_82520_(-Math.sin(yaw) * 0.2, 0.0, Math.cos(yaw) * 0.2));
        }
        f_19812_ = true;
    }

    @Override
    public float m_6080_() {
        return f_20885_;
    }

    @Override
    public void m_5616_(float yHeadRot) {
        this.f_20885_ = yHeadRot;
    }

    /** hasLineOfSight: no block between the two eyes */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) {
            return false;
        }
        Vec3 from = m_146892_();
        Vec3 to = other.m_146892_();
        if (to.m_82554_(from) > 128.0) {
            return false;
        }
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    // ---- tick ----

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) {
            return;
        }
        super.m_8119_();
        detectEquipmentUpdates();
        m_142106_();
        if (!m_213877_()) {
            m_8107_();
        }
        if (!(this instanceof Mob)) {
            f_20885_ = m_146908_();
        }
        f_20883_ = f_20885_;
        syncAliases();
    }

    @Override
    public void m_6075_() {
        f_20920_ = f_20921_;
        f_20886_ = f_20885_;
        f_20884_ = f_20883_;
        super.m_6075_();
        if (f_20916_ > 0) {
            --f_20916_;
        }
        if (m_21223_() > m_21233_()) {
            m_21153_(m_21233_());
        }
        if (f_20890_ && m_21224_()) {
            m_6153_();
        }
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) {
            lastHurtByMob = null;
        }
        m_21217_();
    }

    /** aiStep: jumping, the AI (server side), then travel by the movement input */
    public void m_8107_() {
        Vec3 m = m_20184_();
        m_20334_(Math.abs(m.f_82479_) < 0.003 ? 0.0 : m.f_82479_, Math.abs(m.f_82480_) < 0.003 ? 0.0 : m.f_82480_,
                Math.abs(m.f_82481_) < 0.003 ? 0.0 : m.f_82481_);
        if (m_21224_()) {
            f_20899_ = false;
            f_20900_ = 0.0F;
            f_20902_ = 0.0F;
        } else if (!m_9236_().f_46443_) {
            m_6140_();
        }
        if (f_20899_ && m_20096_()) {
            m_6135_();
        }
        m_21203_();
        Entity vehicle = m_20202_();
        if (vehicle != null) {
            m_20256_(Vec3.f_82478_);
            m_183634_();
            vehicle.m_7332_(this);
            return;
        }
        m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }

    /** serverAiStep: mobs run their goals here */
    protected void m_6140_() {
    }

    /**
     * travel: the input pushes along the facing, then the entity moves by its motion; afterwards gravity
     * (0.08, 0.01 falling with Slow Falling; Levitation lifts instead) and drag (0.98 up/down, 0.91 sideways,
     * 0.546 on the ground).
     */
    public void m_7023_(Vec3 input) {
        boolean falling = m_20184_().f_82480_ <= 0.0;
        double gravity = 0.08;
        if (falling && m_21023_(MobEffects.f_19591_)) {
            gravity = 0.01;
            m_183634_();
        }
        float friction = m_20096_() ? 0.6F * 0.91F : 0.91F;
        float moveSpeed = m_20096_() ? m_6113_() : 0.02F;
        m_19920_(moveSpeed, input);
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 m = m_20184_();
        double y = m.f_82480_;
        MobEffectInstance levitation = m_21124_(MobEffects.f_19620_);
        if (levitation != null) {
            y += (0.05 * (levitation.m_19564_() + 1) - y) * 0.2;
            m_183634_();
        } else if (!m_20068_()) {
            y -= gravity;
        }
        m_20334_(m.f_82479_ * friction, y * 0.98, m.f_82481_ * friction);
    }

    /** moveRelative: adds the input, turned to the entity's facing and scaled by the speed, to the motion */
    public void m_19920_(float speed, Vec3 input) {
        double lengthSqr = input.m_82556_();
        if (lengthSqr < 1.0E-7) {
            return;
        }
        Vec3 v = (lengthSqr > 1.0 ? input.m_82541_() : input).m_82490_(speed);
        double yaw = Math.toRadians(m_146908_());
        double sin = Math.sin(yaw);
        double cos = Math.cos(yaw);
        m_20256_(m_20184_().m_82520_(v.f_82479_ * cos - v.f_82481_ * sin, v.f_82480_, v.f_82481_ * cos + v.f_82479_ * sin));
    }

    // ---- saving ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", m_21223_());
        tag.m_128350_("AbsorptionAmount", m_6103_());
        tag.m_128405_("HurtTime", f_20916_);
        tag.m_128405_("DeathTime", f_20919_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) {
            this.health = tag.m_128457_("Health");
        }
        m_7911_(tag.m_128457_("AbsorptionAmount"));
        f_20916_ = tag.m_128451_("HurtTime");
        f_20919_ = tag.m_128451_("DeathTime");
    }
}
