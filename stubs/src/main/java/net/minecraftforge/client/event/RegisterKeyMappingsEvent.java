// Stand-in for Forge's RegisterKeyMappingsEvent: not the real class; only the members this mod calls.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus so that mods register their key mappings; they join the client's options. */
public class RegisterKeyMappingsEvent extends Event {
    private final Options options;
    private final List<KeyMapping> registered = new ArrayList<>();

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public void register(KeyMapping mapping) {
        registered.add(mapping);
        options.keyMappings.add(mapping);
    }

    /** the mappings registered through this event, in order */
    public List<KeyMapping> getMappings() {
        return Collections.unmodifiableList(registered);
    }
}
