// Stand-in for Minecraft's ItemEntity: not the real class; only the members this mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * An item stack lying in the world: it falls and comes to rest, can be picked up by a player touching it once its
 * pick-up delay is over, and vanishes after a while. The numbers are this stand-in's own.
 */
public class ItemEntity extends Entity {
    /** Ticks an item lies before it vanishes: three minutes. */
    private static final int LIFETIME = 3 * 60 * 20;
    /** Ticks before a dropped item can be picked up: one second. */
    private static final int PICKUP_DELAY = 20;
    private static final double GRAVITY = 0.05;
    /** Share of its motion an item keeps each tick; on the ground it stops sliding at once. */
    private static final double DRAG = 0.9;

    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /** An item lying still at (x, y, z). */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        this.item = stack;
    }

    /** getItem */
    public ItemStack m_32055_() {
        return item;
    }

    /** setDefaultPickUpDelay */
    public void m_32060_() {
        // Minecraft's default pick-up delay is 10 ticks; this stub waits 20.
        this.pickupDelay = PICKUP_DELAY;
    }

    @Override
    public void m_8119_() {
        if (item.m_41619_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        if (pickupDelay > 0) {
            --pickupDelay;
        }
        m_20256_(m_20184_().m_82520_(0.0, -GRAVITY, 0.0));
        m_6478_(MoverType.SELF, m_20184_());
        m_20256_(m_20096_() ? Vec3.f_82478_ : m_20184_().m_82490_(DRAG));
        // Items here vanish after 3600 ticks, while Minecraft's lifespan is 6000.
        if (!m_9236_().f_46443_ && ++age >= LIFETIME) {
            m_146870_();
        }
    }

    /** playerTouch: a player picks the stack up (as much as fits) once the delay is over */
    public void m_6123_(Player player) {
        if (m_9236_().f_46443_ || pickupDelay > 0 || m_213877_()) {
            return;
        }
        player.m_150109_().m_36054_(item);
        if (item.m_41619_()) {
            m_146870_();
        }
    }
}
