// Stand-in for Minecraft's NbtUtils: not the real class; only the members this mod calls.
package net.minecraft.nbt;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public final class NbtUtils {
    private NbtUtils() {
    }

    /** writeBlockPos: {X, Y, Z} */
    public static CompoundTag m_129224_(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("X", pos.m_123341_());
        tag.m_128405_("Y", pos.m_123342_());
        tag.m_128405_("Z", pos.m_123343_());
        return tag;
    }

    /** readBlockPos */
    public static BlockPos m_129239_(CompoundTag tag) {
        return new BlockPos(tag.m_128451_("X"), tag.m_128451_("Y"), tag.m_128451_("Z"));
    }

    /** createUUID: four ints, most significant first */
    public static IntArrayTag m_129226_(UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        return new IntArrayTag(new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo});
    }

    /** loadUUID */
    public static UUID m_129233_(Tag tag) {
        if (!(tag instanceof IntArrayTag t) || t.m_128648_().length != 4)
            throw new IllegalArgumentException("Expected UUID-Tag to be of type int array of length 4");
        int[] a = t.m_128648_();
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    /** writeBlockState: {Name: block id, Properties: {name: value}} */
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        tag.m_128359_("Name", String.valueOf(id));
        Map<Property<?>, Comparable<?>> values = state.m_61148_();
        if (!values.isEmpty()) {
            CompoundTag props = new CompoundTag();
            for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet())
                props.m_128359_(e.getKey().m_61708_(), valueName(e.getKey(), e.getValue()));
            tag.m_128365_("Properties", props);
        }
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(Property<T> property, Comparable<?> value) {
        return property.m_6940_((T) value);
    }

    /** readBlockState: the block from the lookup (else Forge's block registry), its default state with the stored
     *  properties; air's default state when the block is unknown. */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        // Text that does not parse as an id gives null here and so ends as air, while the game
        // builds the id with the ResourceLocation constructor, which throws on such text.
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Name"));
        Block block = null;
        if (id != null) {
            Optional<? extends Holder<Block>> holder = blocks == null ? Optional.empty()
                    : blocks.m_254902_(ResourceKey.m_135785_(Registries.f_256747_, id));
            // When the lookup lacks the block, this falls back to Forge's block registry, while
            // the game's readBlockState gives air's default state for any block the lookup cannot
            // find.
            block = holder.isPresent() ? holder.get().m_203334_() : ForgeRegistries.BLOCKS.getValue(id);
        }
        if (block == null) block = Blocks.f_50016_;
        BlockState state = block.m_49966_();
        CompoundTag props = tag.m_128469_("Properties");
        for (String name : props.m_128431_()) {
            for (Property<?> p : state.m_61148_().keySet())
                if (p.m_61708_().equals(name)) state = withValue(state, p, props.m_128461_(name));
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String text) {
        Optional<T> value = property.m_6215_(text);
        return value.isPresent() ? state.m_61124_(property, value.get()) : state;
    }
}
