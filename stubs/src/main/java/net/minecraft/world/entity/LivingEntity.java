// Stand-in for Minecraft's LivingEntity: not the real class; only the members this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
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
 * tick), counts down the hurt flash and the effects, runs its AI and moves by its motion. {@link #m_6469_} posts
 * LivingAttackEvent, LivingHurtEvent, LivingDamageEvent and, at 0 health, LivingDeathEvent, honouring cancelling
 * and changed amounts.
 *
 * <p>The numbers below are this stand-in's own simple rules, not the game's.
 */
public abstract class LivingEntity extends Entity {
    /** Ticks after a fresh hit during which a new hit only counts for what it has beyond the last one. */
    private static final int HURT_WINDOW = 10;
    /** How fast (blocks per tick) a fresh hit pushes the entity away from where it came from. */
    private static final double HIT_PUSH = 0.3;
    /** Each level of Resistance takes this share off the damage; four levels or more take it all. */
    private static final float RESISTANCE_PER_LEVEL = 0.25F;
    /** Falls of up to this many blocks are harmless; each whole block beyond costs one point. */
    private static final float SAFE_FALL = 4.0F;
    /** Ticks a dead body stays in the level before it is removed. */
    private static final int BODY_TICKS = 10;
    /** Ticks an arm swing lasts. */
    private static final int SWING_TICKS = 8;
    /** Upward speed of a jump; each level of Jump Boost adds a quarter of it. */
    private static final double JUMP_SPEED = 0.45;
    /** Taken off the upward speed every tick. */
    private static final double GRAVITY = 0.07;
    /** Share of its motion an entity keeps from one tick to the next. */
    private static final double DRAG = 0.9;
    /** On the ground the sideways motion keeps only this share more (friction). */
    private static final double GROUND_GRIP = 0.5;
    /** Levitation lifts this fast per level; Slow Falling lets the entity fall at most this fast. */
    private static final double LEVITATION_SPEED = 0.1;
    private static final double SLOW_FALL_SPEED = 0.1;

    /** yBodyRot, yHeadRot, yHeadRotO */
    public float f_20883_;
    public float f_20885_;
    public float f_20886_;
    /** swinging, and attackAnim: how far the swing is, 0 to 1 */
    public boolean f_20911_;
    public float f_20921_;
    /** hurtTime: ticks left of the hurt flash */
    public int f_20916_;
    /** deathTime: ticks since death */
    public int f_20919_;
    /** xxa, yya, zza: movement input (sideways, up, forward) */
    public float f_20900_;
    public float f_20901_;
    public float f_20902_;

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /** the main-hand item whose held modifiers are on the attributes */
    private Item heldModifierItem;
    private float health;
    private float speed;
    private boolean dead;
    private int swingTime;
    /** the damage of the hit that opened the hurt window */
    private float lastHurt;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;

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
                .m_22266_(Attributes.f_22279_);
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

    /** heal: only the living heal */
    public void m_5634_(float amount) {
        // No LivingHealEvent is posted here, unlike Forge, where handlers can change or cancel the
        // amount.
        if (m_21223_() > 0.0F) {
            m_21153_(m_21223_() + amount);
        }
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

    /** isPickable: attacks and projectiles can hit it while it is in the level */
    @Override
    public boolean m_6087_() {
        return !m_213877_();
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

    /** setSpeed: how fast the movement input moves it */
    public void m_7910_(float speed) {
        this.speed = speed;
    }

    // ---- damage ----

    /**
     * hurt: nothing on the client, to the dead or to the out-of-reach; Fire Resistance keeps fire off. Then
     * LivingAttackEvent (cancelled: no hit). A fresh hit opens the hurt window and pushes the entity away from where
     * it came from; within the window a hit only counts for what it has beyond the one that opened it. The damage
     * goes through {@link #takeDamage}; at 0 health the entity dies.
     */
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
        boolean fresh = f_19802_ <= 0;
        if (fresh) {
            lastHurt = amount;
            f_19802_ = HURT_WINDOW;
            f_20916_ = HURT_WINDOW;
            takeDamage(source, amount);
        } else {
            if (amount <= lastHurt) {
                return false;
            }
            float beyond = amount - lastHurt;
            lastHurt = amount;
            takeDamage(source, beyond);
        }
        if (source.m_7639_() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = f_19797_;
        }
        if (fresh) {
            f_19864_ = true;
            hurtMarked = true;
            Vec3 from = source.m_7270_();
            if (from != null) {
                m_147240_(HIT_PUSH, from.f_82479_ - m_20185_(), from.f_82481_ - m_20189_());
            }
        }
        if (m_21224_()) {
            die(source);
        }
        return true;
    }

    /**
     * LivingHurtEvent (cancelled or nothing left: no damage), then Resistance, then LivingDamageEvent (cancelled or
     * nothing left: no damage); what remains comes off the health.
     */
    private void takeDamage(DamageSource source, float amount) {
        LivingHurtEvent hurtEvent = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurtEvent) || hurtEvent.getAmount() <= 0.0F) {
            return;
        }
        amount = hurtEvent.getAmount();
        MobEffectInstance resistance = activeEffects.get(MobEffects.f_19606_);
        if (resistance != null && !source.m_269533_(DamageTypeTags.f_268738_)) {
            int levels = resistance.m_19564_() + 1;
            amount *= Math.max(0.0F, 1.0F - RESISTANCE_PER_LEVEL * levels);
        }
        if (amount <= 0.0F) {
            return;
        }
        LivingDamageEvent damageEvent = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damageEvent) || damageEvent.getAmount() <= 0.0F) {
            return;
        }
        m_21153_(m_21223_() - damageEvent.getAmount());
    }

    /** LivingDeathEvent; unless it is cancelled the entity is dead and lies down (removed after a while, players stay) */
    private void die(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        if (m_213877_() || dead) {
            return;
        }
        // No loot, experience or death message here, unlike Minecraft.
        dead = true;
        f_20919_ = 0;
        m_20124_(Pose.DYING);
    }

    /** tickDeath: counts the ticks since death and removes the body after a while */
    protected void m_6153_() {
        ++f_20919_;
        if (f_20919_ >= BODY_TICKS && !m_213877_() && !m_9236_().f_46443_) {
            m_142687_(RemovalReason.KILLED);
        }
    }

    /** knockback: pushed at the given speed away from the direction (x, z) the blow came from */
    public void m_147240_(double strength, double x, double z) {
        double length = Math.sqrt(x * x + z * z);
        if (strength <= 0.0 || length < 1.0E-6) {
            return;
        }
        // No LivingKnockBackEvent and no knockback resistance here, unlike Forge, which posts the
        // event and scales the push by that attribute.
        m_20256_(m_20184_().m_82520_(-x / length * strength, 0.0, -z / length * strength));
    }

    /** causeFallDamage: posts LivingFallEvent (cancelled: none); past a safe height, a point per block times the multiplier */
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        float damage = (float) Math.floor(event.getDistance() - SAFE_FALL) * event.getDamageMultiplier();
        if (damage <= 0.0F) {
            return false;
        }
        m_6469_(source, damage);
        return true;
    }

    /** canAttack: a target that is alive and not a creative player */
    public boolean m_6779_(LivingEntity target) {
        return target.m_6084_() && !(target instanceof Player player && player.m_7500_());
    }

    /** getLastHurtByMob: the last living attacker, while it lives */
    @Nullable
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    /** getLastHurtByMobTimestamp: the tick count when it hit */
    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    /** setLastHurtMob: told what this entity hit; nothing here asks it back */
    public void m_21335_(Entity entity) {
    }

    // ---- effects ----

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() {
        return activeEffects.values();
    }

    /** addEffect */
    public boolean m_7292_(MobEffectInstance instance) {
        return m_147207_(instance, null);
    }

    /** addEffect(instance, source): a new effect starts (as a copy); on the same effect the stronger or longer one wins */
    public boolean m_147207_(MobEffectInstance instance, @Nullable Entity source) {
        // No MobEffectEvent is posted here, unlike Forge, whose handlers can refuse the effect.
        MobEffect effect = instance.m_19544_();
        MobEffectInstance old = activeEffects.get(effect);
        if (old == null) {
            MobEffectInstance copy = new MobEffectInstance(instance);
            activeEffects.put(effect, copy);
            onEffectAdded(copy);
            return true;
        }
        int oldAmplifier = old.m_19564_();
        if (!old.m_19558_(instance)) {
            return false;
        }
        if (old.m_19564_() != oldAmplifier) {
            effect.m_6386_(this, attributes, oldAmplifier);
            onEffectAdded(old);
        }
        return true;
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        // No MobEffectEvent.Remove is posted here; in Forge a handler can cancel the removal.
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) {
            return false;
        }
        onEffectRemoved(removed);
        return true;
    }

    /** removeAllEffects */
    public boolean m_21219_() {
        if (activeEffects.isEmpty()) {
            return false;
        }
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) {
            m_21195_(effect);
        }
        return true;
    }

    private void onEffectAdded(MobEffectInstance instance) {
        instance.m_19544_().m_6385_(this, attributes, instance.m_19564_());
        m_6842_(m_21023_(MobEffects.f_19609_));
    }

    private void onEffectRemoved(MobEffectInstance instance) {
        instance.m_19544_().m_6386_(this, attributes, instance.m_19564_());
        m_6842_(m_21023_(MobEffects.f_19609_));
    }

    /** each effect acts and counts down; the ones that ran out go */
    private void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(instance.m_19544_()) == instance && !instance.m_19552_(this)) {
                m_21195_(instance.m_19544_());
            }
        }
    }

    // ---- equipment and hands ----

    /** detectEquipmentUpdates (main hand): the modifiers of the item held move with it (a weapon's damage and speed) */
    public void detectEquipmentUpdates() {
        Item held = m_21205_().m_41720_();
        if (held != heldModifierItem) {
            if (heldModifierItem != null) {
                heldModifierItem.getHeldModifiers().forEach((attribute, modifier) -> m_21051_(attribute).m_22130_(modifier));
            }
            held.getHeldModifiers().forEach((attribute, modifier) -> m_21051_(attribute).m_22118_(modifier));
            heldModifierItem = held;
        }
    }

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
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

    /** getMainArm */
    public HumanoidArm m_5737_() {
        // Always RIGHT here; in Minecraft left-handed mobs, and players who choose left, give
        // LEFT.
        return HumanoidArm.RIGHT;
    }

    /** broadcastBreakEvent(hand): only the break sound and particles */
    public void m_21190_(InteractionHand hand) {
    }

    // ---- using items: nothing here starts using an item over time, so nothing is ever in use ----

    /** getUseItem */
    public ItemStack m_21211_() {
        // Minecraft returns the item being eaten or drawn.
        return ItemStack.f_41583_;
    }

    /** getUsedItemHand */
    public InteractionHand m_7655_() {
        return InteractionHand.MAIN_HAND;
    }

    /** stopUsingItem */
    public void m_5810_() {
    }

    // ---- swinging, jumping, looking ----

    /** swing: starts the arm swing over */
    public void m_6674_(InteractionHand hand) {
        f_20911_ = true;
        swingTime = 0;
    }

    private void updateSwing() {
        if (f_20911_ && ++swingTime >= SWING_TICKS) {
            f_20911_ = false;
            swingTime = 0;
        }
        f_20921_ = swingTime / (float) SWING_TICKS;
    }

    /** jumpFromGround */
    public void m_6135_() {
        MobEffectInstance boost = activeEffects.get(MobEffects.f_19603_);
        int levels = boost == null ? 0 : boost.m_19564_() + 1;
        Vec3 m = m_20184_();
        // No LivingJumpEvent is posted here, unlike Forge.
        m_20334_(m.f_82479_, JUMP_SPEED * (1.0 + 0.25 * levels), m.f_82481_);
    }

    @Override
    public float m_6080_() {
        return f_20885_;
    }

    @Override
    public void m_5616_(float yHeadRot) {
        this.f_20885_ = yHeadRot;
    }

    /** hasLineOfSight: in the same level, and no block between the two pairs of eyes */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) {
            return false;
        }
        // No distance limit here, unlike Minecraft, which gives false beyond 128 blocks.
        ClipContext ray = new ClipContext(m_146892_(), other.m_146892_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);
        return m_9236_().m_45547_(ray).m_6662_() == HitResult.Type.MISS;
    }

    // ---- tick ----

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) {
            return;
        }
        super.m_8119_();
        detectEquipmentUpdates();
        if (!m_213877_()) {
            aiStep();
        }
        if (!(this instanceof Mob)) {
            f_20885_ = m_146908_();
        }
        f_20883_ = f_20885_;
        syncAliases();
    }

    @Override
    public void m_6075_() {
        f_20886_ = f_20885_;
        super.m_6075_();
        if (f_20916_ > 0) {
            --f_20916_;
        }
        if (m_21223_() > m_21233_()) {
            m_21153_(m_21233_());
        }
        if (dead && m_21224_()) {
            m_6153_();
        }
        if (lastHurtByMob != null && !lastHurtByMob.m_6084_()) {
            lastHurtByMob = null;
        }
        tickEffects();
    }

    /** the AI (server side, while alive), the swing, then riding or moving */
    private void aiStep() {
        if (m_21224_()) {
            f_20900_ = 0.0F;
            f_20901_ = 0.0F;
            f_20902_ = 0.0F;
        } else if (!m_9236_().f_46443_) {
            m_6140_();
        }
        updateSwing();
        Entity vehicle = m_20202_();
        if (vehicle != null) {
            m_20256_(Vec3.f_82478_);
            m_183634_();
            vehicle.m_7332_(this);
            return;
        }
        travel();
    }

    /** serverAiStep: mobs run their goals here */
    protected void m_6140_() {
    }

    /**
     * On the ground the movement input (at most 1 long) pushes along the facing at the entity's speed; then it moves
     * by its motion. Afterwards gravity pulls (Levitation lifts instead; Slow Falling caps the fall and keeps it
     * harmless) and the motion drags, more sideways on the ground.
     */
    private void travel() {
        if (m_20096_()) {
            Vec3 input = new Vec3(f_20900_, f_20901_, f_20902_);
            if (input.m_82556_() > 1.0) {
                input = input.m_82541_();
            }
            double yaw = Math.toRadians(m_146908_());
            double sin = Math.sin(yaw);
            double cos = Math.cos(yaw);
            m_20256_(m_20184_().m_82520_((input.f_82479_ * cos - input.f_82481_ * sin) * speed, 0.0,
                    (input.f_82481_ * cos + input.f_82479_ * sin) * speed));
        }
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 m = m_20184_();
        double y;
        MobEffectInstance levitation = activeEffects.get(MobEffects.f_19620_);
        if (levitation != null) {
            y = LEVITATION_SPEED * (levitation.m_19564_() + 1);
            m_183634_();
        } else {
            y = (m.f_82480_ - GRAVITY) * DRAG;
            if (m_21023_(MobEffects.f_19591_)) {
                y = Math.max(y, -SLOW_FALL_SPEED);
                m_183634_();
            }
        }
        double sideways = m_20096_() ? DRAG * GROUND_GRIP : DRAG;
        m_20334_(m.f_82479_ * sideways, y, m.f_82481_ * sideways);
    }
}
