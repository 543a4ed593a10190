// Stand-in for Minecraft's client Main: not the real class; the example start that does the game's and Forge's part.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableContents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponentKey;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.nodes.AbilityNode;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;
import xyz.pixelatedw.mineminenomi.api.enums.TrainingPointType;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.quests.IQuestData;
import xyz.pixelatedw.mineminenomi.data.entity.quests.QuestDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.stats.IEntityStats;
import xyz.pixelatedw.mineminenomi.handlers.ability.AbilitiesHandler;
import xyz.pixelatedw.mineminenomi.handlers.ability.ProgressionHandler;
import xyz.pixelatedw.mineminenomi.handlers.entity.TrainerHandler;
import xyz.pixelatedw.mineminenomi.init.ModAbilityComponents;
import xyz.pixelatedw.mineminenomi.init.ModCreativeTabs;
import xyz.pixelatedw.mineminenomi.init.ModRegistry;
import xyz.pixelatedw.mineminenomi.models.CubeModel;
import xyz.pixelatedw.mineminenomi.models.entities.projectiles.CrescentModel;

/**
 * Singleplayer in one process: loads the mod as Forge does (its @Mod class, its @Mod.EventBusSubscriber classes, the
 * loading events in order), opens a flat server level with one player and the client's mirror of it, then runs
 * typed commands: the mod's own (a line starting with '/') and the host commands below, which stand for what the
 * player, the world and Mine-Mine no Mi do. Type "help" for the list.
 */
public final class Main {
    private static final String HELP = String.join("\n",
            "style <id>                     choose the fighting style (the ids 'state' and loading print)",
            "give <item> [count] [hand|offhand]  give an item (to the inventory, the main hand or the offhand)",
            "tp <x> <y> <z> | look <x> <y> <z> | look <entity> | sneak on|off",
            "summon <type> [x y z]          summon an entity (default: 3 blocks ahead)",
            "points <type> <n>              give training points (technology, martial_arts, ...)",
            "unlock <ability>               unlock the ability's training-point node by its own rule",
            "ability <ability>              give and equip an ability (standing for Mine-Mine no Mi's command)",
            "use <ability>                  press the ability's key",
            "mode <ability> <mode>          switch the ability's mode",
            "attack <entity> | interact <entity>   left or right click an entity (id or 'nearest'): a trainer's screen offers its trials",
            "useitem | useon <x> <y> <z>    use the held item (not while it is on cooldown), or use it on a block",
            "tooltip | nbt <key> <int>      show the held item's name and tooltip | set an int in its tag (as /give {...})",
            "quest check                    complete the quests in progress whose objectives are met",
            "tick [n]                       let n ticks pass (default 1)",
            "key <name> | button <label> | close   the client: press a key mapping (not while a screen is open), a screen's button, close the screen (or menu)",
            "click <slot> [right|shift]     click a slot of the open menu",
            "hurtby <entity>                the entity (a mob) hits the player with its melee attack",
            "shoot <projectile> <entity> [damage]   the entity shoots the projectile (type) at the player",
            "mine <x> <y> <z>               the player (survival) mines the block: the block's own drop",
            "curio <slot>                   Curios' screen: put the held item into a curio slot (e.g. charm), if the item's tags allow it",
            "inspect hand|offhand|<entity>|<x y z>   an item with its tag; an entity's effects, fire, motion, facing; a block's data",
            "state                          show the player, the entities near and the blocks set",
            "reset                          a fresh player (no style, items, abilities, points, quests, cooldowns), no other entities, the flat world",
            "/<command>                     a command, as the player");
    private static final String[] HOST_PACKAGES = {"net/", "com/mojang/", "xyz/", "top/", "org/spongepowered/"};
    private static Main instance;

    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;
    public final LocalPlayer clientPlayer;
    public final Minecraft minecraft = Minecraft.m_91087_();
    public final Commands commands = new Commands();
    public final CommandDispatcher<CommandSourceStack> dispatcher = this.commands.m_82094_();
    public final List<Class<?>> subscribers = new ArrayList<>();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> creativeTabs = new LinkedHashMap<>();
    public Object mod;
    /** The mod's id, from its @Mod annotation. */
    private static String modId = "minecraft";
    private final List<String> output = new ArrayList<>();

    private Main() throws Exception {
        ModRegistry.bootstrap();
        AbilitiesHandler.register();
        TrainerHandler.register();
        Path modRoot = modRoot();
        loadMod(modRoot);
        postLoadingEvents();
        loadLang();

        // Server and client share this one thread here and advance only when the tick command
        // steps them, unlike the game, whose integrated server runs on its own thread at twenty
        // ticks a second while the client runs its own loop.
        this.server = new MinecraftServer();
        this.level = new ServerLevel(this.server, 0L);
        this.player = new ServerPlayer(this.server, this.level, "Player");
        this.player.m_6034_(0.5D, 0.0D, 0.5D);
        SimpleChannel.setLocalServerPlayer(() -> this.player);
        this.clientPlayer = new LocalPlayer(new ClientLevel(0L), "Player");
        this.clientPlayer.m_20234_(this.player.m_19879_());
        this.minecraft.f_91073_ = (ClientLevel) this.clientPlayer.m_9236_();
        this.minecraft.f_91074_ = this.clientPlayer;
        this.level.m_7967_(this.player);
        this.clientPlayer.m_9236_().m_7967_(this.clientPlayer);
    }

    /** The one game of this process (registries are per process, as in the game). */
    public static synchronized Main get() {
        if (instance == null) {
            try {
                instance = new Main();
            } catch (Exception e) {
                throw new IllegalStateException("The mod did not load", e);
            }
        }
        return instance;
    }

    /**
     * Unlike the game's Main, which parses launch options and opens the game window and loop, this
     * main ignores its arguments and instead reads typed lines from standard input until the input
     * ends, skipping blank lines and lines starting with '#'.
     */
    public static void main(String[] args) throws IOException {
        Main game = get();
        System.out.println(game.summary());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            game.run(line).forEach(out -> System.out.println("  " + out));
        }
    }

    // ---- loading ----

    /** The folder or jar holding the mod (the one with META-INF/mods.toml). */
    private static Path modRoot() throws Exception {
        URL toml = Main.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) {
            throw new IllegalStateException("No META-INF/mods.toml on the class path");
        }
        URI uri = toml.toURI();
        if ("jar".equals(uri.getScheme())) {
            FileSystem jar = FileSystems.newFileSystem(uri, Map.of());
            return jar.getPath("/");
        }
        return Path.of(uri).getParent().getParent();
    }

    /** Constructs the @Mod class and registers every @Mod.EventBusSubscriber class on its bus, as Forge's scan does. */
    private void loadMod(Path root) throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            // Mod classes are found by searching each class file's raw bytes for the Mod
            // annotation's descriptor text, where Forge reads annotations from its own scan data.
            // A class that merely mentions that type also matches here, so the isAnnotationPresent
            // and getAnnotation checks below do the real filtering.
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace('\\', '/');
                if (Arrays.stream(HOST_PACKAGES).anyMatch(name::startsWith)) {
                    continue;
                }
                String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                if (bytes.contains("Lnet/minecraftforge/fml/common/Mod")) {
                    classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, Main.class.getClassLoader()));
                }
            }
        }
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) {
                modId = type.getAnnotation(Mod.class).value();
                this.mod = type.getConstructor().newInstance();
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null) {
                subscriber.bus().bus().get().register(type);
                this.subscribers.add(type);
            }
        }
    }

    private void postLoadingEvents() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (ResourceKey<? extends net.minecraft.core.Registry<?>> key : ForgeRegistry.registryKeysInOrder()) {
            modBus.post(new RegisterEvent(key));
        }
        // Only these four vanilla entity types get registry names here, unlike the game, which
        // registers every vanilla type. Any other vanilla type has no key, so describe falls back
        // to its class name.
        Map<String, EntityType<?>> vanilla = Map.of("player", EntityType.PLAYER, "zombie", EntityType.ZOMBIE, "item", EntityType.ITEM, "boat", EntityType.BOAT);
        vanilla.forEach((name, type) -> ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type));
        // Only the zombie's default attributes are set here before the mod adds its own, whereas
        // the game supplies defaults for every vanilla living type, the player included.
        DefaultAttributes.register(EntityType.ZOMBIE, Zombie.createAttributes().m_22265_());
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        modBus.post(attributes);
        attributes.getAttributes().forEach(DefaultAttributes::register);
        modBus.post(new RegisterCapabilitiesEvent());
        postAndRun(modBus, new FMLCommonSetupEvent());
        postAndRun(modBus, new FMLClientSetupEvent());
        postAndRun(modBus, new InterModEnqueueEvent());

        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent(this.minecraft.f_91066_);
        modBus.post(keys);
        this.keyMappings.addAll(keys.getMappings());
        this.minecraft.m_167973_().register(CubeModel.LAYER_LOCATION, LayerDefinition.m_171565_(new MeshDefinition(), 16, 16));
        this.minecraft.m_167973_().register(CrescentModel.LAYER_LOCATION, LayerDefinition.m_171565_(new MeshDefinition(), 16, 16));
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(this.minecraft.m_167973_()));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        EntityRenderDispatcher renderers = this.minecraft.getEntityRenderDispatcher();
        EntityRendererProvider.Context context = EntityRendererProvider.Context.of(this.minecraft, renderers);
        renderers.createRenderers(context);
        modBus.post(new EntityRenderersEvent.AddLayers(renderers.getRenderers(), renderers.getPlayerRenderers(), context));

        RegisterClientReloadListenersEvent reload = new RegisterClientReloadListenersEvent();
        modBus.post(reload);
        ResourceManager resources = new ResourceManager.ClassPath(Main.class.getClassLoader());
        // Only listeners that are SimplePreparableReloadListener are reloaded, once, from the
        // class path. The game reloads every registered listener from its resource packs on each
        // resource reload.
        for (Object listener : reload.getListeners()) {
            if (listener instanceof SimplePreparableReloadListener<?> simple) {
                simple.reload(resources);
            }
        }
        // Only these two tabs have their contents built. The game builds the contents of every
        // creative tab.
        for (ResourceKey<CreativeModeTab> tab : List.of(CreativeModeTabs.f_256731_, ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_279569_, ModCreativeTabs.MISC_TAB.getId()))) {
            BuildCreativeModeTabContentsEvent contents = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(contents);
            this.creativeTabs.put(tab, contents.getEntries());
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(this.dispatcher));
    }

    /**
     * Posts the event on this thread and then runs any work queued with enqueueWork right away.
     * Forge dispatches these lifecycle events to mods in parallel and runs the queued work
     * afterwards on the main thread.
     */
    private static void postAndRun(IEventBus bus, ParallelDispatchEvent event) {
        bus.post(event);
        event.runEnqueuedWork();
    }

    private void loadLang() throws IOException {
        TranslatableContents.LANGUAGE.putAll(ModRegistry.getNames());
        // Only the mod's en_us file is read, on top of the registry names. The game loads the
        // selected language from every resource pack.
        InputStream stream = Main.class.getClassLoader().getResourceAsStream("assets/" + modId + "/lang/en_us.json");
        if (stream != null) {
            try (stream) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
                json.entrySet().forEach(entry -> TranslatableContents.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
            }
        }
    }

    /** What loading registered, one line a kind. */
    public String summary() {
        List<String> lines = new ArrayList<>();
        lines.add("Loaded " + (this.mod == null ? "no mod" : this.mod.getClass().getName()) + " with " + this.subscribers.size() + " event subscriber classes");
        lines.add("abilities: " + ids(modKeys(ModRegistry.ABILITIES.getKeys())));
        lines.add("styles: " + ids(ModRegistry.getStyles().stream().map(FightingStyle::getRegistryName).toList()));
        lines.add("quests: " + ids(ModRegistry.getQuests().stream().map(ModRegistry.QUESTS::getKey).toList()));
        lines.add("items: " + ids(modKeys(ForgeRegistries.ITEMS.getKeys())));
        lines.add("blocks: " + ids(modKeys(ForgeRegistries.BLOCKS.getKeys())));
        lines.add("entity types: " + ids(modKeys(ForgeRegistries.ENTITY_TYPES.getKeys())));
        lines.add("messages: " + NetworkRegistry.getChannels().stream()
                .flatMap(channel -> channel.getMessageTypes().values().stream()).map(Class::getSimpleName).collect(Collectors.joining(", ")));
        lines.add("key mappings: " + this.keyMappings.stream().map(KeyMapping::getName).collect(Collectors.joining(", ")));
        lines.add("commands: " + this.dispatcher.getRoot().getChildren().stream().map(node -> "/" + node.getName()).collect(Collectors.joining(", ")));
        lines.add("Type 'help' for the commands.");
        return String.join("\n", lines);
    }

    private static List<ResourceLocation> modKeys(Iterable<ResourceLocation> keys) {
        List<ResourceLocation> list = new ArrayList<>();
        keys.forEach(key -> {
            if (key.m_135827_().equals(modId)) {
                list.add(key);
            }
        });
        return list;
    }

    private static String ids(List<ResourceLocation> ids) {
        return ids.size() + " (" + ids.stream().map(ResourceLocation::m_135815_).sorted().collect(Collectors.joining(", ")) + ")";
    }

    // ---- commands ----

    /** Runs one line and gives its feedback and the messages the player received meanwhile. */
    public List<String> run(String line) {
        this.output.clear();
        try {
            String[] words = line.trim().split("\\s+");
            if (line.startsWith("/")) {
                runCommand(line.substring(1));
            } else {
                runHost(words);
            }
        } catch (RuntimeException e) {
            this.output.add("error: " + e.getMessage());
        }
        drainMessages(this.player);
        drainMessages(this.clientPlayer);
        return List.copyOf(this.output);
    }

    private void runCommand(String command) {
        // The source always gets permission level 4. In the game, a player's command source takes
        // its level from the player's operator status.
        CommandSourceStack source = new CommandSourceStack(this.player, this.player.m_20182_(), this.level, this.server, 4, this.player.m_6302_());
        this.commands.m_230957_(source, command);
        source.feedback().forEach(feedback -> this.output.add((feedback.failure() ? "failed: " : "") + text(feedback.message())));
    }

    private void runHost(String[] w) {
        switch (w[0]) {
            case "help" -> this.output.addAll(List.of(HELP.split("\n")));
            case "style" -> {
                FightingStyle style = ModRegistry.findStyle(w[1]);
                if (style == null) {
                    throw new IllegalArgumentException("no style " + w[1]);
                }
                stats().setFightingStyle(style);
                ProgressionHandler.checkForStyleUnlocks(this.player);
                this.output.add("style: " + style.getRegistryName());
            }
            case "give" -> {
                Item item = ForgeRegistries.ITEMS.getValue(id(w[1]));
                if (!ForgeRegistries.ITEMS.containsKey(id(w[1])) || w[1].equals("air") || w[1].endsWith(":air")) {
                    throw new IllegalArgumentException("no item " + w[1]);
                }
                int count = w.length > 2 && w[2].matches("\\d+") ? Integer.parseInt(w[2]) : 1;
                ItemStack stack = new ItemStack(item, count);
                String where = w[w.length - 1];
                if (where.equals("hand")) {
                    this.player.m_21008_(InteractionHand.MAIN_HAND, stack);
                } else if (where.equals("offhand")) {
                    this.player.m_21008_(InteractionHand.OFF_HAND, stack);
                } else {
                    this.player.m_150109_().m_36054_(stack);
                }
                this.output.add("gave " + count + " " + id(w[1]) + (where.matches("hand|offhand") ? " to the " + where : ""));
            }
            case "tp" -> {
                this.player.m_6034_(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                this.output.add("at " + pos(this.player));
            }
            case "look" -> {
                Vec3 target = w.length > 3 ? new Vec3(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]))
                        : entity(w[1]).m_20182_().m_82520_(0.0D, entity(w[1]).m_20206_() * 0.5D, 0.0D);
                lookAt(target);
                this.output.add("looking " + String.format(Locale.ROOT, "yaw %.0f pitch %.0f", this.player.m_146908_(), this.player.m_146909_()));
            }
            case "sneak" -> {
                this.player.m_20260_(w[1].equals("on"));
                this.output.add("sneaking: " + this.player.m_6144_());
            }
            case "summon" -> {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id(w[1]));
                Entity entity = type == null ? null : type.m_20615_(this.level);
                if (entity == null) {
                    throw new IllegalArgumentException("no entity type " + w[1]);
                }
                Vec3 at = w.length > 4 ? new Vec3(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]))
                        : this.player.m_20182_().m_82549_(Vec3.m_82498_(0.0F, this.player.m_146908_()).m_82490_(3.0D));
                entity.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
                this.level.m_7967_(entity);
                this.output.add("summoned " + describe(entity));
            }
            case "points" -> {
                TrainingPointType type = TrainingPointType.valueOf(w[1].toUpperCase(Locale.ROOT));
                stats().alterTrainingPoints(type, Integer.parseInt(w[2]));
                this.output.add(type + " points: " + stats().getTrainingPoints(type));
            }
            case "unlock" -> {
                AbilityCore<?> core = core(w[1]);
                AbilityNode node = core.getNode(this.player);
                if (node == null) {
                    throw new IllegalArgumentException(w[1] + " has no training-point node");
                }
                this.output.add(node.unlock(this.player) ? "unlocked " + ModRegistry.ABILITIES.getKey(core) : "cannot unlock " + ModRegistry.ABILITIES.getKey(core) + " yet");
            }
            case "ability" -> {
                AbilityCore<?> core = core(w[1]);
                IAbilityData data = abilities();
                data.addUnlockedAbility(core, AbilityUnlock.PROGRESSION);
                if (data.getEquippedAbility(core) == null && !data.hasPassiveAbility(core)) {
                    int slot = 0;
                    while (data.getEquippedAbility(slot) != null) {
                        slot++;
                    }
                    data.setEquippedAbility(slot, core.createAbility());
                }
                this.output.add("equipped " + ModRegistry.ABILITIES.getKey(core));
            }
            case "use" -> {
                IAbility ability = equipped(w[1]);
                this.output.add(ability.use(this.player) ? "used " + ModRegistry.ABILITIES.getKey(ability.getCore()) : "did not use " + ModRegistry.ABILITIES.getKey(ability.getCore()));
            }
            case "mode" -> {
                IAbility ability = equipped(w[1]);
                AltModeComponent<?> modes = ability.<AltModeComponent<?>>getComponent(new AbilityComponentKey<>(new ResourceLocation("mineminenomi", "alt_mode")))
                        .orElseThrow(() -> new IllegalArgumentException(w[1] + " has no modes"));
                setMode(modes, w[2]);
                this.output.add("mode: " + modes.getCurrentMode());
            }
            case "attack" -> {
                Entity target = entity(w[1]);
                this.player.m_5706_(target);
                this.output.add("attacked " + describe(target));
            }
            case "interact" -> {
                Entity target = entity(w[1]);
                this.output.add("interact: " + this.player.m_36157_(target, InteractionHand.MAIN_HAND) + screen());
            }
            case "useitem" -> {
                ItemStack held = this.player.m_21205_();
                boolean cooling = this.player.m_36335_().m_41519_(held.m_41720_());
                this.output.add("use " + held + ": " + (cooling ? "on cooldown" : held.m_41720_().m_7203_(this.level, this.player, InteractionHand.MAIN_HAND).getResult()) + menu());
            }
            case "useon" -> {
                BlockPos pos = new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
                BlockState state = this.level.m_8055_(pos);
                boolean bypass = this.player.m_6144_() && !(this.player.m_21205_().m_41619_() && this.player.m_21206_().m_41619_()); // sneaking with an item skips the block
                Object result = bypass ? null : state.m_60664_(this.level, this.player, InteractionHand.MAIN_HAND, hit);
                if (result == null || !result.toString().matches("SUCCESS|CONSUME")) {
                    result = this.player.m_21205_().m_41720_().useOn(new UseOnContext(this.player, InteractionHand.MAIN_HAND, hit));
                }
                this.output.add("use on " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + ": " + result);
            }
            case "tooltip" -> {
                ItemStack held = this.player.m_21205_();
                List<Component> lines = new ArrayList<>(List.of(held.getHoverName()));
                held.m_41720_().m_7373_(held, this.level, lines, net.minecraft.world.item.TooltipFlag.NORMAL);
                MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.ItemTooltipEvent(held, this.clientPlayer, lines, net.minecraft.world.item.TooltipFlag.NORMAL));
                lines.forEach(component -> this.output.add("tooltip: " + text(component)));
            }
            case "nbt" -> {
                this.player.m_21205_().m_41784_().m_128405_(w[1], Integer.parseInt(w[2]));
                this.output.add("set " + w[1] + " " + w[2] + " on " + this.player.m_21205_());
            }
            case "quest" -> quest(w);
            case "tick" -> {
                int ticks = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < ticks; i++) {
                    // Each passing tick steps the server once and then the client once. In the
                    // game the two advance independently.
                    this.server.tick();
                    this.minecraft.tick();
                }
                this.output.add(ticks + " ticks passed");
            }
            case "key" -> {
                KeyMapping key = this.minecraft.f_91066_.keyMappings.stream().filter(k -> k.getName().equals(w[1]) || text(Component.m_237115_(k.getName())).equalsIgnoreCase(joined(w, 1)))
                        .findFirst().orElseThrow(() -> new IllegalArgumentException("no key mapping " + w[1]));
                int sent = mirror();
                // A key press is one press, one client tick, one release and one more tick. In the
                // game a mapping's state follows real input across as many frames as the key is
                // held.
                key.press();
                this.minecraft.tick();
                key.release();
                this.minecraft.tick();
                this.output.add("pressed " + key.getName() + sent(sent) + screen());
            }
            case "button" -> {
                if (this.minecraft.f_91080_ == null) {
                    throw new IllegalStateException("no screen is open");
                }
                Button button = this.minecraft.f_91080_.children().stream().filter(c -> c instanceof Button b && b.f_93624_
                        && text(b.getMessage()).equals(joined(w, 1))).map(Button.class::cast)
                        .findFirst().orElseThrow(() -> new IllegalArgumentException("no button " + joined(w, 1)));
                int sent = mirror();
                boolean pressed = button.click();
                this.minecraft.tick();
                this.output.add((pressed ? "pressed " : "inactive: ") + joined(w, 1) + sent(sent) + screen());
            }
            case "close" -> {
                Object open = this.minecraft.f_91080_ != null ? this.minecraft.f_91080_ : this.player.f_36096_;
                if (this.minecraft.f_91080_ != null) {
                    this.minecraft.f_91080_.m_7379_();
                } else {
                    this.player.m_6915_();
                }
                this.output.add("closed " + (open == null ? "nothing" : open.getClass().getSimpleName()) + screen());
            }
            case "click" -> {
                net.minecraft.world.inventory.AbstractContainerMenu menu = java.util.Objects.requireNonNull(this.player.f_36096_, "no menu is open");
                String how = w.length > 2 ? w[2] : "left";
                menu.m_150399_(Integer.parseInt(w[1]), how.equals("right") ? 1 : 0, how.equals("shift") ? net.minecraft.world.inventory.ClickType.QUICK_MOVE : net.minecraft.world.inventory.ClickType.PICKUP, this.player);
                this.output.add("clicked slot " + w[1] + menu());
            }
            // Calls the mob's melee attack directly and at once. In the game the mob's AI goals
            // decide when it attacks and check its reach and attack cooldown first.
            case "hurtby" -> this.output.add(entity(w[1]) instanceof net.minecraft.world.entity.Mob mob && mob.m_7327_(this.player) ? "hit by " + describe(mob) : "not hit");
            case "shoot" -> {
                if (!(shot(w[1], entity(w[2])) instanceof xyz.pixelatedw.mineminenomi.api.entities.NuProjectileEntity shot)) {
                    throw new IllegalArgumentException("no projectile " + w[1]);
                }
                shot.setDamage(w.length > 3 ? Float.parseFloat(w[3]) : 4.0F);
                Vec3 aim = this.player.m_20182_().m_82520_(0.0D, this.player.m_20206_() * 0.5D, 0.0D).m_82546_(shot.m_20182_());
                // The projectile is aimed from its spawn point at the player's mid-height with
                // speed 1.5 and no spread. It is not fired by a mob's ranged-attack goal as in the
                // game.
                shot.m_6686_(aim.f_82479_, aim.f_82480_, aim.f_82481_, 1.5F, 0.0F);
                this.level.m_7967_(shot);
                this.output.add("shot " + describe(shot));
            }
            case "mine" -> {
                BlockPos pos = new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                BlockState state = this.level.m_8055_(pos);
                net.minecraft.world.level.block.entity.BlockEntity blockEntity = this.level.m_7702_(pos);
                // Removes the block and, outside creative mode, calls the block's playerDestroy
                // drop step with a copy of the held item. It skips the tool's own mining step and
                // the harvest check that the game's server-side breaking applies.
                if (!state.m_60795_() && this.level.m_7471_(pos, false) && !this.player.m_7500_()) {
                    state.m_60734_().m_6240_(this.level, this.player, pos, state, blockEntity, this.player.m_21205_().m_41777_());
                }
                this.output.add("mined " + ForgeRegistries.BLOCKS.getKey(state.m_60734_()));
            }
            case "curio" -> {
                ItemStack held = this.player.m_21205_();
                boolean worn = top.theillusivec4.curios.api.CuriosApi.wear(this.player, w[1], held);
                if (worn) {
                    this.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
                }
                this.output.add((worn ? "worn in the " : "refused by the ") + w[1] + " curio slot: " + held);
            }
            case "inspect" -> inspect(w);
            case "state" -> state();
            case "reset" -> reset();
            default -> throw new IllegalArgumentException("unknown command " + w[0] + " (type help)");
        }
    }

    private void quest(String[] w) {
        if (!w[1].equals("check")) {
            throw new IllegalArgumentException("quest check");
        }
        IQuestData quests = QuestDataCapability.get(this.player).orElseThrow();
        List<QuestId<?>> done = quests.completeReadyQuests(this.player);
        done.forEach(quest -> this.output.add("completed " + ModRegistry.QUESTS.getKey(quest).m_135815_()));
        quests.getInProgressQuests().forEach(quest -> this.output.add("in progress: " + ModRegistry.QUESTS.getKey(quest.getCore()).m_135815_()));
    }

    private void reset() {
        this.player.m_150109_().m_6211_();
        top.theillusivec4.curios.api.CuriosApi.clear(this.player);
        this.player.m_21219_();
        this.player.m_21204_().instances().forEach(net.minecraft.world.entity.ai.attributes.AttributeInstance::m_22132_);
        this.player.f_19802_ = 0;
        this.player.m_21153_(this.player.m_21233_());
        this.player.m_20256_(Vec3.f_82478_);
        this.player.m_6034_(0.5D, 0.0D, 0.5D);
        this.player.m_146922_(0.0F);
        this.player.m_146926_(0.0F);
        this.player.m_20260_(false);
        this.player.getPersistentData().m_128431_().clear();
        IEntityStats stats = stats();
        stats.setFightingStyle(null);
        Arrays.stream(TrainingPointType.values()).forEach(type -> stats.setTrainingPoints(type, 0));
        IAbilityData data = abilities();
        List.copyOf(data.getEquippedAbilities()).forEach(ability -> data.setEquippedAbility(data.getEquippedAbilitySlot(ability.getCore()), null));
        List.copyOf(data.getUnlockedAbilities()).forEach(data::removeUnlockedAbility);
        IQuestData quests = QuestDataCapability.get(this.player).orElseThrow();
        List.copyOf(quests.getInProgressQuests()).forEach(quest -> quests.removeInProgressQuest(quest.getCore()));
        ModRegistry.getQuests().forEach(quests::removeFinishedQuest);
        ForgeRegistries.ITEMS.getValues().forEach(this.player.m_36335_()::removeCooldown);
        this.level.getAllEntities().stream().filter(e -> e != this.player).forEach(Entity::m_146870_);
        List.copyOf(this.level.getChangedBlocks().keySet()).forEach(pos -> this.level.m_7731_(pos, (pos.m_123342_() < 0 ? Blocks.STONE : Blocks.f_50016_).m_49966_(), 3));
        this.minecraft.m_91152_(null);
        this.player.m_6915_();
        this.server.tick();
        this.output.add("reset");
    }

    private void inspect(String[] w) {
        if (w[1].matches("hand|offhand")) {
            ItemStack stack = w[1].equals("hand") ? this.player.m_21205_() : this.player.m_21206_();
            this.output.add(w[1] + ": " + stack + (stack.m_41782_() ? " " + stack.m_41783_() : ""));
        } else if (w.length > 3) {
            BlockPos pos = new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
            net.minecraft.world.level.block.entity.BlockEntity blockEntity = this.level.m_7702_(pos);
            this.output.add("block: " + ForgeRegistries.BLOCKS.getKey(this.level.m_8055_(pos).m_60734_()) + (blockEntity == null ? "" : " " + blockEntity.m_187482_()));
        } else {
            Entity entity = entity(w[1]);
            String item = entity instanceof net.minecraft.world.entity.item.ItemEntity drop ? ", item " + drop.m_32055_() + (drop.m_32055_().m_41782_() ? " " + drop.m_32055_().m_41783_() : "") : "";
            String effects = entity instanceof LivingEntity living ? ", effects " + living.m_21220_() : "";
            this.output.add(describe(entity) + item + effects + ", fire " + entity.m_20094_()
                    + String.format(Locale.ROOT, ", motion %.2f %.2f %.2f, yaw %.0f", entity.m_20184_().f_82479_, entity.m_20184_().f_82480_, entity.m_20184_().f_82481_, entity.m_146908_()));
        }
    }

    private void state() {
        IEntityStats stats = stats();
        this.output.add("player: " + describe(this.player) + " (on the client #" + this.clientPlayer.m_19879_() + "), style " + stats.getFightingStyle().map(FightingStyle::getRegistryName).map(Object::toString).orElse("none"));
        this.output.add("main hand: " + this.player.m_21205_() + ", offhand: " + this.player.m_21206_());
        List<String> items = new ArrayList<>();
        for (int slot = 0; slot < this.player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = this.player.m_150109_().m_8020_(slot);
            if (!stack.m_41619_()) {
                items.add(stack.toString());
            }
        }
        this.output.add("inventory: " + (items.isEmpty() ? "empty" : String.join(", ", items)));
        this.output.add("points: " + Arrays.stream(TrainingPointType.values()).map(type -> type.name().toLowerCase(Locale.ROOT) + " " + stats.getTrainingPoints(type)).collect(Collectors.joining(", ")));
        IAbilityData data = abilities();
        List<String> abilities = new ArrayList<>();
        for (IAbility ability : data.getEquippedAndPassiveAbilities(a -> true)) {
            String line = ModRegistry.ABILITIES.getKey(ability.getCore()).m_135815_();
            CooldownComponent cooldown = ability.<CooldownComponent>getComponent(ModAbilityComponents.COOLDOWN.get()).orElse(null);
            ContinuousComponent continuous = ability.<ContinuousComponent>getComponent(ModAbilityComponents.CONTINUOUS.get()).orElse(null);
            if (continuous != null && continuous.isContinuous()) {
                line += " (active)";
            }
            if (cooldown != null && cooldown.isOnCooldown()) {
                line += " (cooldown " + (int) cooldown.getCooldown() + ")";
            }
            abilities.add(line);
        }
        Collections.sort(abilities);
        this.output.add("abilities: " + (abilities.isEmpty() ? "none" : String.join(", ", abilities)));
        this.output.add("unlocked: " + data.getUnlockedAbilities().stream().map(core -> ModRegistry.ABILITIES.getKey(core).m_135815_()).sorted().collect(Collectors.joining(", ")));
        List<Entity> near = this.level.getAllEntities().stream().filter(e -> e != this.player && e.m_20270_(this.player) < 64.0F)
                .sorted(Comparator.comparingDouble(e -> e.m_20270_(this.player))).toList();
        near.forEach(entity -> this.output.add("near: " + describe(entity)));
        this.level.getChangedBlocks().forEach((pos, state) -> this.output.add("block " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + ": " + ForgeRegistries.BLOCKS.getKey(state.m_60734_())));
    }

    // ---- helpers ----

    private IEntityStats stats() {
        return EntityStatsCapability.get(this.player).orElseThrow();
    }

    private IAbilityData abilities() {
        return AbilityCapability.get(this.player).orElseThrow();
    }

    private static ResourceLocation id(String text) {
        return text.contains(":") ? new ResourceLocation(text) : new ResourceLocation(modId, text);
    }

    private static AbilityCore<?> core(String name) {
        AbilityCore<?> core = ModRegistry.getAbility(id(name));
        if (core == null) {
            core = ModRegistry.findAbility(name);
        }
        if (core == null) {
            throw new IllegalArgumentException("no ability " + name);
        }
        return core;
    }

    private IAbility equipped(String name) {
        AbilityCore<?> core = core(name);
        IAbilityData data = abilities();
        IAbility ability = data.getEquippedAbility(core);
        if (ability == null && data.hasPassiveAbility(core)) {
            ability = data.getPassiveAbility(core);
        }
        if (ability == null) {
            throw new IllegalArgumentException(name + " is not equipped");
        }
        return ability;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void setMode(AltModeComponent modes, String name) {
        for (Object mode : modes.getCurrentMode().getClass().getEnumConstants()) {
            if (((Enum<?>) mode).name().equalsIgnoreCase(name)) {
                modes.setMode(this.player, (Enum) mode);
                return;
            }
        }
        throw new IllegalArgumentException("no mode " + name);
    }

    private Entity entity(String ref) {
        if (ref.equals("nearest")) {
            return this.level.getAllEntities().stream().filter(e -> e != this.player && e.m_6084_())
                    .min(Comparator.comparingDouble(e -> e.m_20270_(this.player))).orElseThrow(() -> new IllegalArgumentException("nothing near"));
        }
        Entity entity = this.level.m_6815_(Integer.parseInt(ref));
        if (entity == null) {
            throw new IllegalArgumentException("no entity " + ref);
        }
        return entity;
    }

    /** A shot of the type made with its owner, as a mob's own shot is: by the type's (level, owner[, ability]) constructor. */
    private Object shot(String name, Entity owner) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id(name));
        Entity made = type == null ? null : type.m_20615_(this.level);
        java.lang.reflect.Constructor<?> make = made == null ? null : Arrays.stream(made.getClass().getConstructors())
                .filter(c -> c.getParameterCount() > 1 && c.getParameterTypes()[1] == LivingEntity.class).findFirst().orElse(null);
        try {
            return make == null ? null : make.newInstance(Arrays.copyOf(new Object[] {this.level, owner}, make.getParameterCount()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void lookAt(Vec3 target) {
        Vec3 eyes = this.player.m_146892_();
        Vec3 d = target.m_82546_(eyes);
        float yaw = (float) (Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90.0D);
        float pitch = (float) -Math.toDegrees(Math.atan2(d.f_82480_, Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_)));
        this.player.m_146922_(yaw);
        this.player.m_146926_(pitch);
        this.player.f_20885_ = yaw;
    }

    private String describe(Entity entity) {
        ResourceLocation type = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        String text = "#" + entity.m_19879_() + " " + (type == null ? entity.getClass().getSimpleName() : type.m_135815_()) + " at " + pos(entity);
        if (entity instanceof LivingEntity living) {
            text += String.format(Locale.ROOT, ", health %.1f/%.1f", living.m_21223_(), living.m_21233_());
        }
        return entity.m_6084_() ? text : text + " (gone)";
    }

    private static String pos(Entity entity) {
        return String.format(Locale.ROOT, "%.1f %.1f %.1f", entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
    }

    private String screen() {
        if (this.minecraft.f_91080_ == null) {
            return "";
        }
        String buttons = this.minecraft.f_91080_.children().stream().filter(c -> c instanceof Button b && b.f_93624_).map(Button.class::cast)
                .map(b -> b.f_93623_ ? text(b.getMessage()) : "(" + text(b.getMessage()) + ")").collect(Collectors.joining(" | "));
        return " (screen: " + this.minecraft.f_91080_.getClass().getSimpleName() + " \"" + text(this.minecraft.f_91080_.getTitle()) + "\", buttons: " + buttons + ")";
    }

    /** The open menu (server side): its class and the slots that hold something, and what the cursor carries. */
    private String menu() {
        net.minecraft.world.inventory.AbstractContainerMenu menu = this.player.f_36096_;
        if (menu == null) {
            return "";
        }
        List<String> slots = new ArrayList<>();
        for (int i = 0; i < menu.f_38839_.size(); i++) {
            if (menu.f_38839_.get(i).m_6657_()) {
                slots.add(i + ": " + menu.f_38839_.get(i).m_7993_());
            }
        }
        return " (menu: " + menu.getClass().getSimpleName() + " of " + menu.f_38839_.size() + " slots; " + String.join(", ", slots) + "; carried: " + menu.m_142621_() + ")";
    }

    /** The client's mirror takes the server player's inventory (as the game's slot updates do); gives the count of messages so far. */
    private int mirror() {
        for (int slot = 0; slot < this.player.m_150109_().m_6643_(); slot++) {
            // Copies each slot into the client player's inventory, along with the selected slot,
            // only when a key or button is pressed. In the game the server sends slot changes to
            // the client every tick.
            this.clientPlayer.m_150109_().m_6836_(slot, this.player.m_150109_().m_8020_(slot).m_41777_());
        }
        this.clientPlayer.m_150109_().f_35977_ = this.player.m_150109_().f_35977_;
        return SimpleChannel.getAllDelivered().size();
    }

    /** The messages the client sent to the server since the given count. */
    private static String sent(int from) {
        List<SimpleChannel.Delivery> all = SimpleChannel.getAllDelivered();
        String sent = all.subList(from, all.size()).stream().filter(d -> d.direction() == net.minecraftforge.network.NetworkDirection.PLAY_TO_SERVER)
                .map(d -> d.messageType() + (d.delivered() ? "" : " (dropped)")).collect(Collectors.joining(", "));
        return sent.isEmpty() ? "" : ", sent " + sent;
    }

    private static String joined(String[] words, int from) {
        return String.join(" ", Arrays.copyOfRange(words, from, words.length));
    }

    private void drainMessages(Player who) {
        for (Component message : who.getReceivedMessages()) {
            this.output.add((who == this.player ? "message: " : "client message: ") + text(message));
        }
        who.clearReceivedMessages();
    }

    /** The text of a component, translated from the lang file where its key has an entry. */
    public String text(Component component) {
        return component.getString();
    }
}
