/*
 * The essentia boiler: fuel in its one slot burns (BoilerCycle), and each cook boils away one
 * portion (100 mB) of the fluid in its tank into the essentia that BoilerFluids reads from that
 * fluid (as the addons' production rules, AspectProductionRules, leave it), up to its essentia
 * capacity. Essentia is drawn out like from a jar (EssentiaSource).
 * Fluid goes in and out through Forge's fluid handler capability.
 */
package me.evrimex.thaumacont.automagy.content;

import me.evrimex.thaumacont.automagy.api.EssentiaDistillery;
import me.evrimex.thaumacont.automagy.logic.BoilerCycle;
import me.evrimex.thaumacont.base.api.aspects.AspectProductionRules;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.EssentiaSource;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

/**
 * Boils fuel-driven portions of its tank into stored essentia. Each tick it works out the aspects
 * one 100 mB portion of the tank's fluid would give. It asks BoilerCycle.step whether to burn fuel
 * and cook, given whether that portion fits and the fuel slot's burn time. It then applies the
 * step: it takes one fuel item, and on a cook it drains a portion and adds its aspects. Essentia
 * builds up to a total of 64 and is taken out through takeFromContainer. The tank is reached by
 * hand with fluid containers or through the fluid handler capability. Tank, cycle state, boost
 * flag and essentia are all saved in the block entity tag.
 */
public final class BoilerBlockEntity extends InventoryBlockEntity implements EssentiaDistillery, EssentiaSource {
    public static final int PORTION = 100;
    /**
     * Holds 4000 mB and accepts only fluids that BoilerFluids gives aspects for; every content
     * change syncs.
     */
    public final FluidTank tank = new FluidTank(4000, fluid -> !BoilerFluids.aspects(fluid).isEmpty()) {
        @Override
        protected void onContentsChanged() {
            sync();
        }
    };
    /**
     * Not final, because invalidateCaps spends the current optional and reviveCaps makes a new one
     * over the same tank.
     */
    private LazyOptional<IFluidHandler> handler = LazyOptional.of(() -> tank);
    private BoilerCycle.State state = BoilerCycle.State.IDLE;
    private AspectAmounts essentia = new AspectAmounts();
    private boolean speedBoosted;

    public BoilerBlockEntity(BlockPos pos, BlockState blockState) {
        super(Content.BOILER_TILE.get(), pos, blockState, 1);
    }

    public BoilerCycle.State process() {
        return state;
    }

    public int smeltTime() {
        return 200;
    }

    @Override public int burnTime() { return state.burn(); }
    /**
     * Keeps cook and raises currentBurn to at least the new value; for example, setting 300 while
     * currentBurn is 200 gives a State of (300, 300, cook).
     */
    @Override public void burnTime(int burnTime) { state = new BoilerCycle.State(burnTime, Math.max(burnTime, state.currentBurn()), state.cook()); sync(); }
    @Override public boolean speedBoosted() { return speedBoosted; }
    @Override public void speedBoosted(boolean speedBoosted) { this.speedBoosted = speedBoosted; sync(); }
    @Override public int storedEssentia() { return (int) essentia.total(); }
    @Override public int essentiaCapacity() { return 64; }

    public AspectAmounts essentia() {
        // A copy, so callers cannot change the stored amounts.
        return essentia.copy();
    }

    @Override
    protected void tick() {
        var boiled = new net.minecraftforge.fluids.FluidStack(tank.getFluid(), PORTION);
        // With less than one portion, for example 50 mB in the tank, the portion is empty, so
        // cooking cannot start.
        AspectAmounts portion = tank.getFluidAmount() < PORTION ? new AspectAmounts()
                : AspectProductionRules.fluid("thaumacont_automagy:boiler", boiled, BoilerFluids.aspects(boiled));
        // Cooking only starts if the whole portion fits; with 60 stored and a portion totalling 5,
        // 65 is more than 64, so it waits.
        boolean canCook = !portion.isEmpty() && storedEssentia() + portion.total() <= essentiaCapacity();
        ItemStack fuel = m_8020_(0);
        var step = BoilerCycle.step(state, canCook, ForgeHooks.getBurnTime(fuel, RecipeType.f_44108_), smeltTime(), speedBoosted);
        // One fuel item is used only on the tick the step reports a new burn.
        if (step.fueled()) fuel.m_41774_(1);
        if (step.distilled()) {
            // The portion's aspects were worked out before the drain, from the fluid that was in
            // the tank.
            tank.drain(PORTION, IFluidHandler.FluidAction.EXECUTE);
            essentia.add(portion);
        }
        // A full sync happens only on fuel use, on a cook, or when the boiler goes from lit to
        // unlit or back; other ticks only call m_6596_.
        boolean changed = step.fueled() || step.distilled() || (state.burn() > 0) != (step.state().burn() > 0);
        state = step.state();
        if (changed) sync(); else m_6596_();
    }

    @Override
    protected InteractionResult use(Player player, InteractionHand hand) {
        // On the server, a successful fluid-container interaction replaces opening the menu; on
        // the client this goes straight to open.
        if (!player.m_9236_().f_46443_ && FluidUtil.interactWithFluidHandler(player, hand, tank)) return InteractionResult.CONSUME;
        return open(player, (id, inventory, opener) -> new BoilerMenu(id, inventory, this));
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        // Only items with a furnace burn time can go into the fuel slot.
        return ForgeHooks.getBurnTime(stack, RecipeType.f_44108_) > 0;
    }

    @Override
    public boolean contains(Aspect aspect, int amount) {
        return essentia.amount(aspect) >= amount;
    }

    @Override
    public boolean takeFromContainer(Aspect aspect, int amount) {
        // A failed reduce leaves the essentia unchanged and sends no sync.
        if (!essentia.reduce(aspect, amount)) return false;
        sync();
        return true;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        return capability == ForgeCapabilities.FLUID_HANDLER ? handler.cast() : super.getCapability(capability, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        handler.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        handler = LazyOptional.of(() -> tank);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The tank writes its own keys into the same tag as the other fields.
        tank.writeToNBT(tag);
        tag.m_128405_("Burn", state.burn());
        tag.m_128405_("CurrentBurn", state.currentBurn());
        tag.m_128405_("Cook", state.cook());
        tag.m_128379_("SpeedBoosted", speedBoosted);
        AspectNbt.write(tag, essentia);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        tank.readFromNBT(tag);
        // Missing keys read as 0, so an old or empty tag loads as a cold boiler with no cook
        // progress.
        state = new BoilerCycle.State(tag.m_128451_("Burn"), tag.m_128451_("CurrentBurn"), tag.m_128451_("Cook"));
        speedBoosted = tag.m_128471_("SpeedBoosted");
        essentia = AspectNbt.read(tag, TCAspects.catalog()).amounts();
    }
}
