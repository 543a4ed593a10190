// Stand-in for Minecraft's CommandSourceStack: not the real class; only the members this mod calls.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Who runs a command: an entity (or none), where, in which level and server, with which permission level.
 *  The feedback it is sent (successes and failures) is kept in order for the host to read. */
public class CommandSourceStack {
    /** One line of feedback. */
    public record Feedback(Component message, boolean failure, boolean broadcast) {
    }

    private final Entity entity;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final boolean silent;
    private final List<Feedback> feedback;

    public CommandSourceStack(Entity entity, Vec3 position, ServerLevel level, MinecraftServer server, int permissionLevel, String textName) {
        this(entity, position, level, server, permissionLevel, textName, false, new ArrayList<>());
    }

    private CommandSourceStack(Entity entity, Vec3 position, ServerLevel level, MinecraftServer server, int permissionLevel,
                               String textName, boolean silent, List<Feedback> feedback) {
        // The server and textName are not kept, unlike Minecraft.
        this.entity = entity;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.silent = silent;
        this.feedback = feedback;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** sendSuccess(message supplier, broadcast to operators) */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        // Only recorded here; Minecraft sends it to the source and, when broadcast, to operators.
        if (!silent) feedback.add(new Feedback(message.get(), false, broadcast));
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        if (!silent) feedback.add(new Feedback(message, true, false));
    }

    /** every feedback line so far (shared with the sources derived from this one) */
    public List<Feedback> feedback() {
        return Collections.unmodifiableList(feedback);
    }

    /** getEntity */
    public Entity m_81373_() {
        return entity;
    }

    /** getPosition */
    public Vec3 m_81371_() {
        return position;
    }

    /** getLevel */
    public ServerLevel m_81372_() {
        return level;
    }
}
