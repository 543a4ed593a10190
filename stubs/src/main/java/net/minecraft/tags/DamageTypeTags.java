// Stand-in for Minecraft's DamageTypeTags: not the real class; only the members this mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/** The damage-type tags the mod tests; the names are read from how the mod uses them. */
public final class DamageTypeTags {
    /** damage that ignores invulnerability (the mod lets nothing evade or phase it) */
    public static final TagKey<DamageType> f_268738_ = create("bypasses_invulnerability");
    /** projectile damage */
    public static final TagKey<DamageType> f_268524_ = create("is_projectile");
    /** explosion damage */
    public static final TagKey<DamageType> f_268415_ = create("is_explosion");
    /** fire damage */
    public static final TagKey<DamageType> f_268745_ = create("is_fire");

    private DamageTypeTags() {
    }

    private static TagKey<DamageType> create(String name) {
        return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", name));
    }
}
