// Stand-in for Mine-Mine no Mi's AbilityCore: not the real class; only the members this mod calls.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.nodes.AbilityNode;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesources.SourceType;

/**
 * The description of an ability (id, type, icon, training-point nodes, unlock check) and the factory that builds
 * its instances. Cores are compared by identity.
 */
public class AbilityCore<A extends IAbility>
{
	private final String id;
	private final String modId;
	private final AbilityType type;
	private final IFactory<A> factory;
	@Nullable
	private final ResourceLocation icon;
	private final List<INodeFactory> nodeFactories;
	private final IUnlockCheck unlockCheck;
	private final SourceType[] sourceTypes;
	@Nullable
	private final SourceHakiNature sourceHakiNature;
	private ResourceLocation registryKey;

	private AbilityCore(Builder<A> builder, String modId)
	{
		this.id = builder.id;
		this.modId = modId;
		this.type = builder.type;
		this.factory = builder.factory;
		this.icon = builder.icon;
		this.nodeFactories = List.copyOf(builder.nodeFactories);
		this.unlockCheck = builder.unlockCheck;
		this.sourceTypes = builder.sourceTypes;
		this.sourceHakiNature = builder.sourceHakiNature;
	}

	/** A new instance of the ability. */
	public A createAbility()
	{
		return this.factory.createAbility(this);
	}

	/** The id given to the builder, e.g. "eisen_shield". */
	public String getId()
	{
		return this.id;
	}

	/** &lt;mod id given to build&gt;:&lt;id&gt;. */
	public ResourceLocation getRegistryKey()
	{
		if (this.registryKey == null)
			this.registryKey = new ResourceLocation(this.modId, this.id);
		return this.registryKey;
	}

	/** The translatable name "ability.&lt;mod id&gt;.&lt;id&gt;". */
	public Component getLocalizedName()
	{
		return Component.m_237115_("ability." + this.modId + "." + this.id);
	}

	@Nullable
	public ResourceLocation getIcon()
	{
		return this.icon;
	}

	public AbilityType getType()
	{
		return this.type;
	}

	/** Whether the entity may unlock this ability by itself (true when the builder set no unlock check). */
	public boolean canUnlock(LivingEntity entity)
	{
		return this.unlockCheck.canUnlock(entity);
	}

	/** The training-point node of this ability for the entity (built by the first node factory), or null. */
	@Nullable
	public AbilityNode getNode(LivingEntity entity)
	{
		return this.nodeFactories.isEmpty() ? null : this.nodeFactories.get(0).createNode(entity);
	}

	public List<SourceType> getSourceTypes()
	{
		return this.sourceTypes == null ? Collections.emptyList() : List.of(this.sourceTypes);
	}

	@Nullable
	public SourceHakiNature getSourceHakiNature()
	{
		return this.sourceHakiNature;
	}

	@Override
	public String toString()
	{
		return this.modId + ":" + this.id;
	}

	@FunctionalInterface
	public interface IFactory<A extends IAbility>
	{
		A createAbility(AbilityCore<A> core);
	}

	@FunctionalInterface
	public interface IUnlockCheck
	{
		boolean canUnlock(LivingEntity entity);
	}

	@FunctionalInterface
	public interface INodeFactory
	{
		AbilityNode createNode(LivingEntity entity);
	}

	public static class Builder<A extends IAbility>
	{
		private final String id;
		private final AbilityType type;
		private final IFactory<A> factory;
		private ResourceLocation icon;
		private final List<INodeFactory> nodeFactories = new ArrayList<>();
		private IUnlockCheck unlockCheck = entity -> true;
		private SourceType[] sourceTypes = new SourceType[0];
		private SourceHakiNature sourceHakiNature;

		public Builder(String id, String name, AbilityCategory category, IFactory<A> factory)
		{
			this(id, name, category, AbilityType.ACTION, factory);
		}

		/**
		 * This stub ignores the name and category, unlike Mine-Mine no Mi's builder, which keeps
		 * them.
		 */
		public Builder(String id, String name, AbilityCategory category, AbilityType type, IFactory<A> factory)
		{
			this.id = id;
			this.type = type;
			this.factory = factory;
		}

		public Builder<A> setIcon(ResourceLocation icon)
		{
			this.icon = icon;
			return this;
		}

		/** Kept for the client's phantom (style-less) display; nothing else uses it. */
		public Builder<A> setPhantomKey(ResourceLocation key)
		{
			return this;
		}

		/**
		 * This stub drops description lines (all three overloads), unlike Mine-Mine no Mi's
		 * builder, which keeps them for the ability's description.
		 */
		public Builder<A> addDescriptionLine(Component... lines)
		{
			return this;
		}

		public Builder<A> addDescriptionLine(String text, Object... args)
		{
			return this;
		}

		public Builder<A> addAdvancedDescriptionLine(AbilityDescriptionLine.IDescriptionLine... lines)
		{
			return this;
		}

		public Builder<A> setNodeFactories(INodeFactory... factories)
		{
			this.nodeFactories.clear();
			this.nodeFactories.addAll(List.of(factories));
			return this;
		}

		public Builder<A> setUnlockCheck(IUnlockCheck check)
		{
			this.unlockCheck = check;
			return this;
		}

		public Builder<A> setSourceHakiNature(SourceHakiNature nature)
		{
			this.sourceHakiNature = nature;
			return this;
		}

		public Builder<A> setSourceType(SourceType... types)
		{
			this.sourceTypes = types;
			return this;
		}

		public AbilityCore<A> build(String modId)
		{
			return new AbilityCore<>(this, modId);
		}
	}
}
