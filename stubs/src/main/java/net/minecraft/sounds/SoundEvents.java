// Stand-in for Minecraft's SoundEvents: not the real class; only the members this mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the mod plays (nothing is heard); the real names are not known here, so each id is its field name. */
public final class SoundEvents {
    public static final SoundEvent f_11671_ = create("f_11671_");
    public static final SoundEvent f_11672_ = create("f_11672_");
    public static final SoundEvent f_11678_ = create("f_11678_");
    public static final SoundEvent f_11680_ = create("f_11680_");
    public static final SoundEvent f_11705_ = create("f_11705_");
    public static final SoundEvent f_11736_ = create("f_11736_");
    public static final SoundEvent f_11739_ = create("f_11739_");
    public static final SoundEvent f_11852_ = create("f_11852_");
    public static final SoundEvent f_11874_ = create("f_11874_");
    public static final SoundEvent f_11894_ = create("f_11894_");
    public static final SoundEvent f_11913_ = create("f_11913_");
    public static final SoundEvent f_12230_ = create("f_12230_");
    public static final SoundEvent f_12313_ = create("f_12313_");
    public static final SoundEvent f_12314_ = create("f_12314_");
    public static final SoundEvent f_12316_ = create("f_12316_");
    public static final SoundEvent f_12317_ = create("f_12317_");
    public static final SoundEvent f_12320_ = create("f_12320_");
    public static final SoundEvent f_12346_ = create("f_12346_");
    public static final SoundEvent f_12376_ = create("f_12376_");
    public static final SoundEvent f_12417_ = create("f_12417_");
    public static final SoundEvent f_12441_ = create("f_12441_");
    public static final SoundEvent f_12521_ = create("f_12521_");
    public static final SoundEvent f_12555_ = create("f_12555_");
    public static final SoundEvent f_12563_ = create("f_12563_");
    public static final SoundEvent f_12635_ = create("f_12635_");
    public static final SoundEvent f_144050_ = create("f_144050_");
    public static final SoundEvent f_144053_ = create("f_144053_");
    public static final SoundEvent f_144243_ = create("f_144243_");
    public static final SoundEvent f_276532_ = create("f_276532_");

    private SoundEvents() {
    }

    private static SoundEvent create(String name) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", name));
    }
}
