// Stand-in for Forge's LivingFallEvent: not the real class; only the members this mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** Posted when a living entity lands; cancelled, no fall damage; distance and multiplier may be changed. */
@Cancelable
public class LivingFallEvent extends LivingEvent {
    /**
     * This stub has no setters, unlike Forge's setDistance and setDamageMultiplier.
     */
    private float distance;
    private float damageMultiplier;

    public LivingFallEvent(LivingEntity entity, float distance, float damageMultiplier) {
        super(entity);
        this.distance = distance;
        this.damageMultiplier = damageMultiplier;
    }

    public float getDistance() {
        return distance;
    }

    public float getDamageMultiplier() {
        return damageMultiplier;
    }
}
