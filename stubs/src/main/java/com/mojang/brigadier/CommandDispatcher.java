// Stand-in for Brigadier's CommandDispatcher: not the real class; only the members this mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

/** Holds the command tree; parses a line against it (trying literals, then arguments, and backing out of dead
 *  ends) and runs the command of the node where the line ends. */
public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(new LiteralMessage("Unknown command"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType INCOMPLETE = new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));

    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** parses the line as the source and runs its command; the command's result */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, ParsedArgument<S, ?>> arguments = new LinkedHashMap<>();
        CommandNode<S> node = find(root, new StringReader(input), source, arguments, true);
        return node.getCommand().run(new CommandContext<>(source, input, arguments, node.getCommand()));
    }

    /** consumes the reader below the (already read) node: the node where the line ends */
    private CommandNode<S> find(CommandNode<S> node, StringReader reader, S source, Map<String, ParsedArgument<S, ?>> arguments,
                                boolean needCommand) throws CommandSyntaxException {
        CommandSyntaxException error = null;
        for (CommandNode<S> child : node.getRelevantNodes()) {
            if (!child.canUse(source)) continue;
            StringReader r = new StringReader(reader);
            Map<String, ParsedArgument<S, ?>> args = new LinkedHashMap<>(arguments);
            try {
                child.parse(r, args);
                CommandNode<S> end;
                if (r.canRead()) {
                    // Skips any one character. Brigadier requires a space here and otherwise
                    // throws an expected-separator error.
                    r.skip();
                    end = find(child, r, source, args, needCommand);
                } else {
                    if (needCommand && child.getCommand() == null) throw INCOMPLETE.createWithContext(r);
                    end = child;
                }
                arguments.putAll(args);
                return end;
            } catch (CommandSyntaxException e) {
                boolean literalMismatch = child instanceof LiteralCommandNode && e.getCursor() == reader.getCursor();
                if (!literalMismatch && (error == null || e.getCursor() > error.getCursor())) error = e;
            }
        }
        if (error != null) throw error;
        throw (node == root ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).createWithContext(reader);
    }
}
