// Stand-in for Minecraft's Boat: not the real class; only the members this mod calls.
package net.minecraft.world.entity.vehicle;

import javax.annotation.Nullable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A boat of a wood type: passengers ride it (the first living one steers), it falls and slides by its motion,
 * and enough damage (or a creative player's hit) destroys it.
 */
public class Boat extends Entity {
    private Type type = Type.OAK;
    private float damage;
    private int hurtTime;

    public Boat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }

    public Boat(Level level, double x, double y, double z) {
        this(EntityType.BOAT, level);
        m_6034_(x, y, z);
        this.f_19790_ = x;
        this.f_19791_ = y;
        this.f_19792_ = z;
    }

    /** setVariant */
    public void m_28464_(Type type) {
        this.type = type;
    }

    /** getVariant */
    public Type m_28554_() {
        return type;
    }

    /** getControllingPassenger: the first passenger when it is living */
    @Nullable
    @Override
    public LivingEntity m_6688_() {
        return m_146895_() instanceof LivingEntity living ? living : null;
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    @Override
    public double m_6048_() {
        return -0.1;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || m_9236_().f_46443_ || m_213877_()) {
            return false;
        }
        hurtTime = 10;
        damage += amount * 10.0F;
        f_19864_ = true;
        boolean creative = source.m_7639_() instanceof Player player && player.m_150110_().f_35937_;
        if (creative || damage > 40.0F) {
            // Minecraft's boat drops its item here when entity drops are on; this stub's destroy
            // leaves nothing.
            destroy(source);
            m_146870_();
        }
        return true;
    }

    /** destroy: what breaking the boat leaves behind (nothing here) */
    protected void destroy(DamageSource source) {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (hurtTime > 0) {
            --hurtTime;
        }
        if (damage > 0.0F) {
            damage = Math.max(0.0F, damage - 1.0F);
        }
        // No buoyancy here: the boat only falls, whereas Minecraft's boat floats on water.
        if (!m_20068_()) {
            m_20256_(m_20184_().m_82520_(0.0, -0.04, 0.0));
        }
        m_6478_(MoverType.SELF, m_20184_());
        double friction = m_20096_() ? 0.45 : 0.9;
        m_20256_(m_20184_().m_82542_(friction, 0.98, friction));
        for (Entity passenger : m_20197_()) {
            m_7332_(passenger);
        }
    }

    public enum Type {
        OAK("oak"),
        SPRUCE("spruce"),
        BIRCH("birch"),
        JUNGLE("jungle"),
        ACACIA("acacia"),
        CHERRY("cherry"),
        DARK_OAK("dark_oak"),
        MANGROVE("mangrove"),
        BAMBOO("bamboo");

        private final String name;

        Type(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
