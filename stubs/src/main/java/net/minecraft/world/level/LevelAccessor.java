// Stand-in for Minecraft's LevelAccessor: not the real class; only the members this mod calls.
package net.minecraft.world.level;

public interface LevelAccessor extends CommonLevelAccessor {
}
