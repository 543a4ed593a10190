// Stand-in for Forge's LivingChangeTargetEvent: not the real class; only the members this mod calls.
package net.minecraftforge.event.entity.living;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** Posted when a mob picks a new target; cancelled, the target is not changed; the new target may be replaced. */
@Cancelable
public class LivingChangeTargetEvent extends LivingEvent {
    /**
     * Forge's event has setNewTarget, but this stub has no setter.
     */
    private LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity entity, @Nullable LivingEntity newTarget) {
        super(entity);
        this.newTarget = newTarget;
    }

    @Nullable
    public LivingEntity getNewTarget() {
        return newTarget;
    }
}
