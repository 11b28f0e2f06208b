// Stand-in for Curios' CuriosApi: each living entity's curio inventory, with the usual slot types (ring twice) and those the
// data packs give its entity type (read by the Curios mod class); called members only.
package top.theillusivec4.curios.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosApi {
    private static final Map<String, Integer> SLOTS = Map.of("head", 1, "necklace", 1, "back", 1, "body", 1, "belt", 1, "hands", 1, "ring", 2, "charm", 1);
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {}

    /**
     * Any non-null living entity gets an inventory here. It is made on the first call, kept per
     * entity, and filled with the fixed slot types plus any slots the data packs give its entity
     * type. Real Curios does not give a curio inventory to every living entity.
     */
    public static synchronized LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (entity == null) return LazyOptional.empty();
        ICuriosItemHandler inventory = INVENTORIES.computeIfAbsent(entity, Inventory::new);
        return LazyOptional.of(() -> inventory);
    }

    private static final class Slots implements ICurioStacksHandler, IDynamicStackHandler {
        private final ItemStack[] stacks;

        Slots(int size) { stacks = new ItemStack[size]; java.util.Arrays.fill(stacks, ItemStack.f_41583_); }

        @Override public IDynamicStackHandler getStacks() { return this; }
        @Override public int getSlots() { return stacks.length; }
        @Override public ItemStack getStackInSlot(int slot) { return stacks[slot]; }
        @Override public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final LivingEntity wearer;
        private final Map<String, Slots> slots = new LinkedHashMap<>();

        Inventory(LivingEntity wearer) {
            this.wearer = wearer;
            var sizes = new java.util.TreeMap<>(SLOTS);
            var type = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(wearer.m_6095_());
            if (type != null) sizes.putAll(top.theillusivec4.curios.Curios.ENTITY_SLOTS.getOrDefault(type.toString(), Map.of()));
            sizes.forEach((id, size) -> slots.put(id, new Slots(size)));
        }

        @Override public Optional<ICurioStacksHandler> getStacksHandler(String identifier) { return Optional.ofNullable(slots.get(identifier)); }

        @Override public Map<String, ICurioStacksHandler> getCurios() { return java.util.Collections.unmodifiableMap(slots); }

        @Override public Optional<SlotResult> findFirstCurio(Item item) {
            for (var entry : slots.entrySet())
                for (int i = 0; i < entry.getValue().getSlots(); i++) {
                    ItemStack stack = entry.getValue().getStackInSlot(i);
                    if (!stack.m_41619_() && stack.m_150930_(item))
                        return Optional.of(new SlotResult(new SlotContext(entry.getKey(), wearer, i, false, true), stack));
                }
            return Optional.empty();
        }

        @Override public void reset() {
            slots.values().forEach(s -> { for (int i = 0; i < s.getSlots(); i++) s.setStackInSlot(i, ItemStack.f_41583_); });
        }
    }
}
