// Stand-in for Minecraft's DefaultAttributes: not the real class; only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/** The attributes each living entity type starts with, as registered (Forge's EntityAttributeCreationEvent). */
public final class DefaultAttributes {
    /**
     * Starts empty; Minecraft's lists every vanilla living type.
     */
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    private DefaultAttributes() {
    }

    /** Registers the attributes of a type (what EntityAttributeCreationEvent#put stores). */
    public static void register(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    /** getSupplier: null when the type has none registered */
    @SuppressWarnings("SuspiciousMethodCalls")
    public static AttributeSupplier m_22297_(EntityType<?> type) {
        return SUPPLIERS.get(type);
    }
}
