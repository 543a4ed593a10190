/*
 * Shared entry point for the mod's tests. GAME holds one started Main for the whole process, play
 * feeds it text commands and collects every printed line, and summon reads the new entity's number
 * out of the summon output to fetch it from the level. The one test here uses that started game to
 * check that each declared ability, item, block, entity, style and quest is registered, and then
 * checks the network channel, key mappings, command root and creative tabs.
 */
package coms.fightingstyles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import coms.fightingstyles.init.ModAbilities;
import coms.fightingstyles.init.ModBlocks;
import coms.fightingstyles.init.ModEntities;
import coms.fightingstyles.init.ModFightingStyles;
import coms.fightingstyles.init.ModItems;
import coms.fightingstyles.init.ModQuests;
import coms.fightingstyles.network.ModNetwork;

import java.lang.reflect.Field;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.RegistryObject;

import xyz.pixelatedw.mineminenomi.init.ModRegistry;

public class StartTest {
    /**
     * Created once when the class loads and imported statically by the other test classes, so
     * state left by one call is seen by every later call in the process.
     */
    public static final Main GAME = Main.get();

    /** Runs the lines and gives all they printed. */
    public static String play(String... lines) {
        // Each printed line gets a trailing newline, so callers can match fragments such as
        // "buttons: )" with contains; an empty lines array gives an empty string.
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            GAME.run(line).forEach(printed -> out.append(printed).append('\n'));
        }
        return out.toString();
    }

    /** Summons an entity through the start and gives it. */
    public static LivingEntity summon(String type, double x, double y, double z) {
        // The summon output must carry the entity's number after a '#', as in "#42"; only the
        // first such run of digits is used, and assertTrue fails the calling test if none is
        // printed.
        Matcher id = Pattern.compile("#(\\d+)").matcher(play("summon " + type + " " + x + " " + y + " " + z));
        assertTrue(id.find());
        // The result of GAME.level.m_6815_ for that number is cast, so a summoned type that is not
        // a LivingEntity throws ClassCastException here.
        return (LivingEntity) GAME.level.m_6815_(Integer.parseInt(id.group(1)));
    }

    @Test
    void loadingRegistersAllTheModDeclares() throws ReflectiveOperationException {
        for (Field field : ModAbilities.class.getFields()) {
            // Only public static fields holding a RegistryObject are checked; any other constant
            // on ModAbilities is skipped.
            if (field.get(null) instanceof RegistryObject<?> ability) {
                assertTrue(ModRegistry.ABILITIES.getValues().contains(ability.get()), field.getName() + " is not registered");
            }
        }
        // Every entry of these five registers must be present after loading, and a failure names
        // the missing id.
        Stream.of(ModItems.ITEMS, ModBlocks.BLOCKS, ModBlocks.BLOCK_ITEMS, ModEntities.ENTITIES, ModEntities.SPAWN_EGGS)
                .flatMap(register -> register.getEntries().stream())
                .forEach(entry -> assertTrue(entry.isPresent(), entry.getId() + " is not registered"));
        // Each mod entity type also needs a renderer in the client's dispatcher.
        ModEntities.ENTITIES.getEntries().forEach(type ->
                assertNotNull(GAME.minecraft.getEntityRenderDispatcher().getRenderers().get(type.get()), type.getId() + " has no renderer"));
        List.of(ModFightingStyles.DIAL, ModFightingStyles.EIGHT_ARM, ModFightingStyles.SHIPWRIGHT, ModFightingStyles.TRION)
                .forEach(style -> assertTrue(ModRegistry.getStyles().contains(style.get())));
        Stream.of(ModQuests.DIAL_TRIALS, ModQuests.EIGHT_ARM_TRIALS, ModQuests.SHIPWRIGHT_BUILDER_TRIALS, ModQuests.SHIPWRIGHT_COMBAT_TRIALS)
                .flatMap(List::stream).map(RegistryObject::get).forEach(quest -> assertTrue(ModRegistry.getQuests().contains(quest)));
        // Exact counts: adding or removing a network message or key mapping means changing 11 or 5
        // here.
        assertEquals(11, ModNetwork.CHANNEL.getMessageTypes().size());
        assertEquals(5, GAME.keyMappings.size());
        // The mod's command must be a direct child of the dispatcher root, named fightingstyles.
        assertTrue(GAME.dispatcher.getRoot().getChildren().stream().anyMatch(node -> node.getName().equals("fightingstyles")));
        GAME.creativeTabs.values().forEach(entries -> assertFalse(entries.isEmpty()));
    }
}
