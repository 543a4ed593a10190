// Stand-in for Minecraft's CommandSourceStack: not the real class; only the members this mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Who runs a command: an entity (or none), where, in which level and server, with which permission level.
 *  The feedback it is sent (successes and failures) is kept in order for the host to read. */
public class CommandSourceStack {
    private static final SimpleCommandExceptionType NOT_PLAYER = new SimpleCommandExceptionType(Component.m_237115_("permissions.requires.player"));
    private static final SimpleCommandExceptionType NOT_ENTITY = new SimpleCommandExceptionType(Component.m_237115_("permissions.requires.entity"));

    /** One line of feedback. */
    public record Feedback(Component message, boolean failure, boolean broadcast) {
    }

    private final Entity entity;
    private final Vec3 position;
    private final ServerLevel level;
    private final MinecraftServer server;
    private final int permissionLevel;
    private final String textName;
    private final boolean silent;
    private final List<Feedback> feedback;

    public CommandSourceStack(Entity entity, Vec3 position, ServerLevel level, MinecraftServer server, int permissionLevel, String textName) {
        this(entity, position, level, server, permissionLevel, textName, false, new ArrayList<>());
    }

    private CommandSourceStack(Entity entity, Vec3 position, ServerLevel level, MinecraftServer server, int permissionLevel,
                               String textName, boolean silent, List<Feedback> feedback) {
        this.entity = entity;
        this.position = position;
        this.level = level;
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.silent = silent;
        this.feedback = feedback;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** sendSuccess(message supplier, broadcast to operators) */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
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

    /** forgets the feedback kept so far */
    public void clearFeedback() {
        feedback.clear();
    }

    /** getEntity */
    public Entity m_81373_() {
        return entity;
    }

    /** getEntityOrException */
    public Entity m_81374_() throws CommandSyntaxException {
        if (entity == null) throw NOT_ENTITY.create();
        return entity;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw NOT_PLAYER.create();
    }

    /** getPlayer: null when the source is not a player */
    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    /** isPlayer */
    public boolean m_230897_() {
        return entity instanceof ServerPlayer;
    }

    /** getPosition */
    public Vec3 m_81371_() {
        return position;
    }

    /** getLevel */
    public ServerLevel m_81372_() {
        return level;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** getTextName */
    public String m_81357_() {
        return textName;
    }

    /** withPermission */
    public CommandSourceStack m_81325_(int permission) {
        return new CommandSourceStack(entity, position, level, server, permission, textName, silent, feedback);
    }

    /** withEntity */
    public CommandSourceStack m_81329_(Entity newEntity) {
        return new CommandSourceStack(newEntity, position, level, server, permissionLevel, textName, silent, feedback);
    }

    /** withPosition */
    public CommandSourceStack m_81348_(Vec3 newPosition) {
        return new CommandSourceStack(entity, newPosition, level, server, permissionLevel, textName, silent, feedback);
    }

    /** withSuppressedOutput */
    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(entity, position, level, server, permissionLevel, textName, true, feedback);
    }
}
