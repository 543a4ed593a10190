// Stand-in for Minecraft's MapColor: not the real class; only the members this mod calls.
package net.minecraft.world.level.material;

public class MapColor {
    /** no colour */
    public static final MapColor NONE = new MapColor(0, 0);
    /** a colour whose name the mod does not give (drawing only) */
    public static final MapColor f_283825_ = new MapColor(1, 0x808080);
    /** another colour whose name the mod does not give (drawing only) */
    public static final MapColor f_283906_ = new MapColor(2, 0xC0C0C0);

    private final int id;
    private final int col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
