// Stand-in for Curios' CuriosApi: not the real class; only the members this mod calls.
package top.theillusivec4.curios.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.InterModComms;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;

/**
 * Curios' entry point, over a plain store: the slot types are Curios' presets (one slot each, two rings) and those
 * other mods ask for by IMC ("register_type"/"modify_type" SlotTypeMessages sent to "curios": the largest size
 * wins); every player has a Curios inventory with the slots of every type, kept per player while it lives.
 */
public final class CuriosApi {
    private static final Map<String, Integer> SLOT_SIZES = new LinkedHashMap<>();
    private static final Map<LivingEntity, Inventory> INVENTORIES = new WeakHashMap<>();
    private static final ICuriosHelper HELPER = CuriosApi::handlerOf;

    static {
        for (String preset : new String[] {"head", "necklace", "back", "body", "bracelet", "hands", "ring", "belt", "charm", "curio"}) {
            SLOT_SIZES.put(preset, preset.equals("ring") ? 2 : 1);
        }
    }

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
    }
}
