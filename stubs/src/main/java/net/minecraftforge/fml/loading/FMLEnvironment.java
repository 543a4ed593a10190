// Stand-in for Forge's FMLEnvironment: not the real class; only the members this mod calls.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/** The physical side this process runs as: a client with its integrated server (the host may change it). */
public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
