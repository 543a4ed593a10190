// Stand-in for Minecraft's Mob: not the real class; only the members this mod calls.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

/** A living entity with AI: goal and target selectors run each server tick, a target, and a plain navigation. */
public abstract class Mob extends LivingEntity {
    /** goalSelector, targetSelector */
    public final GoalSelector f_21345_;
    public final GoalSelector f_21346_;
    /** navigation */
    protected PathNavigation f_21344_;
    @Nullable
    private LivingEntity target;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector();
        this.f_21346_ = new GoalSelector();
        this.f_21344_ = this.m_6037_(level);
        if (level != null && !level.f_46443_) {
            this.m_8099_();
        }
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0);
    }

    /** registerGoals */
    protected void m_8099_() {
    }

    /** createNavigation */
    protected PathNavigation m_6037_(Level level) {
        return new GroundPathNavigation(this, level);
    }

    /** getNavigation */
    public PathNavigation m_21573_() {
        return f_21344_;
    }

    /** getTarget */
    @Nullable
    public LivingEntity m_5448_() {
        return target;
    }

    /** setTarget: posts LivingChangeTargetEvent (cancelled: the target stays) */
    public void m_6710_(@Nullable LivingEntity newTarget) {
        if (newTarget == target) {
            return;
        }
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        this.target = event.getNewTarget();
    }

    /** lookAt(entity, maxYRotIncrease, maxXRotIncrease): turns the mob toward the entity's eyes, at most by the given degrees */
    public void m_21391_(Entity entity, float maxYaw, float maxPitch) {
        Vec3 d = entity.m_146892_().m_82546_(m_146892_());
        float yaw = (float) Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90.0F;
        float pitch = (float) -Math.toDegrees(Math.atan2(d.f_82480_, Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_)));
        m_146922_(m_146908_() + Mth.m_14036_(Mth.m_14177_(yaw - m_146908_()), -maxYaw, maxYaw));
        m_146926_(m_146909_() + Mth.m_14036_(Mth.m_14177_(pitch - m_146909_()), -maxPitch, maxPitch));
        m_5616_(m_146908_());
    }

    /** setZza */
    public void m_21564_(float zza) {
        this.f_20902_ = zza;
    }

    /** setSpeed: also the forward input */
    @Override
    public void m_7910_(float speed) {
        super.m_7910_(speed);
        m_21564_(speed);
    }

    /** doHurtTarget: a melee hit with the attack damage attribute (the hit itself pushes the target away) */
    public boolean m_7327_(Entity target) {
        // Enchantments, fire aspect and attack knockback are left out here, unlike Minecraft.
        boolean hurt = target.m_6469_(m_269291_().mobAttack(this), (float) m_21133_(Attributes.f_22281_));
        if (hurt) {
            m_21335_(target);
        }
        return hurt;
    }

    /** interact: the mob's own reaction to a player's use */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (!m_6084_()) {
            return InteractionResult.PASS;
        }
        return m_6071_(player, hand);
    }

    /** mobInteract */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** serverAiStep: targets, goals, then navigation */
    @Override
    protected void m_6140_() {
        if (noAi) {
            return;
        }
        if (target != null && !target.m_6084_()) {
            m_6710_(null);
        }
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        // Move, look and jump controls are not ticked here, unlike Minecraft.
        f_21344_.m_7638_();
    }
}
