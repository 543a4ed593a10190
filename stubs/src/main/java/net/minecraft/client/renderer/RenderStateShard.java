// Stand-in for Minecraft's RenderStateShard: not the real class; only the members this mod calls.
package net.minecraft.client.renderer;

/** A named piece of render state; setting it up or clearing it runs its actions (here they do nothing). */
public abstract class RenderStateShard {
    /** TRANSLUCENT_TRANSPARENCY */
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency", () -> { }, () -> { });
    /** LEQUAL_DEPTH_TEST */
    protected static final DepthTestStateShard f_110113_ = new DepthTestStateShard("<=");
    /** NO_CULL */
    protected static final CullStateShard f_110110_ = new CullStateShard(false);
    /** COLOR_WRITE */
    protected static final WriteMaskStateShard f_110114_ = new WriteMaskStateShard(true, false);
    /** the shader of the mod's translucent colour shapes */
    protected static final ShaderStateShard f_173104_ = new ShaderStateShard("position_color");

    protected final String name;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        // Both actions are dropped; Minecraft keeps them and runs them around drawing.
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setupState, Runnable clearState) {
            super(name, setupState, clearState);
        }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String function) {
            super("depth_test[" + function + "]", () -> { }, () -> { });
        }
    }

    public static class CullStateShard extends RenderStateShard {
        public CullStateShard(boolean cull) {
            super("cull[" + cull + "]", () -> { }, () -> { });
        }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(boolean writeColor, boolean writeDepth) {
            super("write_mask[color=" + writeColor + ",depth=" + writeDepth + "]", () -> { }, () -> { });
        }
    }

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(String shader) {
            super("shader[" + shader + "]", () -> { }, () -> { });
        }
    }
}
