// Stand-in for Minecraft's OverlayTexture: not the real class; only the members this mod calls.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** NO_OVERLAY: the packed overlay coordinates (u 0, v 10) that leave a model untinted */
    public static final int f_118083_ = pack(0, 10);

    private OverlayTexture() {
    }

    public static int pack(int u, int v) {
        return u | v << 16;
    }
}
