/*
 * The ethereal processor's block entity: it smelts the item in its input slot (0) by the level's
 * smelting recipes, one item every configured number of ticks, into its output slot (1), with the
 * configured chance of one more of the result in its bonus slot (2).
 */
package me.evrimex.thaumacont.emt.energy;

import java.util.Optional;

import me.evrimex.thaumacont.emt.ElectroMagicTools;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Slots 0, 1 and 2 are input, output and bonus. Besides the items, progress is the only state, and
 * it is saved and loaded with them, so a reloaded processor resumes a half-done item.
 */
public class EtherealProcessorEntity extends BlockEntity implements Container {
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(3, ItemStack.f_41583_);
    /** Ticks spent on the current item. */
    public int progress;

    public EtherealProcessorEntity(BlockPos pos, BlockState state) {
        super(ElectroMagicTools.PROCESSOR_BE.get(), pos, state);
    }

    /**
     * The result is worked out again on every tick. Emptying or swapping the input, or filling the
     * output, therefore resets progress to zero rather than pausing it.
     */
    public void tick() {
        ItemStack result = result();
        if (result.m_41619_() || !fits(1, result)) {
            progress = 0;
            return;
        }
        // Progress is raised before the comparison. With COOK_TIME 100 the item finishes on the
        // 100th working tick, and with the minimum of 1 it finishes on every tick.
        if (++progress < ProcessorConfig.COOK_TIME.get()) return;
        progress = 0;
        // Only one input item is used, however many items the recipe yields. The output is filled
        // before the bonus roll.
        items.get(0).m_41774_(1);
        put(1, result);
        // The bonus is added only when the draw falls below BONUS_CHANCE and the whole result
        // still fits in slot 2. A full bonus slot loses the bonus but never stops the machine,
        // since the check above looks at slot 1 alone.
        if (f_58857_.f_46441_.m_188500_() < ProcessorConfig.BONUS_CHANCE.get() && fits(2, result)) put(2, result);
        m_6596_();
    }

    /** What one input item smelts into, or the empty stack. */
    public ItemStack result() {
        if (items.get(0).m_41619_()) return ItemStack.f_41583_;
        // The input is copied into a throwaway container, so the recipe lookup cannot touch the
        // real slot.
        Optional<SmeltingRecipe> recipe = f_58857_.m_7465_().m_44015_(RecipeType.f_44108_, new SimpleContainer(items.get(0).m_41777_()), f_58857_);
        // The recipe's result is copied, so the stack later passed to fits and put is never the
        // recipe's own.
        return recipe.map(found -> found.m_8043_(f_58857_.m_9598_()).m_41777_()).orElse(ItemStack.f_41583_);
    }

    private boolean fits(int slot, ItemStack result) {
        ItemStack held = items.get(slot);
        // An empty slot always fits. Otherwise the stacks must match, and their sum must not pass
        // the held stack's limit: with a limit of 64, 60 held plus 4 fits, but 61 plus 4 does not.
        return held.m_41619_() || ItemStack.m_150942_(held, result) && held.m_41613_() + result.m_41613_() <= held.m_41741_();
    }

    /**
     * put copies the result into an empty slot and grows an occupied one without checking the
     * limit, so fits must be called first.
     */
    private void put(int slot, ItemStack result) {
        if (items.get(slot).m_41619_()) items.set(slot, result.m_41777_());
        else items.get(slot).m_41769_(result.m_41613_());
    }

    @Override public int m_6643_() { return 3; }
    @Override public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }
    @Override public ItemStack m_8020_(int slot) { return items.get(slot); }
    @Override public ItemStack m_7407_(int slot, int amount) { ItemStack s = ContainerHelper.m_18969_(items, slot, amount); m_6596_(); return s; }
    @Override public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(items, slot); }
    @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); m_6596_(); }
    /**
     * Only slot 0 accepts items. The menu's slots ask this method, so the output and bonus slots
     * can only be emptied.
     */
    @Override public boolean m_7013_(int slot, ItemStack stack) { return slot == 0; }
    @Override public boolean m_6542_(Player player) { return Container.m_271806_(this, player); }
    @Override public void m_6211_() { items.replaceAll(ignored -> ItemStack.f_41583_); }

    /**
     * The slots are cleared before reading, so a slot missing from the tag ends up empty instead
     * of keeping its old stack.
     */
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); m_6211_(); ContainerHelper.m_18980_(tag, items); progress = tag.m_128451_("Progress"); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); ContainerHelper.m_18973_(tag, items); tag.m_128405_("Progress", progress); }
}
