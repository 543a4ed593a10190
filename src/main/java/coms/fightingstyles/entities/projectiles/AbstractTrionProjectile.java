/*
 * Both constructors register every hook at priority 100, and each hook splits by side: server
 * ticks and impacts go to the overridable methods, while the client tick only records the trail.
 * Colour and scale are set on the server before spawning and travel once in the spawn data; later
 * setter calls on the server are not sent again.
 */
package coms.fightingstyles.entities.projectiles;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity;

/**
 * Base of the Trion shots (bullet, hound, viper and their composites): a glowing cube of a colour and scale that
 * reach the client, with a light trail of its last positions there. Subclasses steer it each server tick and act
 * on impact through the hooks below.
 */
public abstract class AbstractTrionProjectile extends NuProjectileEntity
{
    /**
     * Most trail points kept; at one point per client tick, this covers the last 10 ticks of
     * flight.
     */
    private static final int TRAIL_LENGTH = 10;

    /**
     * Render defaults of scale 0.35 and white; callers such as the trigger item override them
     * before the entity is added to the level.
     */
    private float renderScale = 0.35F;
    private float renderRed = 1.0F;
    private float renderGreen = 1.0F;
    private float renderBlue = 1.0F;
    /**
     * Client-only, with the newest position at the front; never saved or synced.
     */
    private final Deque<Vec3> clientTrail = new ArrayDeque<>();

    protected AbstractTrionProjectile(EntityType<? extends AbstractTrionProjectile> type, Level level)
    {
        super(type, level);
        this.addHooks();
    }

    protected AbstractTrionProjectile(EntityType<? extends AbstractTrionProjectile> type, Level level, LivingEntity owner)
    {
        super(type, level, owner, null);
        this.addHooks();
    }

    /**
     * The impact hooks do nothing on the client, so subclasses only ever see server-side hits.
     */
    private void addHooks()
    {
        this.addTickEvent(100, this::handleTick);
        this.addEntityHitEvent(100, hit -> {
            if (this.m_9236_() instanceof ServerLevel level)
                this.onEntityImpact(hit, level);
        });
        this.addBlockHitEvent(100, hit -> {
            if (this.m_9236_() instanceof ServerLevel level)
                this.onBlockImpact(hit, level);
        });
    }

    /**
     * On the server this only calls onProjectileTick; on the client it pushes the current position
     * and drops the oldest beyond TRAIL_LENGTH, so the deque never holds more than 10 points.
     */
    private void handleTick()
    {
        if (this.m_9236_() instanceof ServerLevel level)
        {
            this.onProjectileTick(level);
            return;
        }

        this.clientTrail.addFirst(this.m_20182_());
        while (this.clientTrail.size() > TRAIL_LENGTH)
            this.clientTrail.removeLast();
    }

    /**
     * Empty hooks for subclasses, called only on the server: once per tick here, and once per hit
     * from the impact hooks.
     */
    protected void onProjectileTick(ServerLevel level)
    {
    }

    protected void onEntityImpact(EntityHitResult result, ServerLevel level)
    {
    }

    protected void onBlockImpact(BlockHitResult result, ServerLevel level)
    {
    }

    /** Turns the projectile to face the way it moves. */
    protected void alignToMovement()
    {
        // Speeds of 0.001 blocks per tick or less (squared 1e-6) keep the old facing, since atan2
        // of near-zero motion would snap it to an arbitrary angle.
        Vec3 motion = this.m_20184_();
        if (motion.m_82556_() <= 1.0E-6D)
            return;

        // Yaw comes from atan2 of x over z, and pitch from atan2 of the vertical speed over the
        // horizontal speed, both turned to degrees; e.g. motion (0, 1, 1) gives yaw 0 and pitch
        // 45.
        float yaw = (float) (Mth.m_14136_(motion.f_82479_, motion.f_82481_) * (180.0D / Math.PI));
        float pitch = (float) (Mth.m_14136_(motion.f_82480_, Math.sqrt(motion.m_165925_())) * (180.0D / Math.PI));
        this.m_146922_(yaw);
        this.m_146926_(pitch);
        // Setting the previous rotation too stops renderers from interpolating from a stale facing
        // for one frame.
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
    }

    public void setRenderScale(float renderScale)
    {
        this.renderScale = renderScale;
    }

    public float getRenderScale()
    {
        return this.renderScale;
    }

    public void setRenderColor(float red, float green, float blue)
    {
        this.renderRed = red;
        this.renderGreen = green;
        this.renderBlue = blue;
    }

    public float getRenderRed()
    {
        return this.renderRed;
    }

    public float getRenderGreen()
    {
        return this.renderGreen;
    }

    public float getRenderBlue()
    {
        return this.renderBlue;
    }

    /** The client's last positions of the projectile, newest first. */
    public List<Vec3> getClientTrailPoints()
    {
        // A fresh copy, so a renderer can iterate it while later ticks change the deque; on the
        // server it is always empty.
        return new ArrayList<>(this.clientTrail);
    }

    public int getClientTrailPointCount()
    {
        return this.clientTrail.size();
    }

    /**
     * The four floats follow the base data in this order, and readSpawnData must read them back in
     * the same order.
     */
    @Override
    public void writeSpawnData(FriendlyByteBuf buffer)
    {
        super.writeSpawnData(buffer);
        buffer.writeFloat(this.renderScale);
        buffer.writeFloat(this.renderRed);
        buffer.writeFloat(this.renderGreen);
        buffer.writeFloat(this.renderBlue);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer)
    {
        super.readSpawnData(buffer);
        this.renderScale = buffer.readFloat();
        // Java evaluates arguments left to right, so the three reads land in red, green and blue
        // in the order they were written.
        this.setRenderColor(buffer.readFloat(), buffer.readFloat(), buffer.readFloat());
    }
}
