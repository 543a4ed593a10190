// Stand-in for Forge's InterModComms: not the real class; only the members this mod calls.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

/** Messages between mods (IMC): sendTo queues a message; the receiving mod takes its messages with getMessages. */
public final class InterModComms {
    /** One message: who it is for, what it asks (method) and the supplier of its content. */
    public record IMCMessage(String senderModId, String modId, String method, Supplier<?> messageSupplier) {
    }

    private static final List<IMCMessage> QUEUE = new ArrayList<>();

    private InterModComms() {
    }

    public static synchronized boolean sendTo(String modId, String method, Supplier<?> thing) {
        // The sender is always "unknown" here, whereas Forge records the id of the mod that sends.
        QUEUE.add(new IMCMessage("unknown", modId, method, thing));
        return true;
    }

    /** Takes (removes and returns) the queued messages for the mod whose method the matcher accepts. */
    public static synchronized Stream<IMCMessage> getMessages(String modId, Predicate<String> methodMatcher) {
        List<IMCMessage> taken = new ArrayList<>();
        QUEUE.removeIf(m -> {
            if (m.modId().equals(modId) && methodMatcher.test(m.method())) {
                taken.add(m);
                return true;
            }
            return false;
        });
        return taken.stream();
    }
}
