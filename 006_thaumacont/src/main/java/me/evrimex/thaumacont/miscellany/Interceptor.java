/*
 * Holds a queue of item stacks and, when an owner is set, tries every 40 ticks to lay them out on
 * the pedestal directly above and the pedestals around the infusion matrix three blocks up, then
 * start an infusion. tick drives everything: it pushes finished results to neighbours, pulls
 * essentia from an adjacent transport every five ticks, and asks plan to map recipe components
 * onto queued stacks. Results come back through completed into the output queue, and the matrix
 * spends stored essentia through supplyOne. Item and fluid capabilities expose the queues and an
 * unbounded fluid list, and all of this state round-trips through the save and load methods.
 */
package me.evrimex.thaumacont.miscellany;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import me.evrimex.thaumacont.base.api.aspects.IEssentiaStorage;
import me.evrimex.thaumacont.base.api.aspects.IEssentiaTransport;
import me.evrimex.thaumacont.base.api.crafting.InfusionAutomation;
import me.evrimex.thaumacont.base.api.crafting.InfusionSupply;
import me.evrimex.thaumacont.base.api.crafting.MagicRecipeProviders;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.ArcanePedestalBlockEntity;
import me.evrimex.thaumacont.base.content.EssentiaTransport;
import me.evrimex.thaumacont.base.content.InfusionDistance;
import me.evrimex.thaumacont.base.content.InfusionIngredient;
import me.evrimex.thaumacont.base.content.InfusionLayout;
import me.evrimex.thaumacont.base.content.InfusionMatrixBlockEntity;
import me.evrimex.thaumacont.base.content.InfusionPlacementOrder;
import me.evrimex.thaumacont.base.content.InfusionRecipe;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

/** Queues items below an infusion matrix and starts infusions from them for its owner; also stores essentia and fluids. */
public final class Interceptor extends BlockEntity implements InfusionSupply, IEssentiaStorage, IEssentiaTransport {
/**
 * input is the queue that infusions consume, and its entry 0 always supplies the central item;
 * output holds results waiting to be exported or extracted.
 */
private final List<ItemStack> input = new ArrayList<>(), output = new ArrayList<>();
private final List<FluidStack> fluids = new ArrayList<>();
/**
 * Amounts are BigInteger keyed by aspect tag so repeated inserts never overflow; every read that
 * returns an int clamps to LIMIT.
 */
private final Map<String, BigInteger> essentia = new LinkedHashMap<>();
private static final BigInteger LIMIT = BigInteger.valueOf(Integer.MAX_VALUE);
/**
 * nextAttempt is the world time before which tick will not try another infusion; offer, takeByHand
 * and completed reset it to 0 so the next tick retries at once.
 */
private UUID owner; private String ownerName = ""; private net.minecraft.core.Direction facing = net.minecraft.core.Direction.NORTH; private long nextAttempt;
private final IFluidHandler tank = new IFluidHandler() {
// One more tank than stored fluids is reported, so there is always a free index to fill into.
public int getTanks() { return fluids.size() + 1; }
public FluidStack getFluidInTank(int i) { return i >= 0 && i < fluids.size() ? fluids.get(i).copy() : FluidStack.EMPTY; }
public int getTankCapacity(int i) { return Integer.MAX_VALUE; }
public boolean isFluidValid(int i, FluidStack s) { return !s.isEmpty(); }
// Tops up each matching stack to at most Integer.MAX_VALUE, then appends the remainder as a new
// stack; filling 10 into a stack at MAX-4 adds 4 and appends a stack of 6. The full amount is
// reported as accepted, even when simulating.
public int fill(FluidStack s, FluidAction action) {
if (s.isEmpty()) return 0;
if (action.execute()) {
int left = s.getAmount();
for (FluidStack t : fluids) { if (t.isFluidEqual(s)) { int add = Math.min(Integer.MAX_VALUE - t.getAmount(), left); t.grow(add); left -= add; if (left == 0) break; } }
if (left > 0) fluids.add(new FluidStack(s, left));
m_6596_();
}
return s.getAmount();
}
// Takes from matching stacks in list order until the wanted amount is reached; a simulated drain
// computes the same total without changing or removing any stack.
public FluidStack drain(FluidStack want, FluidAction action) {
if (want.isEmpty()) return FluidStack.EMPTY;
int taken = 0;
for (Iterator<FluidStack> it = fluids.iterator(); it.hasNext() && taken < want.getAmount();) { FluidStack t = it.next(); if (!t.isFluidEqual(want)) continue; int n = Math.min(want.getAmount() - taken, t.getAmount()); taken += n; if (action.execute()) { t.shrink(n); if (t.isEmpty()) it.remove(); } }
if (taken > 0 && action.execute()) m_6596_();
return taken == 0 ? FluidStack.EMPTY : new FluidStack(want, taken);
}
// Draining by amount only ever targets the fluid of the first stored stack.
public FluidStack drain(int n, FluidAction action) { return n > 0 && !fluids.isEmpty() ? drain(new FluidStack(fluids.get(0), n), action) : FluidStack.EMPTY; }
};
/**
 * automation serves every side except the top and exposes output slots; upper serves the top and
 * only accepts insertion.
 */
private LazyOptional<IItemHandler> automation = LazyOptional.of(() -> inventory(true)), upper = LazyOptional.of(() -> inventory(false));
private LazyOptional<IFluidHandler> fluid = LazyOptional.of(() -> tank);

public Interceptor(BlockPos pos, BlockState state) { super(Miscellany.INTERCEPTOR_ENTITY.get(), pos, state); }
/**
 * facing is kept for later, where it orients pedestal selection.
 */
void assign(Player p) { owner = p.m_20148_(); ownerName = p.m_36316_().getName(); facing = p.m_6350_(); m_6596_(); }
int inputCount() { return input.size(); } int outputCount() { return output.size(); }
void offer(ItemStack s) { if (!s.m_41619_()) { append(input, s); nextAttempt = 0; m_6596_(); } }
/**
 * Merges only into the last entry, so queue order matches offer order, then appends chunks no
 * larger than the offered stack's limit value; the Math.max(1, ...) keeps a zero limit from
 * looping forever.
 */
private static void append(List<ItemStack> list, ItemStack offered) {
int left = offered.m_41613_();
if (!list.isEmpty()) { ItemStack last = list.get(list.size() - 1); if (ItemStack.m_150942_(last, offered)) { int n = Math.min(left, Math.max(0, last.m_41741_() - last.m_41613_())); last.m_41769_(n); left -= n; } }
while (left > 0) { int n = Math.min(left, Math.max(1, offered.m_41741_())); list.add(offered.m_255036_(n)); left -= n; }
}
/**
 * Takes from the front of the chosen queue, or returns an empty stack when that queue is empty.
 */
ItemStack takeByHand(boolean input) { List<ItemStack> list = input ? this.input : output; if (list.isEmpty()) return ItemStack.f_41583_; ItemStack s = list.remove(0); m_6596_(); nextAttempt = 0; return s; }
void dropItems() { for (List<ItemStack> list : List.of(input, output)) { list.forEach(s -> Containers.m_18992_(f_58857_, f_58858_.m_123341_() + .5, f_58858_.m_123342_() + .5, f_58858_.m_123343_() + .5, s)); list.clear(); } }
/**
 * Offers a copy of the head stack so the queue changes only by what a neighbour actually accepted;
 * a fully accepted head is removed and the next head goes to the following direction. The top side
 * is never used.
 */
private void export() {
if (output.isEmpty()) return;
for (Direction d : Direction.values()) {
if (d == Direction.UP || output.isEmpty()) continue;
BlockPos p = f_58858_.m_121945_(d); if (!f_58857_.m_46805_(p) || f_58857_.m_7702_(p) == null) continue;
var neighbor = f_58857_.m_7702_(p); var handler = neighbor.getCapability(ForgeCapabilities.ITEM_HANDLER, d.m_122424_()).orElse(null); if (handler == null) continue;
ItemStack stack = output.get(0), left = ItemHandlerHelper.insertItemStacked(handler, stack.m_41777_(), false);
if (left.m_41613_() != stack.m_41613_()) { if (left.m_41619_()) output.remove(0); else output.set(0, left); m_6596_(); }
}
}
public void tick() {
if (!(f_58857_ instanceof ServerLevel world)) return;
if (!output.isEmpty()) export();
// Essentia is pulled only on world times divisible by five.
if (world.m_46467_() % 5 == 0) pullTube();
if (input.isEmpty() || owner == null || world.m_46467_() < nextAttempt) return;
// The timer is set before any check, so a failed attempt waits 40 ticks unless offer, takeByHand
// or completed resets it.
nextAttempt = world.m_46467_() + 40;
// Needs an idle, valid matrix three blocks up, the owner's actor permitted here, at the matrix and
// at the pedestal directly above, and that pedestal empty.
if (!(world.m_7702_(f_58858_.m_6630_(3)) instanceof InfusionMatrixBlockEntity matrix) || matrix.crafting() || !matrix.validLocation()) return;
ServerPlayer actor = InfusionAutomation.actor(world, owner, ownerName, f_58858_);
if (!InfusionAutomation.permitted(actor, f_58858_) || !InfusionAutomation.permitted(actor, matrix.m_58899_())
|| !(world.m_7702_(f_58858_.m_7494_()) instanceof ArcanePedestalBlockEntity middle) || !middle.m_8020_(0).m_41619_()
|| !InfusionAutomation.permitted(actor, middle.m_58899_())) return;
List<BlockPos> positions = InfusionLayout.scan(world, matrix.m_58899_()).pedestals();
// Every pedestal the layout scan finds must be empty, not just the ones a recipe would use.
if (positions.isEmpty() || positions.stream().anyMatch(pos -> !(world.m_7702_(pos) instanceof ArcanePedestalBlockEntity blank) || !blank.m_8020_(0).m_41619_())) return;
// The central item is one unit of the head stack; plan reserves that unit so it is never also
// counted as a component.
ItemStack central = input.get(0).m_255036_(1); Optional<PlayerKnowledge> knowledge = KnowledgeSavedData.get(world.m_7654_()).snapshot(owner);
// Provider recipes are tried first, then enabled registered recipes that accept the centre, in
// priority order.
List<InfusionRecipe> ordered = new ArrayList<>(MagicRecipeProviders.infusionCenters(world, central));
world.m_7465_().m_44013_(TCArcane.INFUSION_RECIPE_TYPE.get()).stream().filter(r -> r.enabled() && r.acceptsCenter(central)).sorted(InfusionRecipe.priority()).forEach(ordered::add);
for (InfusionRecipe recipe : ordered) {
// A recipe with a research key is skipped unless the owner's knowledge snapshot lists it; a
// missing snapshot counts as not researched.
if (!recipe.research().isEmpty() && knowledge.map(k -> !k.researchMarkers().contains(recipe.research())).orElse(true)) continue;
int[] plan = plan(recipe, central, positions.size()); if (plan == null) continue;
List<BlockPos> selected = InfusionPlacementOrder.counterclockwise(matrix.m_58899_(), InfusionPlacementOrder.select(matrix.m_58899_(), positions, plan.length, facing));
if (selected.stream().anyMatch(pos -> !InfusionAutomation.permitted(actor, pos))) continue;
List<ItemStack> contents = Arrays.stream(plan).mapToObj(index -> input.get(index).m_255036_(1)).toList();
if (!recipe.matches(new InfusionRecipe.Input(central, contents, skill -> true, false), world)) continue;
List<ArcanePedestalBlockEntity> pedestals = selected.stream().map(pos -> (ArcanePedestalBlockEntity) world.m_7702_(pos)).toList();
middle.m_6836_(0, central);
// Pedestal 0 gets component 0 and pedestal i gets component size-i, so the rest go around in
// reverse; with three components the pedestals receive components 0, 2, 1.
for (int i = 0; i < selected.size(); i++) pedestals.get(i).m_6836_(0, contents.get(i == 0 ? 0 : contents.size() - i));
boolean started = false;
// Whenever the matrix did not start crafting, including when start throws, the finally block calls
// the slot-0 removal on the middle pedestal and every chosen pedestal so no placed copies stay
// behind.
try {
matrix.start(actor, ItemStack.f_41583_, InteractionHand.MAIN_HAND, recipe.m_6423_());
// continue still runs the finally block, so a refused recipe is cleared away before the next one
// is tried.
if (!(started = matrix.crafting())) continue;
// Queue units are consumed only once crafting has begun: one for the centre and one per planned
// index. Emptied stacks are removed only after all decrements, since removing earlier would shift
// the indices in plan.
matrix.activate(); input.get(0).m_41774_(1); for (int i : plan) input.get(i).m_41774_(1); input.removeIf(ItemStack::m_41619_); m_6596_();
} finally {
if (!started) { middle.m_7407_(0, 1); for (var pedestal : pedestals) pedestal.m_7407_(0, 1); }
}
// At most one infusion starts per attempt.
return;
}
}

/**
 * Returns, for each required component, the queue index supplying it, or null if the recipe's plan
 * throws, has no components, needs more pedestals than exist, or the queue cannot cover it.
 */
private int[] plan(InfusionRecipe recipe, ItemStack central, int maximum) {
List<InfusionIngredient> required; try { required = recipe.plan(central).components(); } catch (ArithmeticException | IllegalArgumentException invalid) { return null; }
if (required.isEmpty() || required.size() > maximum) return null;
List<Integer> indices = new ArrayList<>(); Map<BitSet, Integer> counts = new HashMap<>();
for (int i = 0; i < input.size(); i++) { ItemStack s = input.get(i); BitSet mask = new BitSet(required.size());
for (int j = 0; j < required.size(); j++) if (required.get(j).matches(s)) mask.set(j);
// A match mask covering k components can fill at most k slots, so all stacks sharing that mask
// together contribute at most k candidate units, bounding the list without losing a possible
// assignment. Stack 0 gives up one unit to the centre: a mask of two components on a five-item
// stack 0 gives room 2, available 4, so index 0 is added twice.
int room = mask.cardinality() - counts.getOrDefault(mask, 0), used = Math.min(Math.max(0, room), s.m_41613_() - (i == 0 ? 1 : 0));
if (used > 0) { counts.merge(mask, used, Integer::sum); for (int n = 0; n < used; n++) indices.add(i); } }
if (indices.size() < required.size()) return null;
// A negative assignment means some component got no unit; the rest map candidate positions back to
// queue indices, so a repeated index draws several units from one stack.
int[] assigned = InfusionDistance.assignment(InfusionDistance.matches(required, indices, (want, index) -> want.matches(input.get(index))), indices.size());
for (int i = 0; i < assigned.length; i++) { if (assigned[i] < 0) return null; assigned[i] = indices.get(assigned[i]); }
return assigned;
}

/**
 * Each call spends one stored unit of the aspect and reports whether it was there.
 */
@Override public boolean supplyOne(InfusionMatrixBlockEntity matrix, Aspect aspect) {
return extract(aspect, 1, false) == 1;
}
/**
 * The result is read from the pedestal above, slot 1 on an ExtendedPedestal, and moved into output
 * only when that slot holds a paired stack at least as large as the result.
 */
@Override public void completed(InfusionMatrixBlockEntity matrix, ItemStack output) {
if (output.m_41619_() || !(f_58857_.m_7702_(f_58858_.m_7494_()) instanceof ArcanePedestalBlockEntity pedestal)) return;
int slot = pedestal instanceof ExtendedPedestal ? 1 : 0;
ItemStack on = pedestal.m_8020_(slot);
if (ItemStack.m_150942_(output, on) && on.m_41613_() >= output.m_41613_()) { append(this.output, pedestal.m_7407_(slot, output.m_41613_())); m_6596_(); nextAttempt = 0; }
}
@Override public AspectAmounts contents() { AspectAmounts out = new AspectAmounts(); essentia.forEach((k, n) -> TCAspects.catalog().find(k).ifPresent(a -> out.add(a, n.min(LIMIT).intValue()))); return out; }
@Override public int totalCapacity() { return Integer.MAX_VALUE; }
@Override public int capacity(Aspect a) { return Integer.MAX_VALUE; }
/**
 * Any positive amount is fully accepted and summed into the BigInteger, so there is no capacity
 * limit.
 */
@Override public int insert(Aspect a, int amount, boolean simulate) { if (amount <= 0) return 0; if (!simulate) { essentia.merge(a.tag(), BigInteger.valueOf(amount), BigInteger::add); m_6596_(); } return amount; }
/**
 * Takes min(stored, requested) and removes the entry when it reaches zero, so no zero amounts
 * persist.
 */
@Override public int extract(Aspect a, int amount, boolean simulate) { if (amount <= 0) return 0; BigInteger old = essentia.getOrDefault(a.tag(), BigInteger.ZERO); int got = old.min(BigInteger.valueOf(amount)).intValue(); if (!simulate && got > 0) { BigInteger left = old.subtract(BigInteger.valueOf(got)); if (left.signum() == 0) essentia.remove(a.tag()); else essentia.put(a.tag(), left); m_6596_(); } return got; }
@Override public boolean connectable(Direction d) { return d != Direction.UP; }
@Override public boolean canInput(Direction d) { return connectable(d); }
/**
 * Essentia enters from any side but the top and never leaves through the transport interface;
 * takeEssentia always returns 0 to match.
 */
@Override public boolean canOutput(Direction d) { return false; }
@Override public Aspect suctionType(Direction d) { return null; }
/**
 * Fixed suction of 64; pullTube only draws from neighbours whose suction is lower than this.
 */
@Override public int suction(Direction d) { return connectable(d) ? 64 : 0; }
@Override public int minimumSuction() { return 0; }
@Override public Aspect essentiaType(Direction d) { return contents().aspects().stream().findFirst().orElse(null); }
@Override public int essentiaAmount(Direction d) { Aspect a = essentiaType(d); return a == null ? 0 : contents().amount(a); }
@Override public int takeEssentia(Aspect a, int amount, Direction d) { return 0; }
@Override public int addEssentia(Aspect a, int amount, Direction d) { return canInput(d) ? insert(a, amount, false) : 0; }
/**
 * Checks sides in order, takes one unit from the first neighbouring transport that can output
 * toward this block with lower suction and a minimum no higher than 64, then stops for this call.
 */
private void pullTube() { for (Direction d : Direction.values()) { BlockPos p = f_58858_.m_121945_(d); Direction back = d.m_122424_(); if (!connectable(d) || !f_58857_.m_46805_(p) || !(f_58857_.m_7702_(p) instanceof EssentiaTransport t) || !t.connectable(back) || !t.canOutput(back) || t.suction(back) >= suction(d) || t.minimumSuction() > suction(d)) continue; Aspect aspect = t.essentiaType(back); if (aspect == null || t.essentiaAmount(back) <= 0) continue; int n = t.takeEssentia(aspect, 1, back); if (n > 0) { insert(aspect, n, false); return; } } }
/**
 * Slot 0 is insert-only and feeds offer; slots 1 and up mirror output entries when allowOutput is
 * set. Insertion reports the whole stack accepted, even when simulating, regardless of the slot
 * limit of 64.
 */
private IItemHandler inventory(boolean allowOutput) {
return new IItemHandler() {
public int getSlots() { return 1 + (allowOutput ? output.size() : 0); }
public ItemStack getStackInSlot(int slot) { return slot > 0 && slot < getSlots() ? output.get(slot - 1).m_41777_() : ItemStack.f_41583_; }
public int getSlotLimit(int slot) { return 64; }
public boolean isItemValid(int slot, ItemStack s) { return slot == 0; }
public ItemStack insertItem(int slot, ItemStack s, boolean sim) { if (slot != 0) return s; if (!sim) offer(s); return ItemStack.f_41583_; }
public ItemStack extractItem(int slot, int count, boolean sim) {
// Bounds are checked against the current output size, which shrinks as emptied stacks are removed.
if (slot <= 0 || slot >= getSlots() || count <= 0) return ItemStack.f_41583_;
ItemStack source = output.get(slot - 1), result = source.m_255036_(Math.min(source.m_41613_(), count));
if (!sim) { source.m_41774_(result.m_41613_()); if (source.m_41619_()) output.remove(slot - 1); m_6596_(); }
return result;
}
};
}
/**
 * A null side gets the handler with output slots; the fluid handler is the same on every side.
 */
@Override public <T> LazyOptional<T> getCapability(Capability<T> c, Direction side) { if (!m_58901_()) { if (c == ForgeCapabilities.ITEM_HANDLER) return (side == Direction.UP ? upper : automation).cast(); if (c == ForgeCapabilities.FLUID_HANDLER) return fluid.cast(); } return super.getCapability(c, side); }
@Override public void invalidateCaps() { super.invalidateCaps(); automation.invalidate(); upper.invalidate(); fluid.invalidate(); }
/**
 * Fresh optionals replace the invalidated ones so capabilities work again after revival.
 */
@Override public void reviveCaps() { super.reviveCaps(); automation = LazyOptional.of(() -> inventory(true)); upper = LazyOptional.of(() -> inventory(false)); fluid = LazyOptional.of(() -> tank); }
private static ListTag saveItems(List<ItemStack> stacks) { var rows = new ListTag(); stacks.forEach(s -> rows.add(s.m_41739_(new CompoundTag()))); return rows; }
private static void loadItems(List<ItemStack> dest, ListTag rows) { dest.clear(); rows.forEach(entry -> { ItemStack loaded = ItemStack.m_41712_((CompoundTag) entry); if (!loaded.m_41619_()) dest.add(loaded); }); }
/**
 * Owner, name and facing are written only when an owner exists; essentia amounts are saved as
 * decimal strings because they can exceed the range of int and long.
 */
@Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128365_("Inputs", saveItems(input)); tag.m_128365_("Outputs", saveItems(output)); if (owner != null) { tag.m_128362_("Owner", owner); tag.m_128359_("OwnerName", ownerName); tag.m_128359_("Facing", facing.m_122433_()); } CompoundTag amounts = new CompoundTag(); essentia.forEach((k, n) -> amounts.m_128359_(k, n.toString())); tag.m_128365_("Essentia", amounts); ListTag rows = new ListTag(); fluids.forEach(f -> rows.add(f.writeToNBT(new CompoundTag()))); tag.m_128365_("Fluids", rows); }
/**
 * Loading rebuilds every collection from scratch; facing falls back to NORTH when missing or
 * rejected by the axis check, and non-positive or unparsable essentia amounts, empty stacks and
 * empty fluids are dropped.
 */
@Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); loadItems(input, tag.m_128437_("Inputs", 10)); loadItems(output, tag.m_128437_("Outputs", 10)); owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null; ownerName = tag.m_128461_("OwnerName"); facing = Optional.ofNullable(Direction.m_122402_(tag.m_128461_("Facing"))).filter(d -> d.m_122434_().m_122479_()).orElse(Direction.NORTH); essentia.clear(); CompoundTag amounts = tag.m_128469_("Essentia"); for (String k : amounts.m_128431_()) try { BigInteger n = new BigInteger(amounts.m_128461_(k)); if (n.signum() > 0) essentia.put(k, n); } catch (NumberFormatException ignored) {} fluids.clear(); for (Tag tank : tag.m_128437_("Fluids", 10)) { FluidStack loaded = FluidStack.loadFluidStackFromNBT((CompoundTag) tank); if (!loaded.isEmpty()) fluids.add(loaded); } }
}
