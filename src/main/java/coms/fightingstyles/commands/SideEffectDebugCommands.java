/*
 * Adds the /fightingstyles sideeffect set and clear commands, which apply or remove a side effect
 * on a group of players and are gated at permission level 2. The Forge subscriber calls
 * onRegisterCommands to build the command tree. The set command offers canon type ids as
 * suggestions, validates the typed id, calls TrionHelper for each target and reports the count.
 * The clear command does the same through TrionHelper.clearSideEffect, without an id.
 */
package coms.fightingstyles.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import coms.fightingstyles.api.SideEffectType;
import coms.fightingstyles.api.TrionHelper;
import coms.fightingstyles.api.sideeffects.SideEffectDefinitions;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fightingstyles", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SideEffectDebugCommands {
    /**
     * Only ids from SideEffectDefinitions.canonTypes() are suggested. Suggestions are just hints,
     * so setSideEffect checks the typed id again.
     */
    private static final SuggestionProvider<CommandSourceStack> SIDE_EFFECT_SUGGESTIONS =
            (context, builder) -> {
                for (SideEffectType sideEffectType : SideEffectDefinitions.canonTypes()) {
                    builder.suggest(sideEffectType.getId());
                }
                return builder.buildFuture();
            };

    private SideEffectDebugCommands() {
    }

    /**
     * Forge calls this on its event bus because of the class annotation. register can also be
     * called directly with any dispatcher.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The level-2 permission check sits on the root, so both subcommands inherit it. The id
        // argument is a single word.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("fightingstyles")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("sideeffect")
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                        .then(Commands.m_82129_("id", StringArgumentType.word())
                                                .suggests(SIDE_EFFECT_SUGGESTIONS)
                                                .executes(SideEffectDebugCommands::setSideEffect))))
                        .then(Commands.m_82127_("clear")
                                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                        .executes(SideEffectDebugCommands::clearSideEffect))));
        dispatcher.register(root);
    }

    private static int setSideEffect(CommandContext<CommandSourceStack> context) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        Collection<ServerPlayer> targets = EntityArgument.m_91477_(context, "targets");
        SideEffectType sideEffectType = SideEffectType.byId(StringArgumentType.getString(context, "id"));

        // Unknown ids and known but non-canon types are both rejected: the failure message is sent
        // and 0 is returned before any target is touched.
        if (sideEffectType == null || !SideEffectDefinitions.isCanon(sideEffectType)) {
            context.getSource().m_81352_(net.minecraft.network.chat.Component.m_237115_("message.fightingstyles.side_effect_invalid"));
            return 0;
        }

        for (ServerPlayer target : targets) {
            TrionHelper.setSideEffect(target, sideEffectType, true);
        }

        // The feedback is built lazily through the supplier and names the player count and the
        // definition's title.
        context.getSource().m_288197_(() -> net.minecraft.network.chat.Component.m_237110_(
                "message.fightingstyles.side_effect_command_set",
                targets.size(),
                SideEffectDefinitions.get(sideEffectType).getTitle()
        ), true);
        // The command result is the number of players affected, so three matched players give 3.
        return targets.size();
    }

    /**
     * Takes no id, so there is no validation step. Each matched player is passed to
     * TrionHelper.clearSideEffect, and the count is both reported and returned.
     */
    private static int clearSideEffect(CommandContext<CommandSourceStack> context) throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        Collection<ServerPlayer> targets = EntityArgument.m_91477_(context, "targets");

        for (ServerPlayer target : targets) {
            TrionHelper.clearSideEffect(target, true);
        }

        context.getSource().m_288197_(() -> net.minecraft.network.chat.Component.m_237110_(
                "message.fightingstyles.side_effect_command_clear",
                targets.size()
        ), true);
        return targets.size();
    }
}
