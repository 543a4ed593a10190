// Stand-in for Minecraft's EntityGetter: not the real class; only the members this mod calls.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    /** getEntities: entities (but except) whose box overlaps the area and that pass the filter */
    List<Entity> m_6249_(@Nullable Entity except, AABB area, Predicate<? super Entity> filter);

    /** getEntitiesOfClass(class, area, filter) */
    <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter);

    /** getEntitiesOfClass(class, area, filter) */
    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        return m_6443_(type, area, filter);
    }

    /** getEntitiesOfClass(class, area) */
    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        // Spectators pass here; Minecraft's two-argument form leaves them out.
        return m_6443_(type, area, entity -> true);
    }

    /** players */
    List<? extends Player> m_6907_();
}
