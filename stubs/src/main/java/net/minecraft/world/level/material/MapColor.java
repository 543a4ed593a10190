// Stand-in for Minecraft's MapColor: not the real class; only the members this mod calls.
package net.minecraft.world.level.material;

public class MapColor {
    /** a colour whose name the mod does not give (drawing only) */
    public static final MapColor f_283825_ = new MapColor();
    /** another colour whose name the mod does not give (drawing only) */
    public static final MapColor f_283906_ = new MapColor();

    /**
     * Holds no id or colour value here, unlike Minecraft's MapColor.
     */
    private MapColor() {
    }
}
