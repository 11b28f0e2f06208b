/*
 * The crucible's gameplay. It warms while fire, lava or magma lies below (faster with bellows
 * beside it), holds water filled through its fluid handler, and dissolves thrown items into
 * aspects (as the addons' production rules, AspectProductionRules, leave them) while boiling. An item that is the catalyst of a crucible recipe the thrower knows is
 * instead consumed one at a time: the recipe's aspects and 50 water are paid and the output
 * appears as a SpecialItemEntity, which the crucible never dissolves again. The automation slots
 * process items for the player who last claimed them. Block events 1 (crafted) and 2 (dissolved)
 * reach the client's effects.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Optional;
import java.util.UUID;

import me.evrimex.thaumacont.base.api.aspects.AspectProductionRules;
import me.evrimex.thaumacont.base.api.devices.DeviceExtensions;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;

public class CrucibleBlockEntity extends BlockEntity implements DeviceExtensions.Host {
    private final CrucibleContents contents = new CrucibleContents(TCAspects.catalog());
    private final CrucibleAutomation automation = new CrucibleAutomation(this);
    private final DeviceExtensions.Store extensions = new DeviceExtensions.Store(this, "Aspects");
    private final Water water = new Water();
    private final LazyOptional<IFluidHandler> waterCapability = LazyOptional.of(() -> water);
    private final LazyOptional<IItemHandler> itemCapability = LazyOptional.of(() -> automation);
    /** The player whose research the automation slots use. */
    private UUID automationOwner;

    public CrucibleBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.CRUCIBLE_ENTITY.get(), pos, state); }

    public CrucibleContents contents() { return contents; }
    public IFluidHandler fluids() { return water; }
    public CrucibleAutomation automation() { return automation; }
    @Override public DeviceExtensions.Store extensions() { return extensions; }

    /** The player now owns the automation slots. */
    public void claimAutomation(Player player) {
        if (!player.m_20148_().equals(automationOwner)) { automationOwner = player.m_20148_(); m_6596_(); }
    }

    /** Server tick: heat, then one automation step. */
    public void tick() {
        BlockState below = f_58857_.m_8055_(f_58858_.m_7495_());
        boolean heated = below.m_60713_(Blocks.f_50083_) || below.m_60713_(Blocks.f_50450_) || below.m_60819_().m_76152_() == Fluids.f_76195_;
        int bellows = 0;
        for (Direction side : Direction.Plane.HORIZONTAL) if (f_58857_.m_8055_(f_58858_.m_121945_(side)).m_204336_(CrucibleBlock.BELLOWS)) bellows++;
        boolean wasBoiling = contents.boiling();
        if (contents.warm(heated, 1 + bellows)) { if (wasBoiling != contents.boiling()) synchronize(); else m_6596_(); }
        automation.tick();
    }

    /**
     * Takes a thrown item: a known catalyst crafts, anything with aspects dissolves whole, and
     * anything else is left floating. Removed entities and special results are ignored.
     */
    public void dissolve(ItemEntity item) {
        if (item.m_213877_() || item instanceof SpecialItemEntity || f_58857_ == null || f_58857_.f_46443_) return;
        ItemStack stack = item.m_32055_();
        if (stack.m_41619_()) return;
        Optional<ItemStack> crafted = craft(stack.m_255036_(1), item.getThrower());
        if (crafted.isPresent()) {
            stack.m_41774_(1);
            if (stack.m_41619_()) item.m_146870_(); else item.m_32045_(stack);
            SpecialItemEntity result = new SpecialItemEntity(f_58857_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1.5, f_58858_.m_123343_() + 0.5, crafted.get());
            result.m_20334_(0, 0.1, 0);
            f_58857_.m_7967_(result);
            f_58857_.m_7696_(f_58858_, m_58900_().m_60734_(), 1, 0);
            synchronize();
            return;
        }
        Optional<AspectAmounts> aspects = dissolved(stack);
        if (aspects.isEmpty()) return;
        AspectAmounts all = new AspectAmounts();
        for (int i = 0; i < stack.m_41613_(); i++) all.add(aspects.get());
        if (!contents.dissolve(all)) return;
        item.m_146870_();
        f_58857_.m_7696_(f_58858_, m_58900_().m_60734_(), 2, (int) Math.min(Integer.MAX_VALUE, all.total()));
        synchronize();
    }

    /**
     * One item from the automation input: its recipe output, an empty stack when it dissolved, or
     * nothing when the crucible cannot take it.
     */
    public Optional<ItemStack> processAutomation(ItemStack one) {
        if (f_58857_ == null || f_58857_.f_46443_) return Optional.empty();
        Optional<ItemStack> crafted = craft(one, automationOwner);
        if (crafted.isPresent()) { synchronize(); return crafted; }
        Optional<AspectAmounts> aspects = dissolved(one);
        if (aspects.isEmpty() || !contents.boiling() || !contents.dissolve(aspects.get())) return Optional.empty();
        synchronize();
        return Optional.of(ItemStack.f_41583_);
    }

    /** What one item of the stack dissolves into, after the addons' production rules. */
    private static Optional<AspectAmounts> dissolved(ItemStack stack) {
        ItemStack one = stack.m_255036_(1);
        return ItemStackAspects.resolve(one).map(found -> AspectProductionRules.item("thaumacontinuum:crucible", one, found)).filter(found -> !found.isEmpty());
    }

    /**
     * Crafts the best recipe that the catalyst, the contents and the player's research allow; a
     * recipe without a research key needs no player.
     */
    private Optional<ItemStack> craft(ItemStack catalyst, UUID player) {
        if (!(f_58857_ instanceof ServerLevel server)) return Optional.empty();
        var knowledge = player == null ? Optional.<me.evrimex.thaumacont.base.research.PlayerKnowledge>empty() : KnowledgeSavedData.get(server.m_7654_()).snapshot(player);
        var input = new CrucibleRecipe.Input(catalyst, contents.aspects(), key -> key.isEmpty() || knowledge.map(k -> k.researchMarkers().contains(key)).orElse(false));
        return CrucibleRecipe.find(f_58857_, input).filter(recipe -> contents.pay(recipe, catalyst)).map(recipe -> recipe.m_5874_(input, f_58857_.m_9598_()));
    }

    /** Pours out water and aspects, as when the crucible is broken; the lost aspects spill as flux. */
    public void empty() {
        if (f_58857_ instanceof ServerLevel server) FluxSpills.spill(server, f_58858_, (int) Math.min(Integer.MAX_VALUE, contents.total()));
        contents.empty();
        synchronize();
    }

    /** Saves and tells watching clients. */
    public void synchronize() {
        m_6596_();
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        contents.load(tag);
        if (tag.m_128425_("Automation", 10)) automation.deserializeNBT(tag.m_128469_("Automation"));
        automationOwner = tag.m_128403_("AutomationOwner") ? tag.m_128342_("AutomationOwner") : null;
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        contents.save(tag);
        tag.m_128365_("Automation", automation.serializeNBT());
        if (automationOwner != null) tag.m_128362_("AutomationOwner", automationOwner);
    }
    @Override public CompoundTag m_5995_() { CompoundTag tag = new CompoundTag(); contents.save(tag); return tag; }
    @Override public ClientboundBlockEntityDataPacket m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }

    @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (cap == ForgeCapabilities.FLUID_HANDLER) return waterCapability.cast();
        if (cap == ForgeCapabilities.ITEM_HANDLER) return itemCapability.cast();
        return super.getCapability(cap, side);
    }
    @Override public void invalidateCaps() { super.invalidateCaps(); waterCapability.invalidate(); itemCapability.invalidate(); }

    /** The crucible's single water tank. */
    private final class Water implements IFluidHandler {
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int tank) { return contents.water() > 0 ? new FluidStack(Fluids.f_76193_, contents.water()) : FluidStack.EMPTY; }
        @Override public int getTankCapacity(int tank) { return CrucibleContents.CAPACITY; }
        @Override public boolean isFluidValid(int tank, FluidStack stack) { return stack.getFluid() == Fluids.f_76193_; }
        @Override public int fill(FluidStack resource, FluidAction action) {
            if (!isFluidValid(0, resource)) return 0;
            int filled = contents.fill(resource.getAmount(), action.execute());
            if (filled > 0 && action.execute()) synchronize();
            return filled;
        }
        @Override public FluidStack drain(FluidStack resource, FluidAction action) { return isFluidValid(0, resource) ? drain(resource.getAmount(), action) : FluidStack.EMPTY; }
        @Override public FluidStack drain(int maxDrain, FluidAction action) {
            int drained = contents.drain(maxDrain, action.execute());
            if (drained > 0 && action.execute()) synchronize();
            return drained > 0 ? new FluidStack(Fluids.f_76193_, drained) : FluidStack.EMPTY;
        }
    }
}
