// Stand-in for Mine-Mine no Mi's ModRegistry: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.init;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.entities.charactercreator.FightingStyle;
import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;

/**
 * MMnM's registrations of abilities, fighting styles, quests and translated names. Each entry goes into its
 * registry at once (MMnM's registries exist before the add-ons load), so the RegistryObject given back resolves
 * right away: abilities as &lt;core's mod id&gt;:&lt;id&gt;, styles and quests as mineminenomi:&lt;id&gt;.
 */
public class ModRegistry
{
	public static final String MOD_ID = "mineminenomi";

	public static final ResourceKey<Registry<AbilityCore<?>>> ABILITIES_KEY = ResourceKey.m_135788_(new ResourceLocation(MOD_ID, "abilities"));
	public static final ResourceKey<Registry<FightingStyle>> FIGHTING_STYLES_KEY = ResourceKey.m_135788_(new ResourceLocation(MOD_ID, "fighting_styles"));
	public static final ResourceKey<Registry<QuestId<?>>> QUESTS_KEY = ResourceKey.m_135788_(new ResourceLocation(MOD_ID, "quests"));

	public static final IForgeRegistry<AbilityCore<?>> ABILITIES = ForgeRegistry.of(ABILITIES_KEY);
	public static final IForgeRegistry<FightingStyle> FIGHTING_STYLES = ForgeRegistry.of(FIGHTING_STYLES_KEY);
	public static final IForgeRegistry<QuestId<?>> QUESTS = ForgeRegistry.of(QUESTS_KEY);

	/** Translation key to English text, for every name registered (abilities, styles, quests, registerName). */
	private static final Map<String, String> NAMES = new LinkedHashMap<>();

	static
	{
		bootstrap();
	}

	/**
	 * Makes sure MMnM's own content (blocks and their items, sounds, particles, attributes, effects, creative tab,
	 * ability component keys, entity types) is registered; it runs when ModRegistry is first used, and the host may call it.
	 */
	public static void bootstrap()
	{
		ModBlocks.init();
		ModSounds.init();
		ModParticleTypes.init();
		ModParticleEffects.init();
		ModAttributes.init();
		ModEffects.init();
		ModCreativeTabs.init();
		ModAbilityComponents.init();
		ModEntities.init();
	}

	public static <A extends IAbility> RegistryObject<AbilityCore<A>> registerAbility(String id, String localizedName, BiFunction<String, String, AbilityCore<A>> factory)
	{
		AbilityCore<A> core = factory.apply(id, localizedName);
		ResourceLocation key = new ResourceLocation(core.getRegistryKey().m_135827_(), id);
		ABILITIES.register(key, core);
		registerName("ability." + key.m_135827_() + "." + id, localizedName);
		return RegistryObject.create(key, ABILITIES_KEY, MOD_ID);
	}

	public static RegistryObject<FightingStyle> registerStyle(String id, String localizedName, Supplier<FightingStyle> factory)
	{
		ResourceLocation key = new ResourceLocation(MOD_ID, id);
		FightingStyle style = factory.get();
		style.setRegistryName(key);
		style.setLocalizedName(localizedName);
		FIGHTING_STYLES.register(key, style);
		registerName("style." + MOD_ID + "." + id, localizedName);
		return RegistryObject.create(key, FIGHTING_STYLES_KEY, MOD_ID);
	}

	public static <T extends Quest> RegistryObject<QuestId<T>> registerQuest(String id, String localizedName, Supplier<QuestId<T>> factory)
	{
		ResourceLocation key = new ResourceLocation(MOD_ID, id);
		QuestId<T> quest = factory.get();
		quest.setRegistryName(key);
		quest.setLocalizedName(localizedName);
		QUESTS.register(key, quest);
		registerName("quest." + MOD_ID + "." + id, localizedName);
		return RegistryObject.create(key, QUESTS_KEY, MOD_ID);
	}

	/** Keeps the English text of a translation key; gives the key back. */
	public static String registerName(String key, String localizedName)
	{
		NAMES.put(key, localizedName);
		return key;
	}

	public static Map<String, String> getNames()
	{
		return Collections.unmodifiableMap(NAMES);
	}

	public static Collection<FightingStyle> getStyles()
	{
		return FIGHTING_STYLES.getValues();
	}

	public static Collection<QuestId<?>> getQuests()
	{
		return QUESTS.getValues();
	}

	@Nullable
	public static AbilityCore<?> getAbility(ResourceLocation id)
	{
		return ABILITIES.getValue(id);
	}

	/** The registered ability or style whose id path (or full id) is the given text, or null. */
	@Nullable
	public static AbilityCore<?> findAbility(String id)
	{
		return find(ABILITIES, id);
	}

	@Nullable
	public static FightingStyle findStyle(String id)
	{
		return find(FIGHTING_STYLES, id);
	}

	@Nullable
	private static <T> T find(IForgeRegistry<T> registry, String id)
	{
		for (ResourceLocation key : registry.getKeys())
			if (key.toString().equals(id) || key.m_135815_().equals(id))
				return registry.getValue(key);
		return null;
	}
}
