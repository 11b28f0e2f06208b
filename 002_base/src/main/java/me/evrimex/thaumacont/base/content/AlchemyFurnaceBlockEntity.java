/*
 * The alchemical furnace. Fuel in slot 1 (or heat from an external heater) keeps it burning;
 * while it burns it breaks the item in slot 0 down into its aspects (as the addons' production
 * rules, AspectProductionRules, leave them), as long as they fit in its
 * store, taking longer for items of more aspects and less with bellows blowing into it. Every few
 * ticks it distils one unit of essentia up into the column of alembics above it.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Optional;

import me.evrimex.thaumacont.base.api.aspects.AspectProductionRules;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeHooks;

public class AlchemyFurnaceBlockEntity extends BlockEntity implements WorldlyContainer, me.evrimex.thaumacont.base.api.aspects.EssentiaSmelter {
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(2, ItemStack.f_41583_);
    protected AspectAmounts stored = new AspectAmounts();
    protected int burnTime, burnTotal, smeltTime, smeltTotal;
    /** 0 burn time, 1 burn total, 2 smelt progress, 3 smelt total, 4 essentia stored. */
    public final ContainerData data = new ContainerData() {
        @Override public int m_6413_(int index) { return switch (index) { case 0 -> burnTime; case 1 -> burnTotal; case 2 -> smeltTime; case 3 -> smeltTotal; default -> (int) stored.total(); }; }
        @Override public void m_8050_(int index, int value) { switch (index) { case 0 -> burnTime = value; case 1 -> burnTotal = value; case 2 -> smeltTime = value; case 3 -> smeltTotal = value; default -> { } } }
        @Override public int m_6499_() { return 5; }
    };

    public AlchemyFurnaceBlockEntity(BlockPos pos, BlockState state) { this(TCArcane.ALCHEMY_FURNACE_ENTITY.get(), pos, state); }
    protected AlchemyFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    /** How much essentia the furnace holds at most. */
    public int capacity() { return 50; }
    /** Ticks per aspect point of the item being smelted. */
    protected double smeltingSpeed() { return 10; }
    /** Ticks between two units distilled upward. */
    public int exportInterval() { return 6; }
    /** How many alembics up the furnace reaches. */
    public int alembicLimit() { return 5; }
    /** The essentia an item gives; the plain furnace keeps it all. */
    protected AspectAmounts smeltedYield(AspectAmounts input) { return input; }
    public boolean burning() { return burnTime > 0; }
    public AspectAmounts stored() { return stored.copy(); }
    /** The smelted essentia, as pumps beside the furnace see it. */
    @Override public AspectAmounts smeltedAspects() { return stored.copy(); }
    /** Takes up to amount of the aspect out of the smelted essentia; simulate only counts. */
    @Override public int extractSmelted(Aspect aspect, int amount, boolean simulate) {
        int taken = Math.max(0, Math.min(amount, stored.amount(aspect)));
        if (!simulate && taken > 0) { stored.remove(aspect, taken); m_6596_(); }
        return taken;
    }
    public Component m_5446_() { return Component.m_237115_("block.thaumacontinuum.alchemy_furnace"); }

    /** Heat from an outside heater: burns for a second more when it can pay the cost. */
    public boolean receiveHeat(int energy, int cost, boolean redstone, boolean simulate) {
        if (energy < cost || !redstone && !canSmelt()) return false;
        if (!simulate) { burnTime = Math.max(burnTime, 20); burnTotal = Math.max(burnTotal, 20); m_6596_(); }
        return true;
    }

    private Optional<AspectAmounts> aspectsOfInput() { return items.get(0).m_41619_() ? Optional.empty() : ItemStackAspects.resolve(items.get(0).m_255036_(1))
            .map(a -> AspectProductionRules.item("thaumacontinuum:alchemy_furnace", items.get(0).m_255036_(1), a)).filter(a -> !a.isEmpty()); }
    private boolean canSmelt() { return aspectsOfInput().map(a -> stored.total() + a.total() <= capacity()).orElse(false); }
    private int bellows() {
        int count = 0;
        for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockState there = f_58857_.m_8055_(f_58858_.m_121945_(side));
            if (there.m_60734_() instanceof BellowsBlock && there.m_61143_(BellowsBlock.FACING) == side.m_122424_()) count++;
        }
        return count;
    }

    /** Server tick. */
    public void tick() {
        boolean changed = false;
        if (burnTime > 0) burnTime--;
        if (burnTime == 0 && canSmelt()) {
            int fuel = ForgeHooks.getBurnTime(items.get(1), RecipeType.f_44108_);
            if (fuel > 0) {
                burnTime = burnTotal = fuel;
                ItemStack remainder = items.get(1).hasCraftingRemainingItem() ? items.get(1).getCraftingRemainingItem() : ItemStack.f_41583_;
                items.get(1).m_41774_(1);
                if (items.get(1).m_41619_()) items.set(1, remainder);
                changed = true;
            }
        }
        Optional<AspectAmounts> input = aspectsOfInput();
        if (burnTime > 0 && input.isPresent() && stored.total() + input.get().total() <= capacity()) {
            smeltTotal = Math.max(1, (int) (input.get().total() * smeltingSpeed() * (1 - 0.125 * bellows())));
            if (++smeltTime >= smeltTotal) {
                stored.add(smeltedYield(input.get()));
                items.get(0).m_41774_(1);
                smeltTime = 0;
                changed = true;
            }
        } else if (smeltTime > 0) { smeltTime = 0; changed = true; }
        if (f_58857_.m_46467_() % exportInterval() == 0 && !stored.isEmpty()) changed |= distil();
        if (changed) { m_6596_(); f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3); }
    }

    /** One unit into the first alembic above that takes it. */
    private boolean distil() {
        for (int up = 1; up <= alembicLimit(); up++) {
            if (!(f_58857_.m_7702_(f_58858_.m_6630_(up)) instanceof AlembicBlockEntity alembic)) return false;
            for (Aspect aspect : stored.aspects())
                if (alembic.accepts(aspect) && alembic.addToContainer(aspect, 1) == 0) { stored.remove(aspect, 1); return true; }
        }
        return false;
    }

    @Override public int m_6643_() { return 2; }
    @Override public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }
    @Override public ItemStack m_8020_(int slot) { return items.get(slot); }
    @Override public ItemStack m_7407_(int slot, int amount) { ItemStack s = ContainerHelper.m_18969_(items, slot, amount); if (!s.m_41619_()) m_6596_(); return s; }
    @Override public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(items, slot); }
    @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); m_6596_(); }
    @Override public boolean m_6542_(Player player) { return Container.m_271806_(this, player); }
    @Override public void m_6211_() { items.set(0, ItemStack.f_41583_); items.set(1, ItemStack.f_41583_); }
    @Override public boolean m_7013_(int slot, ItemStack stack) { return slot == 1 ? ForgeHooks.getBurnTime(stack, RecipeType.f_44108_) > 0 : ItemStackAspects.resolve(stack.m_255036_(1)).map(a -> !a.isEmpty()).orElse(false); }
    /** Fuel goes in from the sides, items to smelt from the top. */
    @Override public int[] m_7071_(Direction side) { return side == Direction.UP ? new int[]{0} : new int[]{1}; }
    @Override public boolean m_7155_(int slot, ItemStack stack, Direction side) { return m_7013_(slot, stack); }
    @Override public boolean m_7157_(int slot, ItemStack stack, Direction side) { return false; }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        m_6211_(); ContainerHelper.m_18980_(tag, items);
        stored = AspectNbt.read(tag, TCAspects.catalog()).amounts();
        burnTime = tag.m_128451_("BurnTime"); burnTotal = tag.m_128451_("BurnTotal"); smeltTime = tag.m_128451_("SmeltTime");
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        AspectNbt.write(tag, stored);
        tag.m_128405_("BurnTime", burnTime); tag.m_128405_("BurnTotal", burnTotal); tag.m_128405_("SmeltTime", smeltTime);
    }
    @Override public CompoundTag m_5995_() { return m_187482_(); }
}
