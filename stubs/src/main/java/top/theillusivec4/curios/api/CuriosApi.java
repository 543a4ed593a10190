// Stand-in for Curios' CuriosApi: not the real class; only the members this mod calls.
package top.theillusivec4.curios.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;

/**
 * Curios' entry point, over a plain store: the slot types are those mods ask for by IMC ("register_type"/"modify_type"
 * SlotTypeMessages sent to "curios": the largest size wins); every player has a Curios inventory with the slots of
 * every type, kept per player while it lives. An item goes into a slot of a type when its item tag
 * (curios:&lt;type&gt;, data/curios/tags/items/&lt;type&gt;.json of any data pack on the class path) lists it.
 */
public final class CuriosApi {
    private static final Map<String, Integer> SLOT_SIZES = new LinkedHashMap<>();
    private static final Map<LivingEntity, Inventory> INVENTORIES = new WeakHashMap<>();
    private static final ICuriosHelper HELPER = CuriosApi::handlerOf;

    private CuriosApi() {
    }

    public static ICuriosHelper getCuriosHelper() {
        return HELPER;
    }

    private static synchronized LazyOptional<ICuriosItemHandler> handlerOf(LivingEntity entity) {
        if (!(entity instanceof Player)) {
            return LazyOptional.empty();
        }
        readSlotMessages();
        Inventory inv = INVENTORIES.computeIfAbsent(entity, Inventory::new);
        return LazyOptional.of(() -> inv);
    }

    /** For the start, standing for Curios' screen: puts the stack into the first empty slot of the type, if the tag allows it. */
    public static synchronized boolean wear(LivingEntity wearer, String identifier, ItemStack stack) {
        Optional<ICurioStacksHandler> type = handlerOf(wearer).resolve().flatMap(inv -> inv.getStacksHandler(identifier));
        if (type.isEmpty() || !inTag(identifier, stack)) {
            return false;
        }
        IDynamicStackHandler slots = type.get().getStacks();
        for (int i = 0; i < slots.getSlots(); i++) {
            if (slots.getStackInSlot(i).m_41619_()) {
                slots.setStackInSlot(i, stack);
                return true;
            }
        }
        return false;
    }

    /** For the start: the wearer's Curios inventory is dropped (a fresh one, empty, comes when asked for). */
    public static synchronized void clear(LivingEntity wearer) {
        INVENTORIES.remove(wearer);
    }

    private static boolean inTag(String identifier, ItemStack stack) {
        String item = String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
        try {
            // Tag files are read from the class path on every call, not taken from the world's
            // loaded data packs as the game and Curios do.
            for (URL url : Collections.list(CuriosApi.class.getClassLoader().getResources("data/curios/tags/items/" + identifier + ".json"))) {
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    // Entries are matched as plain text, so a "#namespace:tag" reference is never
                    // expanded and an object entry makes getAsString throw; the game's tag loading
                    // resolves both.
                    for (JsonElement value : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("values")) {
                        if (value.getAsString().equals(item)) {
                            return true;
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return false;
    }

    /** Takes the slot-type requests sent to Curios by IMC. */
    private static void readSlotMessages() {
        InterModComms.getMessages("curios", m -> m.equals("register_type") || m.equals("modify_type")).forEach(msg -> {
            if (msg.messageSupplier().get() instanceof SlotTypeMessage type) {
                SLOT_SIZES.merge(type.getIdentifier(), type.getSize(), Math::max);
            }
        });
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final Map<String, Stacks> curios = new LinkedHashMap<>();

        Inventory(LivingEntity wearer) {
        }

        @Override
        public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
            synchronized (CuriosApi.class) {
                readSlotMessages();
                return SLOT_SIZES.containsKey(identifier) ? Optional.of(stacks(identifier)) : Optional.empty();
            }
        }

        private Stacks stacks(String id) {
            Stacks s = curios.computeIfAbsent(id, Stacks::new);
            s.resize(SLOT_SIZES.get(id));
            return s;
        }
    }

    private static final class Stacks implements ICurioStacksHandler, IDynamicStackHandler {
        private ItemStack[] stacks = new ItemStack[0];

        Stacks(String identifier) {
        }

        void resize(int size) {
            if (size > stacks.length) {
                ItemStack[] grown = new ItemStack[size];
                System.arraycopy(stacks, 0, grown, 0, stacks.length);
                for (int i = stacks.length; i < size; i++) {
                    grown[i] = ItemStack.f_41583_;
                }
                stacks = grown;
            }
        }

        @Override
        public int getSlots() {
            return stacks.length;
        }

        @Override
        public IDynamicStackHandler getStacks() {
            return this;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return stacks[slot];
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            stacks[slot] = stack;
        }
    }
}
