// Stand-in for Minecraft's SoundType: not the real class; only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** The sounds of a block. */
public class SoundType {
    /** the default sounds of a stone-like block */
    public static final SoundType STONE = of("stone");
    /** a set of block sounds whose name the mod does not give */
    public static final SoundType f_56736_ = of("f_56736_");

    private final SoundEvent breakSound;
    private final SoundEvent placeSound;

    /**
     * Only the break and place sounds are kept; volume, pitch and the rest are dropped.
     */
    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound,
                     SoundEvent hitSound, SoundEvent fallSound) {
        this.breakSound = breakSound;
        this.placeSound = placeSound;
    }

    /** getBreakSound */
    public SoundEvent m_56775_() {
        return breakSound;
    }

    /** getPlaceSound */
    public SoundEvent m_56777_() {
        return placeSound;
    }

    private static SoundType of(String name) {
        return new SoundType(1.0F, 1.0F, sound(name, "break"), sound(name, "step"), sound(name, "place"), sound(name, "hit"), sound(name, "fall"));
    }

    private static SoundEvent sound(String name, String what) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", "block." + name + "." + what));
    }
}
