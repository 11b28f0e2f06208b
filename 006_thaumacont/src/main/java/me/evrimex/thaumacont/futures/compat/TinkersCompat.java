/*
 * Adds a Tinkers' Construct modifier that grants upgrade slots based on its level and the tool's
 * material count, and records the granted amount under STORED_SLOTS in the tool's volatile data.
 * currentSlots later compares that record with what the bonus would be now, with 0 when the
 * TINKERS group is disabled. On a mismatch it wraps the view in AdjustedSlots so the upgrade count
 * shifts by the difference without rebuilding the tool. register must be given the event bus for
 * the modifier to exist.
 */
package me.evrimex.thaumacont.futures.compat;

import java.util.function.BiFunction;

import me.evrimex.thaumacont.futures.FutureFeatures;
import me.evrimex.thaumacont.futures.api.tinkers.TinkersSlotViews;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

import slimeknights.tconstruct.library.modifiers.Modifier;
import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.modifiers.ModifierHooks;
import slimeknights.tconstruct.library.modifiers.ModifierId;
import slimeknights.tconstruct.library.modifiers.hook.build.VolatileDataModifierHook;
import slimeknights.tconstruct.library.modifiers.util.ModifierDeferredRegister;
import slimeknights.tconstruct.library.module.ModuleHookMap;
import slimeknights.tconstruct.library.tools.SlotType;
import slimeknights.tconstruct.library.tools.nbt.IModDataView;
import slimeknights.tconstruct.library.tools.nbt.IToolContext;
import slimeknights.tconstruct.library.tools.nbt.ToolDataNBT;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;

// Slimeknights classes stay in this file: it's only reachable when TCon is loaded.
@SuppressWarnings("removal")
public final class TinkersCompat {

    private static final ResourceLocation STORED_SLOTS = ResourceLocation.parse("thaumacont_futures:thaumic_slots");
    private static final ModifierId THAUMIC = new ModifierId("thaumacont_futures:thaumic");

    public static void register(IEventBus bus) {
        // Registers the thaumic modifier id that THAUMIC refers to, under the same namespace.
        ModifierDeferredRegister modifiers = ModifierDeferredRegister.create("thaumacont_futures");
        modifiers.register("thaumic", ThaumicModifier::new);
        modifiers.register(bus);
    }

    private TinkersCompat() {}

    // Two-part tools get one slot per level; others one per two levels, rounded up. Capped by the part count.
    public static int bonusSlots(int materialCount, int levels) {
        // Levels and material count are clamped to at least 0 and the smaller wins; for example, 3
        // materials at level 3 gives parts 3, then (3 + 1) / 2 = 2 slots, while 2 materials at
        // level 5 gives 2.
        int parts = Math.min(Math.max(0, levels), Math.max(0, materialCount));
        return materialCount == 2 ? parts : (parts + 1) / 2;
    }

    public static final class ThaumicModifier extends Modifier implements VolatileDataModifierHook {

        @Override
        protected void registerHooks(ModuleHookMap.Builder builder) {
            builder.addHook(this, ModifierHooks.VOLATILE_DATA);
        }

        // Records the granted bonus alongside the upgrade slots it adds.
        @Override
        public void addVolatileData(IToolContext tool, ModifierEntry modifier, ToolDataNBT volatileData) {
            // With the group disabled the bonus is 0 and 0 is still stored, so baseSlots can tell
            // that no slots were granted.
            int bonus = FutureFeatures.Group.TINKERS.enabled()
                    ? bonusSlots(tool.getMaterials().size(), modifier.getLevel()) : 0;
            volatileData.putInt(STORED_SLOTS, bonus);
            volatileData.addSlots(SlotType.UPGRADE, bonus);
        }
    }

    public static IModDataView currentSlots(ToolStack tool, IModDataView volatileData) {
        return TinkersSlotViews.compose(tool, volatileData, baseSlots(tool, volatileData));
    }

    /**
     * Leaves EMPTY and tools without the modifier untouched; a missing stored value is taken as
     * equal to the current bonus, so no adjustment happens.
     */
    private static IModDataView baseSlots(ToolStack tool, IModDataView data) {
        if (data == IModDataView.EMPTY) return data;
        int levels = tool.getModifiers().getLevel(THAUMIC);
        if (levels <= 0) return data;

        int current = bonusSlots(tool.getMaterials().size(), levels);
        int stored = data.contains(STORED_SLOTS) ? data.getInt(STORED_SLOTS) : current;
        int base = FutureFeatures.Group.TINKERS.enabled() ? current : 0;
        // For example, stored 2 with the group now disabled gives base 0 and delta -2; stored 0
        // from a disabled build with current 2 now enabled gives +2.
        return stored == base ? data : new AdjustedSlots(data, base - stored);
    }

    // Delegates everything to `delegate` except the upgrade-slot count it adjusts.
    private record AdjustedSlots(IModDataView delegate, int delta) implements IModDataView {

        @Override
        public <T> T get(ResourceLocation key, BiFunction<CompoundTag, String, T> getter) {
            return delegate.get(key, getter);
        }

        @Override
        public boolean contains(ResourceLocation key) {
            return delegate.contains(key);
        }

        @Override
        public boolean contains(ResourceLocation key, int access) {
            return delegate.contains(key, access);
        }

        @Override
        public int getSlots(SlotType type) {
            return delegate.getSlots(type) + (type == SlotType.UPGRADE ? delta : 0);
        }
    }
}
