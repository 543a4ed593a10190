// Stand-in for Minecraft's EntitySelector: not the real class; only the members this mod calls.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/** A parsed target: a selector kind (s = the source, a = all players, p = the nearest player, e = every player)
 *  or a player name / UUID, resolved against the players of the source's level. */
public class EntitySelector {
    private static final DynamicCommandExceptionType UNKNOWN_SELECTOR = new DynamicCommandExceptionType(
            kind -> Component.m_237110_("argument.entity.selector.unknown", kind));
    private static final SimpleCommandExceptionType OPTIONS_UNSUPPORTED = new SimpleCommandExceptionType(
            Component.m_237115_("argument.entity.options.unknown"));
    private static final SimpleCommandExceptionType INVALID = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.invalid"));

    private final char kind;
    private final String name;

    private EntitySelector(char kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    public static EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) throw UNKNOWN_SELECTOR.createWithContext(reader, "");
            char kind = reader.read();
            // Only s, a, p and e are accepted here, so @r is rejected as an unknown selector,
            // unlike Minecraft, where @r picks a random player.
            if ("sape".indexOf(kind) < 0) {
                reader.setCursor(reader.getCursor() - 1);
                throw UNKNOWN_SELECTOR.createWithContext(reader, "@" + kind);
            }
            // Any bracketed options fail here, unlike Minecraft, which parses selector options
            // such as [distance=..] after the kind.
            if (reader.canRead() && reader.peek() == '[') throw OPTIONS_UNSUPPORTED.createWithContext(reader);
            return new EntitySelector(kind, null);
        }
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String name = reader.getString().substring(start, reader.getCursor());
        if (name.isEmpty()) throw INVALID.createWithContext(reader);
        return new EntitySelector('\0', name);
    }

    /** findPlayers */
    public List<ServerPlayer> m_121166_(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> out = new ArrayList<>();
        if (kind == 's') {
            if (source.m_81373_() instanceof ServerPlayer self) out.add(self);
            return out;
        }
        ServerLevel level = source.m_81372_();
        List<ServerPlayer> players = level == null ? List.of() : new ArrayList<>(level.m_6907_());
        if (name != null) {
            for (ServerPlayer p : players)
                if (name.equals(p.m_6302_()) || name.equalsIgnoreCase(p.m_20148_().toString())) out.add(p);
            return out;
        }
        if (kind == 'p') {
            Vec3 at = source.m_81371_() != null ? source.m_81371_() : Vec3.f_82478_;
            players.stream().min(Comparator.comparingDouble(p -> p.m_20182_().m_82557_(at))).ifPresent(out::add);
            return out;
        }
        // @a and @e both list only the players of the source's level here, unlike Minecraft, where
        // @a without options lists the players of every dimension and @e lists entities of any
        // type.
        out.addAll(players);
        return out;
    }

    @Override
    public String toString() {
        return name != null ? name : "@" + kind;
    }
}
