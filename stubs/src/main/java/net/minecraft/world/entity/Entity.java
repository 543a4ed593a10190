// Stand-in for Minecraft's Entity: not the real class; only the members this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

/**
 * A thing in a level: a global id and a UUID, position (and the previous tick's), rotation, motion, a bounding box
 * from its dimensions, tick count, fire, flags, synched data, Forge's persistent data, vehicle and passengers.
 * Its tick keeps the previous position and counts ticks; {@link #m_6478_} moves it with collision against the
 * level's blocks (landing sets onGround and ends a fall). Living entities, items, projectiles and boats move
 * themselves by their motion in their own ticks.
 */
public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    private Level level;

    private Vec3 position = Vec3.f_82478_;
    private BlockPos blockPosition = BlockPos.f_121853_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Pose pose = Pose.STANDING;

    /** xo, yo, zo: the position at the start of the tick */
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    /** yRotO, xRotO: the rotation at the start of the tick */
    public float f_19859_;
    public float f_19860_;

    /** fallDistance (also under its readable name, which the readable-name files write) */
    public float f_19789_;
    public float fallDistance;
    private float fallDistanceSeen;
    /** tickCount */
    public int f_19797_;
    public int tickCount;
    /** invulnerableTime: ticks during which new damage only counts beyond the last hit */
    public int f_19802_;
    /** noPhysics: moves through blocks */
    public boolean f_19794_;
    /** noCulling */
    public boolean f_19811_;
    /** hurtMarked: motion changed by a hit, to be resent */
    public boolean f_19864_;
    public boolean hurtMarked;
    private boolean hurtMarkedSeen;
    /** horizontalCollision, verticalCollision: what the last move bumped into */
    public boolean f_19862_;
    public boolean f_19863_;

    /** random */
    protected final RandomSource f_19796_;
    /** entityData */
    protected final SynchedEntityData f_19804_;

    private boolean onGround;
    private boolean shiftKeyDown;
    private boolean invisible;
    private int remainingFireTicks = -1;
    @Nullable
    private RemovalReason removalReason;
    @Nullable
    private CompoundTag persistentData;
    @Nullable
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        // Seeded from the id, so randoms and UUIDs repeat from run to run; Minecraft seeds each
        // entity's random unpredictably.
        this.f_19796_ = RandomSource.m_216335_(0x5DEECE66DL * id + 11L);
        this.uuid = new UUID(f_19796_.m_188505_(), f_19796_.m_188505_());
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0, 0.0, 0.0);
        this.eyeHeight = this.m_6380_(Pose.STANDING, this.dimensions);
        this.gatherCapabilities();
    }

    // ---- identity ----

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** setId */
    public void m_20234_(int id) {
        this.id = id;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    // ---- level ----

    /** level */
    public Level m_9236_() {
        return level;
    }

    public Level level() {
        return m_9236_();
    }

    /** setLevel */
    public void m_284535_(Level level) {
        this.level = level;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return f_19796_;
    }

    /** damageSources: the damage sources of the entity's level */
    public DamageSources m_269291_() {
        // This gives a new DamageSources on each call; Minecraft hands back the level's one shared
        // set.
        return new DamageSources(level.m_9598_());
    }

    public DamageSources damageSources() {
        return m_269291_();
    }

    // ---- position and rotation ----

    /** position */
    public final Vec3 m_20182_() {
        return position;
    }

    public Vec3 position() {
        return m_20182_();
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return blockPosition;
    }

    /** getX */
    public final double m_20185_() {
        return position.f_82479_;
    }

    /** getY */
    public final double m_20186_() {
        return position.f_82480_;
    }

    /** getZ */
    public final double m_20189_() {
        return position.f_82481_;
    }

    public double getX() {
        return m_20185_();
    }

    public double getY() {
        return m_20186_();
    }

    public double getZ() {
        return m_20189_();
    }

    /** setPos: moves the entity (and its box) there */
    public void m_6034_(double x, double y, double z) {
        this.m_20343_(x, y, z);
        this.bb = this.m_142242_();
    }

    public void setPos(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    /** setPosRaw */
    public final void m_20343_(double x, double y, double z) {
        if (position.f_82479_ != x || position.f_82480_ != y || position.f_82481_ != z) {
            this.position = new Vec3(x, y, z);
            this.blockPosition = BlockPos.m_274561_(x, y, z);
        }
    }

    /** moveTo: places the entity, its previous position and its rotation */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.m_6034_(x, y, z);
        this.f_19790_ = x;
        this.f_19791_ = y;
        this.f_19792_ = z;
        this.m_146922_(yRot);
        this.m_146926_(xRot);
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    /** setYRot */
    public void m_146922_(float yRot) {
        if (Float.isFinite(yRot)) {
            this.yRot = yRot;
        }
    }

    /** setXRot */
    public void m_146926_(float xRot) {
        if (Float.isFinite(xRot)) {
            this.xRot = xRot;
        }
    }

    /** getYHeadRot */
    public float m_6080_() {
        return 0.0F;
    }

    /** setYHeadRot */
    public void m_5616_(float yHeadRot) {
    }

    /** getViewVector(partialTicks) */
    public Vec3 m_20252_(float partialTicks) {
        float x = partialTicks == 1.0F ? m_146909_() : f_19860_ + (m_146909_() - f_19860_) * partialTicks;
        float y = partialTicks == 1.0F ? m_146908_() : f_19859_ + (m_146908_() - f_19859_) * partialTicks;
        return Vec3.m_82498_(x, y);
    }

    /** getLookAngle */
    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    public Vec3 getLookAngle() {
        return m_20154_();
    }

    /** getEyePosition */
    public final Vec3 m_146892_() {
        return new Vec3(m_20185_(), m_20188_(), m_20189_());
    }

    /** getEyePosition(partialTicks) */
    public final Vec3 m_20299_(float partialTicks) {
        double x = f_19790_ + (m_20185_() - f_19790_) * partialTicks;
        double y = f_19791_ + (m_20186_() - f_19791_) * partialTicks + eyeHeight;
        double z = f_19792_ + (m_20189_() - f_19792_) * partialTicks;
        return new Vec3(x, y, z);
    }

    /** getEyeY */
    public final double m_20188_() {
        return position.f_82480_ + eyeHeight;
    }

    /** getEyeHeight */
    public final float m_20192_() {
        return eyeHeight;
    }

    /** getStandingEyeHeight: the eyes sit at nine tenths of the height, in every pose */
    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        // Minecraft's base entity puts the eyes at 0.85 of the height; this stub uses 0.9, so a
        // 1.8-high entity has its eyes at 1.62, not 1.53.
        return dimensions.f_20378_ * 0.9F;
    }

    // ---- size ----

    /** getBoundingBox */
    public final AABB m_20191_() {
        return bb;
    }

    /** makeBoundingBox */
    protected AABB m_142242_() {
        return dimensions.m_20393_(position);
    }

    /** getDimensions */
    public EntityDimensions m_6972_(Pose pose) {
        return type.m_20680_();
    }

    /** refreshDimensions: size and eye height again from the pose */
    public void m_6210_() {
        this.dimensions = m_6972_(pose);
        this.eyeHeight = m_6380_(pose, dimensions);
        this.bb = m_142242_();
    }

    /** getBbWidth */
    public float m_20205_() {
        return dimensions.f_20377_;
    }

    /** getBbHeight */
    public float m_20206_() {
        return dimensions.f_20378_;
    }

    public float getBbHeight() {
        return m_20206_();
    }

    /** getPose */
    public Pose m_20089_() {
        return pose;
    }

    /** setPose */
    public void m_20124_(Pose pose) {
        if (this.pose != pose) {
            this.pose = pose;
            m_6210_();
        }
    }

    // ---- motion ----

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public Vec3 getDeltaMovement() {
        return m_20184_();
    }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(Vec3 motion) {
        m_20256_(motion);
    }

    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    public void setDeltaMovement(double x, double y, double z) {
        m_20334_(x, y, z);
    }

    /** push: adds to the motion */
    public void m_5997_(double x, double y, double z) {
        m_20256_(deltaMovement.m_82520_(x, y, z));
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    public boolean onGround() {
        return m_20096_();
    }

    /** isNoGravity: nothing here switches gravity off */
    public boolean m_20068_() {
        // Minecraft reads a synched no-gravity flag; here it is always false.
        return false;
    }

    /**
     * move: moves by the vector, stopped by the collision boxes of the level's blocks (y first, then x, then z)
     * unless noPhysics; sets the collision flags and onGround, zeroes the blocked parts of the motion, and counts
     * the fall (landing ends it through causeFallDamage).
     */
    public void m_6478_(MoverType type, Vec3 movement) {
        syncAliases();
        if (f_19794_ || level == null) {
            m_6034_(m_20185_() + movement.f_82479_, m_20186_() + movement.f_82480_, m_20189_() + movement.f_82481_);
            f_19862_ = false;
            f_19863_ = false;
            return;
        }
        // Unlike Minecraft, there is no step-up, so a slab-high block stops the entity. X always
        // goes before z, where Minecraft moves along the larger of the two first. Entity boxes and
        // the world border never block.
        List<AABB> blocks = collisionBoxes(bb.m_82369_(movement));
        double dy = movement.f_82480_;
        double dx = movement.f_82479_;
        double dz = movement.f_82481_;
        AABB box = bb;
        if (dy != 0.0) {
            for (AABB b : blocks) {
                dy = clipY(b, box, dy);
            }
            box = box.m_82386_(0.0, dy, 0.0);
        }
        if (dx != 0.0) {
            for (AABB b : blocks) {
                dx = clipX(b, box, dx);
            }
            box = box.m_82386_(dx, 0.0, 0.0);
        }
        if (dz != 0.0) {
            for (AABB b : blocks) {
                dz = clipZ(b, box, dz);
            }
        }
        m_6034_(m_20185_() + dx, m_20186_() + dy, m_20189_() + dz);
        boolean xBlocked = dx != movement.f_82479_;
        boolean zBlocked = dz != movement.f_82481_;
        this.f_19862_ = xBlocked || zBlocked;
        this.f_19863_ = dy != movement.f_82480_;
        this.onGround = f_19863_ && movement.f_82480_ < 0.0;
        m_7840_(dy, onGround);
        if (xBlocked || zBlocked || f_19863_) {
            Vec3 m = m_20184_();
            m_20334_(xBlocked ? 0.0 : m.f_82479_, f_19863_ ? 0.0 : m.f_82480_, zBlocked ? 0.0 : m.f_82481_);
        }
        syncAliases();
    }

    private List<AABB> collisionBoxes(AABB area) {
        List<AABB> out = new ArrayList<>();
        int x0 = (int) Math.floor(area.f_82288_ - 1.0E-7), x1 = (int) Math.floor(area.f_82291_ + 1.0E-7);
        int y0 = (int) Math.floor(area.f_82289_ - 1.0E-7) - 1, y1 = (int) Math.floor(area.f_82292_ + 1.0E-7);
        int z0 = (int) Math.floor(area.f_82290_ - 1.0E-7), z1 = (int) Math.floor(area.f_82293_ + 1.0E-7);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60795_()) {
                        continue;
                    }
                    for (AABB part : state.m_60812_(level, pos).m_83299_()) {
                        out.add(part.m_82386_(x, y, z));
                    }
                }
            }
        }
        return out;
    }

    private static final double EPS = 1.0E-7;

    private static boolean overlaps(double min1, double max1, double min2, double max2) {
        return max1 > min2 + EPS && min1 < max2 - EPS;
    }

    private static double clipY(AABB b, AABB box, double dy) {
        boolean beside = overlaps(box.f_82288_, box.f_82291_, b.f_82288_, b.f_82291_) && overlaps(box.f_82290_, box.f_82293_, b.f_82290_, b.f_82293_);
        return clip(beside, box.f_82289_, box.f_82292_, b.f_82289_, b.f_82292_, dy);
    }

    private static double clipX(AABB b, AABB box, double dx) {
        boolean beside = overlaps(box.f_82289_, box.f_82292_, b.f_82289_, b.f_82292_) && overlaps(box.f_82290_, box.f_82293_, b.f_82290_, b.f_82293_);
        return clip(beside, box.f_82288_, box.f_82291_, b.f_82288_, b.f_82291_, dx);
    }

    private static double clipZ(AABB b, AABB box, double dz) {
        boolean beside = overlaps(box.f_82288_, box.f_82291_, b.f_82288_, b.f_82291_) && overlaps(box.f_82289_, box.f_82292_, b.f_82289_, b.f_82292_);
        return clip(beside, box.f_82290_, box.f_82293_, b.f_82290_, b.f_82293_, dz);
    }

    /** A move of d along one axis, cut short where the box (min..max on that axis) would enter the block it is beside. */
    private static double clip(boolean beside, double min, double max, double blockMin, double blockMax, double d) {
        if (!beside) {
            return d;
        }
        if (d > 0.0 && max <= blockMin + EPS) {
            return Math.min(d, blockMin - max);
        }
        if (d < 0.0 && min >= blockMax - EPS) {
            return Math.max(d, blockMax - min);
        }
        return d;
    }

    /** checkFallDamage: a landing ends the fall (causeFallDamage), falling adds to the distance */
    protected void m_7840_(double dy, boolean onGround) {
        if (onGround) {
            if (f_19789_ > 0.0F) {
                m_142535_(f_19789_, 1.0F, m_269291_().fall());
            }
            m_183634_();
        } else if (dy < 0.0) {
            f_19789_ = (float) (f_19789_ - dy);
        }
        fallDistance = fallDistanceSeen = f_19789_;
    }

    /** causeFallDamage: plain entities take none */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    /** resetFallDistance */
    public void m_183634_() {
        this.f_19789_ = 0.0F;
        this.fallDistance = 0.0F;
        this.fallDistanceSeen = 0.0F;
    }

    /** Keeps the readable-name twins of fallDistance, hurtMarked and tickCount in step with the SRG fields. */
    protected final void syncAliases() {
        if (fallDistance != fallDistanceSeen) {
            f_19789_ = fallDistance;
        }
        fallDistance = fallDistanceSeen = f_19789_;
        if (hurtMarked != hurtMarkedSeen) {
            f_19864_ = hurtMarked;
        }
        hurtMarked = hurtMarkedSeen = f_19864_;
        tickCount = f_19797_;
    }

    // ---- tick ----

    /** tick */
    public void m_8119_() {
        m_6075_();
    }

    /** A burning entity (not fire immune) loses a point of health this often, in ticks: once a second. */
    private static final int BURN_EVERY = 20;
    /** Below this height an entity has fallen out of the world and is hurt every tick. */
    private static final double OUT_OF_WORLD_Y = -64.0;
    private static final float OUT_OF_WORLD_DAMAGE = 5.0F;

    /** baseTick: keeps the previous position and rotation, counts the tick, burns, follows the vehicle */
    public void m_6075_() {
        syncAliases();
        this.f_19790_ = m_20185_();
        this.f_19791_ = m_20186_();
        this.f_19792_ = m_20189_();
        this.f_19859_ = m_146908_();
        this.f_19860_ = m_146909_();
        this.f_19797_++;
        if (f_19802_ > 0) {
            f_19802_--;
        }
        if (vehicle != null && vehicle.m_213877_()) {
            m_8127_();
        }
        boolean server = level != null && !level.f_46443_;
        if (remainingFireTicks > 0) {
            if (server && m_6060_() && remainingFireTicks % BURN_EVERY == 0) {
                m_6469_(m_269291_().onFire(), 1.0F);
            }
            remainingFireTicks--;
        }
        // Minecraft measures from the level's lowest build height less 64, hurts living entities
        // for 4 and discards others; here the height is fixed at -64 and the damage is 5.
        if (server && m_20186_() < OUT_OF_WORLD_Y) {
            m_6469_(m_269291_().fellOutOfWorld(), OUT_OF_WORLD_DAMAGE);
        }
        syncAliases();
    }

    // ---- vehicle and passengers ----

    /** getVehicle */
    @Nullable
    public Entity m_20202_() {
        return vehicle;
    }

    /** getPassengers */
    public List<Entity> m_20197_() {
        return List.copyOf(passengers);
    }

    /** getFirstPassenger */
    @Nullable
    public Entity m_146895_() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    /** getControllingPassenger: none for plain entities */
    @Nullable
    public LivingEntity m_6688_() {
        return null;
    }

    /** stopRiding */
    public void m_8127_() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.passengers.remove(this);
        }
    }

    /** ejectPassengers */
    public void m_20153_() {
        for (Entity passenger : m_20197_()) {
            passenger.m_8127_();
        }
    }

    /** getPassengersRidingOffset: riders sit on top */
    public double m_6048_() {
        // Minecraft's base entity seats riders at three quarters of its height; here they sit at
        // the full height.
        return m_20206_();
    }

    /** positionRider */
    public void m_7332_(Entity passenger) {
        passenger.m_6034_(m_20185_(), m_20186_() + m_6048_(), m_20189_());
    }

    // ---- flags ----

    /** isSprinting: nothing here makes an entity sprint */
    public boolean m_20142_() {
        // Minecraft reads the sprinting flag from synched data; here it is always false.
        return false;
    }

    /** isShiftKeyDown */
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    /** setShiftKeyDown */
    public void m_20260_(boolean down) {
        this.shiftKeyDown = down;
    }

    /** isCrouching */
    public boolean m_6047_() {
        return pose == Pose.CROUCHING;
    }

    public boolean isCrouching() {
        return m_6047_();
    }

    /** isInvisible */
    public boolean m_20145_() {
        return invisible;
    }

    /** setInvisible */
    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    /** isPickable: whether projectiles and attacks can hit it */
    public boolean m_6087_() {
        return false;
    }

    /** interact: what a player's use on this entity does (nothing for plain entities) */
    public net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    // ---- fire ----

    /** fireImmune */
    public boolean m_5825_() {
        return type.m_20672_();
    }

    /** isOnFire */
    public boolean m_6060_() {
        return !m_5825_() && remainingFireTicks > 0;
    }

    /** displayFireAnimation */
    public boolean m_6051_() {
        return m_6060_();
    }

    /** setSecondsOnFire */
    public void m_20254_(int seconds) {
        // Minecraft shortens this by a living entity's fire protection; this stub ignores armour.
        int ticks = seconds * 20;
        if (remainingFireTicks < ticks) {
            remainingFireTicks = ticks;
        }
    }

    /** getRemainingFireTicks */
    public int m_20094_() {
        return remainingFireTicks;
    }

    /** clearFire */
    public void m_20095_() {
        this.remainingFireTicks = 0;
    }

    // ---- damage and removal ----

    /** isInvulnerableTo: only a removed entity is out of reach of damage */
    public boolean m_6673_(DamageSource source) {
        return m_213877_();
    }

    /** hurt: plain entities take no damage */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public boolean hurt(DamageSource source, float amount) {
        return m_6469_(source, amount);
    }

    /** isAlive */
    public boolean m_6084_() {
        return !m_213877_();
    }

    public boolean isAlive() {
        return m_6084_();
    }

    /** remove */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
        m_20153_();
        m_8127_();
    }

    /** discard */
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removalReason != null;
    }

    // ---- distances ----

    /** distanceTo */
    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    public float distanceTo(Entity other) {
        return m_20270_(other);
    }

    /** distanceToSqr(entity) */
    public double m_20280_(Entity other) {
        return m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_());
    }

    /** distanceToSqr(x, y, z) */
    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x;
        double dy = m_20186_() - y;
        double dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- drops ----

    /** spawnAtLocation: drops the stack as an item entity at the entity's feet */
    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level == null || level.f_46443_) {
            return null;
        }
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack);
        item.m_32060_();
        level.m_7967_(item);
        return item;
    }

    // ---- data ----

    /** getEntityData */
    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    /** defineSynchedData */
    protected void m_8097_() {
    }

    /** onSyncedDataUpdated */
    public void m_7350_(EntityDataAccessor<?> key) {
    }

    /** getPersistentData (Forge): data kept with the entity */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    /** readAdditionalSaveData: the mod's entities extend it; nothing here loads entities */
    protected void m_7378_(CompoundTag tag) {
    }

    /** addAdditionalSaveData: the mod's entities extend it; nothing here saves entities */
    protected void m_7380_(CompoundTag tag) {
    }

    // ---- what only the network and the renderer use ----

    /** getAddEntityPacket: no network in one process */
    public Packet<ClientGamePacketListener> m_5654_() {
        return null;
    }

    /** shouldBeSaved */
    public boolean m_142391_() {
        return !m_213877_();
    }

    /** shouldRenderAtSqrDistance: only drawing asks; drawn at any distance */
    public boolean m_6783_(double distanceSqr) {
        return true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " #" + id + " at " + m_20182_();
    }

    /** Why an entity left the level: it died, or it was taken away. */
    public enum RemovalReason {
        KILLED,
        DISCARDED
    }
}
