// Stand-in for Minecraft's MapColor: not the real class; only the members this mod calls.
package net.minecraft.world.level.material;

public class MapColor {
    /** no colour */
    public static final MapColor NONE = new MapColor(0, 0);
    /** the colour of the Shipwright Marker */
    public static final MapColor f_283825_ = new MapColor(13, 0x8F7748);
    /** the colour of the golden dials */
    public static final MapColor f_283906_ = new MapColor(30, 0xFAEE4D);

    private final int id;
    private final int col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
