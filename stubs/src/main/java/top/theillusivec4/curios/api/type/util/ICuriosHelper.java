// Stand-in for Curios' ICuriosHelper: not the real class; only the members this mod calls.
package top.theillusivec4.curios.api.type.util;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/** Curios' helpers. */
public interface ICuriosHelper {
    /** The entity's Curios inventory (players have one; other entities none). */
    LazyOptional<ICuriosItemHandler> getCuriosHandler(LivingEntity livingEntity);
}
