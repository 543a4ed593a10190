/*
 * Capability provider that gives a player a WorldTriggerPlayerState and saves and loads it through
 * NBT. Each provider owns one state object, wrapped in a single LazyOptional, and serialization is
 * delegated directly to that state. The static get looks the capability up on any player.
 */
package coms.fightingstyles.runtime.state;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.Nullable;

public final class WorldTriggerStateProvider implements ICapabilitySerializable<CompoundTag> {
    public static final ResourceLocation ID = new ResourceLocation("fightingstyles", "world_trigger_state");
    /**
     * The capability is resolved from a type token, so no manual registration call is needed here.
     */
    public static final Capability<WorldTriggerPlayerState> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});

    private final WorldTriggerPlayerState state = new WorldTriggerPlayerState();
    /**
     * One LazyOptional is created per provider, so every lookup on the same player sees the same
     * state instance.
     */
    private final LazyOptional<WorldTriggerPlayerState> optional = LazyOptional.of(() -> this.state);

    /**
     * The result is an empty optional when the player has no provider attached, so callers must
     * handle absence.
     */
    public static LazyOptional<WorldTriggerPlayerState> get(Player player) {
        return player.getCapability(CAPABILITY);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        // orEmpty hands back the state only when the requested capability is CAPABILITY and
        // returns empty for any other capability; the side argument is ignored.
        return CAPABILITY.orEmpty(capability, this.optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        return this.state.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        this.state.deserializeNBT(tag);
    }
}
