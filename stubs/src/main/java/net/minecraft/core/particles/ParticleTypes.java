// Stand-in for Minecraft's ParticleTypes: not the real class; only the members this mod calls.
package net.minecraft.core.particles;

/** The vanilla particle types the mod spawns; particles are not drawn here. */
public final class ParticleTypes {
    /** item (takes an ItemParticleOption) */
    public static final ParticleType<ItemParticleOption> f_123752_ = new ParticleType<>(false);
    /**
     * Unlike the game's ParticleTypes, none of these types is added to a particle registry or tied
     * to a codec; each only keeps the name given here, which shows in its toString.
     */
    public static final SimpleParticleType f_123745_ = new SimpleParticleType(false, "f_123745_");
    public static final SimpleParticleType f_123747_ = new SimpleParticleType(false, "f_123747_");
    public static final SimpleParticleType f_123748_ = new SimpleParticleType(false, "f_123748_");
    public static final SimpleParticleType f_123759_ = new SimpleParticleType(false, "f_123759_");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType(false, "f_123762_");
    public static final SimpleParticleType f_123765_ = new SimpleParticleType(false, "f_123765_");
    public static final SimpleParticleType f_123766_ = new SimpleParticleType(false, "f_123766_");
    public static final SimpleParticleType f_123789_ = new SimpleParticleType(false, "f_123789_");
    public static final SimpleParticleType f_123796_ = new SimpleParticleType(false, "f_123796_");
    public static final SimpleParticleType f_123797_ = new SimpleParticleType(false, "f_123797_");
    public static final SimpleParticleType f_123808_ = new SimpleParticleType(false, "f_123808_");
    public static final SimpleParticleType f_123809_ = new SimpleParticleType(false, "f_123809_");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType(false, "f_123810_");
    public static final SimpleParticleType f_123812_ = new SimpleParticleType(false, "f_123812_");
    public static final SimpleParticleType f_123813_ = new SimpleParticleType(false, "f_123813_");
    public static final SimpleParticleType f_123815_ = new SimpleParticleType(false, "f_123815_");
    public static final SimpleParticleType f_175830_ = new SimpleParticleType(false, "f_175830_");
    /** readable names used by two files */
    public static final SimpleParticleType CLOUD = new SimpleParticleType(false, "cloud");
    public static final SimpleParticleType EXPLOSION = new SimpleParticleType(false, "explosion");
    public static final SimpleParticleType POOF = new SimpleParticleType(false, "poof");

    private ParticleTypes() {
    }
}
