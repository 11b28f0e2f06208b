/*
 * The thaumatorium: an automated crucible. It holds a catalyst (slot 0), draws through its tubes
 * the essentia its chosen crucible recipe still lacks, and when the recipe is paid for uses one
 * catalyst and puts the result into the container above it, or drops it there. It crafts only
 * what the player who built it has researched.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * Runs an automated crucible on each server tick: it counts mnemonic and chaos matrices on its six
 * sides and passes them to its process, picks the recipe to work on, finds the first essentia cost
 * still short and draws one point of it from a neighbouring pipe every fifth tick, and once
 * everything is stored pays the recipe, uses one catalyst and hands the result upward. It also
 * acts as a one-slot container for the catalyst and as an essentia sink that never gives anything
 * out. Recipes are limited to those whose research the owner has.
 */
public class ThaumatoriumBlockEntity extends BlockEntity implements Container, EssentiaTransport {
    /**
     * Holds the chosen recipes, the limit, the chaos flag and the stored essentia; it is saved
     * into this entity's tag.
     */
    private final ThaumatoriumProcess process = new ThaumatoriumProcess();
    private ItemStack catalyst = ItemStack.f_41583_;
    private UUID owner;
    /**
     * The aspect currently short, recomputed on each tick; while it is null, suction is 0 and
     * nothing is accepted.
     */
    private Aspect wanted;

    public ThaumatoriumBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.THAUMATORIUM_ENTITY.get(), pos, state); }

    public ThaumatoriumProcess process() { return process; }
    public void owner(UUID player) { owner = player; m_6596_(); }
    private boolean knows(String research) {
        // A recipe without research is always allowed. Otherwise there must be an owner, a server
        // level and a knowledge snapshot for that owner that contains the marker; a missing
        // snapshot counts as unknown.
        if (research == null || research.isEmpty()) return true;
        return owner != null && f_58857_ instanceof ServerLevel server && KnowledgeSavedData.get(server.m_7654_()).snapshot(owner).map(k -> k.researchMarkers().contains(research)).orElse(false);
    }
    /** The crucible recipes the catalyst fits, for the menu. */
    public List<CrucibleRecipe> choices(ItemStack with) {
        if (f_58857_ == null || with.m_41619_()) return List.of();
        // The result is in recipe-manager order, which is the order the menu shows and current()
        // picks from.
        return f_58857_.m_7465_().m_44013_(TCArcane.CRUCIBLE_RECIPE_TYPE.get()).stream().filter(r -> r.catalystMatches(with)).toList();
    }

    private CrucibleRecipe current() {
        List<CrucibleRecipe> fitting = new ArrayList<>();
        // A recipe qualifies when the catalyst fits, the owner knows its research, and either it
        // was selected or chaos mode lets every fitting recipe in.
        for (CrucibleRecipe recipe : choices(catalyst)) if ((process.chaotic() || process.selected().contains(recipe.m_6423_())) && knows(recipe.research())) fitting.add(recipe);
        if (fitting.isEmpty()) return null;
        // In chaos mode the choice rotates every 200 ticks: at game time 1000 with 3 fitting
        // recipes, 1000/200 = 5 and 5 % 3 = 2 picks the third. Otherwise the first fitting recipe
        // is used, in recipe-manager order rather than selection order.
        return process.chaotic() ? fitting.get((int) (f_58857_.m_46467_() / 200 % fitting.size())) : fitting.get(0);
    }

    /** Server tick. */
    public void tick() {
        int matrices = 0; boolean chaos = false;
        for (Direction side : Direction.values()) {
            BlockState there = f_58857_.m_8055_(f_58858_.m_121945_(side));
            if (there.m_60713_(TCArcane.MNEMONIC_MATRIX.get())) matrices++;
            if (there.m_60713_(TCArcane.CHAOS_MATRIX.get())) chaos = true;
        }
        // Surroundings come first so a lost matrix trims the selection before the recipe is
        // chosen.
        process.surroundings(matrices, chaos);
        CrucibleRecipe recipe = current();
        // Resetting each tick means suction stops as soon as no recipe applies.
        wanted = null;
        if (recipe == null) return;
        AspectAmounts costs = recipe.costs(catalyst);
        // Only the first short aspect, in cost order, is drawn at any one time.
        for (Aspect aspect : costs.aspects()) if (process.stored.amount(aspect) < costs.amount(aspect)) { wanted = aspect; break; }
        // Pulling happens only on game ticks divisible by 5, one point at a time; no crafting is
        // tried while any cost is short.
        if (wanted != null) { if (f_58857_.m_46467_() % 5 == 0) pull(); return; }
        var remainder = recipe.remainder(process.stored, catalyst);
        // An empty remainder means the stored essentia can't pay, so nothing is crafted and
        // nothing is used.
        if (remainder.isEmpty()) return;
        process.stored = remainder.get();
        ItemStack result = recipe.m_8043_(f_58857_.m_9598_());
        // The result is built before the catalyst shrinks, so a recipe that reads the catalyst
        // still sees it.
        catalyst.m_41774_(1);
        deliver(result);
        m_6596_();
    }
    /**
     * Tries each side except the top in Direction order, skipping neighbours that can't output
     * toward this block, hold another aspect, or have suction at least this side's 64. It stops
     * after the first single point taken.
     */
    private void pull() {
        for (Direction side : Direction.values()) {
            if (!connectable(side)) continue;
            EssentiaTransport pipe = ThaumaContinuumApiHelper.getConnectableTile(f_58857_, f_58858_, side);
            if (pipe == null || !pipe.canOutput(side.m_122424_()) || !wanted.equals(pipe.essentiaType(side.m_122424_())) || pipe.suction(side.m_122424_()) >= suction(side)) continue;
            if (pipe.takeEssentia(wanted, 1, side.m_122424_()) == 1) { process.stored.add(wanted, 1); m_6596_(); return; }
        }
    }
    private void deliver(ItemStack result) {
        BlockEntity above = f_58857_.m_7702_(f_58858_.m_7494_());
        // Inserts into the item handler that the block entity above exposes on its bottom face.
        // With no block entity or no handler, the whole result is left over.
        ItemStack left = above == null ? result : above.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).map(h -> ItemHandlerHelper.insertItemStacked(h, result, false)).orElse(result);
        // Whatever doesn't fit is dropped at the block's corner coordinates one block up.
        if (!left.m_41619_()) Containers.m_18992_(f_58857_, f_58858_.m_123341_(), f_58858_.m_123342_() + 1, f_58858_.m_123343_(), left);
    }

    /**
     * The top stays unconnected because the output goes there.
     */
    @Override public boolean connectable(Direction side) { return side != Direction.UP; }
    @Override public boolean canInput(Direction side) { return connectable(side); }
    @Override public boolean canOutput(Direction side) { return false; }
    @Override public int suction(Direction side) { return wanted != null ? 64 : 0; }
    @Override public Aspect suctionType(Direction side) { return wanted; }
    @Override public int minimumSuction() { return 64; }
    @Override public int takeEssentia(Aspect aspect, int amount, Direction side) { return 0; }
    @Override public int addEssentia(Aspect aspect, int amount, Direction side) {
        // Only the wanted aspect is accepted, and only one point per call whatever the amount
        // asked; the return tells the pusher how much was taken.
        if (aspect == null || !aspect.equals(wanted) || amount <= 0) return 0;
        process.stored.add(aspect, 1); m_6596_();
        return 1;
    }
    @Override public Aspect essentiaType(Direction side) { return null; }
    @Override public int essentiaAmount(Direction side) { return 0; }

    /**
     * One slot; every slot method below ignores the index and works on the catalyst.
     */
    @Override public int m_6643_() { return 1; }
    @Override public boolean m_7983_() { return catalyst.m_41619_(); }
    @Override public ItemStack m_8020_(int slot) { return catalyst; }
    @Override public ItemStack m_7407_(int slot, int amount) { ItemStack taken = catalyst.m_41620_(amount); m_6596_(); return taken; }
    /**
     * Takes the catalyst without marking the entity changed, as a no-update removal.
     */
    @Override public ItemStack m_8016_(int slot) { ItemStack taken = catalyst; catalyst = ItemStack.f_41583_; return taken; }
    @Override public void m_6836_(int slot, ItemStack stack) { catalyst = stack; m_6596_(); }
    @Override public boolean m_6542_(Player player) { return Container.m_271806_(this, player); }
    @Override public void m_6211_() { catalyst = ItemStack.f_41583_; }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        catalyst = ItemStack.m_41712_(tag.m_128469_("Catalyst"));
        // A missing Owner key loads as no owner.
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        process.load(tag);
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Catalyst", catalyst.m_41739_(new CompoundTag()));
        // The owner is written only when set; the process writes its own keys into the same tag.
        if (owner != null) tag.m_128362_("Owner", owner);
        process.save(tag);
    }
    /**
     * Sends the full saved data so the client's menu sees the catalyst and the process state.
     */
    @Override public CompoundTag m_5995_() { return m_187482_(); }
}
