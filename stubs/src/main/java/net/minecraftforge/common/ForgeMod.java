// Stand-in for Forge's ForgeMod: not the real class; only the members this mod calls.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Forge's own registered objects: the entity reach attribute (how far a player reaches entities, default 3). */
public final class ForgeMod {
    private static final ResourceLocation ENTITY_REACH_ID = new ResourceLocation("forge", "entity_reach");

    static {
        ForgeRegistries.ATTRIBUTES.register(ENTITY_REACH_ID,
                new RangedAttribute("forge.entity_reach", 3.0D, 0.0D, 1024.0D).m_22084_(true));
    }

    public static final RegistryObject<Attribute> ENTITY_REACH = RegistryObject.create(ENTITY_REACH_ID, ForgeRegistries.ATTRIBUTES);

    private ForgeMod() {
    }
}
