// Stand-in for Forge's NetworkRegistry: not the real class; only the members this mod calls.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

/** Makes the network channels of mods. */
public final class NetworkRegistry {
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    private NetworkRegistry() {
    }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        String version = networkProtocolVersion.get();
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) {
            throw new IllegalStateException("Channel " + name + " does not accept its own protocol version " + version);
        }
        // Duplicate names are accepted here, whereas Forge throws for a name already registered.
        SimpleChannel channel = new SimpleChannel(name, version);
        CHANNELS.add(channel);
        return channel;
    }

    /** Every channel made so far (for the host). */
    public static List<SimpleChannel> getChannels() {
        return List.copyOf(CHANNELS);
    }
}
