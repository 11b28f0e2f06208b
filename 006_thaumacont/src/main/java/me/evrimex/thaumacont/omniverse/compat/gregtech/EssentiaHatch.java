/*
 * Single-aspect essentia input part that holds up to capacity() units of one aspect and hands them
 * to recipe logic as EssentiaFuel through FuelHandler. Essentia arrives through insert(), through
 * addEssentia() from pushing transports, and through a server-tick pull. aspectId and stored are
 * shared by all of these and by FuelHandler, which edits them directly. aspectId is emptied
 * whenever stored reaches zero, so an empty hatch accepts any aspect.
 */
package me.evrimex.thaumacont.omniverse.compat.gregtech;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.RecipeCapability;
import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.TickableSubscription;
import com.gregtechceu.gtceu.api.machine.multiblock.part.TieredIOPartMachine;
import com.gregtechceu.gtceu.api.machine.trait.NotifiableRecipeHandlerTrait;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.lowdragmc.lowdraglib.gui.widget.ComponentPanelWidget;
import com.lowdragmc.lowdraglib.gui.widget.Widget;
import com.lowdragmc.lowdraglib.gui.widget.WidgetGroup;
import com.lowdragmc.lowdraglib.syncdata.annotation.DescSynced;
import com.lowdragmc.lowdraglib.syncdata.annotation.Persisted;
import com.lowdragmc.lowdraglib.syncdata.field.ManagedFieldHolder;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.api.aspects.AspectViews;
import me.evrimex.thaumacont.base.api.aspects.EssentiaStorageApi;
import me.evrimex.thaumacont.base.api.aspects.IEssentiaStorage;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.EssentiaTransport;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

public class EssentiaHatch extends TieredIOPartMachine implements IEssentiaStorage, EssentiaTransport {
    /**
     * Chains onto the parent's holder so the persisted, client-synced aspectId and stored travel
     * with the inherited fields.
     */
    public static final ManagedFieldHolder FIELDS = new ManagedFieldHolder(EssentiaHatch.class, TieredIOPartMachine.MANAGED_FIELD_HOLDER);
    @Persisted @DescSynced private String aspectId = ""; @Persisted @DescSynced private int stored;
    public final FuelHandler fuelHandler = new FuelHandler(this);
    private TickableSubscription pullSubscription;

    public EssentiaHatch(IMachineBlockEntity holder, int tier) { super(holder, tier, IO.IN); }
    public ManagedFieldHolder getFieldHolder() { return FIELDS; }
    // Doubles per tier above the first, capped at 13 doublings.
    public int capacity() { return 64 << Math.max(0, Math.min(13, getTier() - 1)); }
    public Aspect aspect() { return aspectId.isEmpty() ? null : TCAspects.catalog().find(aspectId).orElse(null); }
    public int amount() { return stored; }
    public boolean enabled() { return isWorkingEnabled() && RevivalFeatures.Group.GREGTECH.enabled(); }

    /**
     * Every real change ends here. It marks the part for saving and wakes recipe handler listeners
     * so a waiting recipe rechecks its fuel. When a level is present, it also notifies the storage
     * API through the block entity at this position.
     */
    private void changed() {
        markDirty();
        fuelHandler.notifyListeners();
        if (getLevel() != null) {
            BlockEntity be = getLevel().m_7702_(getPos());
            if (be != null) EssentiaStorageApi.changed(be);
        }
    }

    public AspectAmounts contents() { return aspect() != null && stored > 0 ? new AspectAmounts().add(aspect(), stored) : new AspectAmounts(); }
    /**
     * An empty hatch reports full capacity for any aspect; a filled one reports it only for its
     * current aspect and zero otherwise.
     */
    public int capacity(Aspect aspect) { return aspect != null && (stored == 0 || aspect.tag().equals(aspectId)) ? capacity() : 0; }
    public int insert(Aspect aspect, int amount, boolean simulate) {
        if (amount < 0) throw new IllegalArgumentException("Negative essentia");
        if (!enabled() || aspect == null || stored > 0 && !aspect.tag().equals(aspectId)) return 0;
        // Clamped to free space: with capacity 64, stored 60 and a request of 8, only 4 moves. The
        // max keeps the result from going negative.
        int moved = Math.min(amount, Math.max(0, capacity() - stored));
        if (!simulate && moved > 0) { aspectId = aspect.tag(); stored += moved; changed(); }
        return moved;
    }
    public int extract(Aspect aspect, int amount, boolean simulate) {
        if (amount < 0) throw new IllegalArgumentException("Negative essentia");
        // Extraction is not gated on enabled(), so a disabled hatch can still be drained.
        if (aspect == null || !aspect.tag().equals(aspectId)) return 0;
        int moved = Math.min(amount, stored);
        if (!simulate && moved > 0) { stored -= moved; if (stored == 0) aspectId = ""; changed(); }
        return moved;
    }

    @Override public void onLoad() {
        super.onLoad();
        // The pull runs only on the server; the subscription is kept so onUnload can cancel it.
        if (!isRemote()) pullSubscription = subscribeServerTick(this::pull);
    }
    @Override public void onUnload() {
        if (pullSubscription != null) {
            pullSubscription.unsubscribe();
            pullSubscription = null;
        }
        super.onUnload();
    }

    /**
     * Runs once every five ticks of the offset timer and only while enabled and not full. The
     * front inventory is tried first, with up to 8 units of one aspect. Then each loaded
     * neighbouring transport may give one unit, up to six more per pass.
     */
    private void pull() {
        if (!enabled() || stored >= capacity() || !(getLevel() instanceof ServerLevel level)
                || getOffsetTimer() % 5 != 0) return;
        IEssentiaStorage source = EssentiaStorageApi.atInventory(level, getPos().m_121945_(getFrontFacing()));
        for (Aspect aspect : source.contents().aspects()) {
            int possible = insert(aspect, Math.min(8, source.contents().amount(aspect)), true);
            // The simulated insert sizes the request, and the real insert takes only what extract
            // returned, so nothing is lost if the source gives less. The break limits the transfer
            // to one aspect per pass.
            if (possible > 0) { insert(aspect, source.extract(aspect, possible, false), false); break; }
        }
        if (stored >= capacity()) return;
        for (Direction direction : Direction.values()) {
            BlockPos pos = getPos().m_121945_(direction);
            if (!level.m_46805_(pos) || !(level.m_7702_(pos) instanceof EssentiaTransport transport)) continue;
            Direction face = direction.m_122424_();
            Aspect type = transport.essentiaType(face);
            // The neighbour must offer an aspect on its face pointing back at this hatch and be
            // able to output and connect there. Its own suction must also be below the hatch's
            // 128, and its minimum at most 128.
            if (type == null || !transport.canOutput(face) || !transport.connectable(face)
                    || transport.suction(face) >= 128 || transport.minimumSuction() > 128) continue;
            if (insert(type, 1, true) > 0) insert(type, transport.takeEssentia(type, 1, face), false);
        }
    }

    public Widget createUIWidget() {
        return new WidgetGroup(0, 0, 176, 64).addWidget(new ComponentPanelWidget(4, 8, lines -> {
            lines.add(Component.m_237110_("thaumacont_omniverse.gt.hatch_contents", stored, capacity()));
            if (aspect() != null) lines.add(Component.m_237113_(AspectViews.display(aspect()).displayName()));
        }).setMaxWidthLimit(168));
    }

    public boolean connectable(Direction face) { return true; }
    public boolean canInput(Direction face) { return enabled(); }
    public boolean canOutput(Direction face) { return false; }
    public Aspect suctionType(Direction face) { return aspect(); }
    /**
     * Pulls at 128 while enabled and not full, otherwise 0. canOutput and takeEssentia refuse
     * everything, so the hatch only receives.
     */
    public int suction(Direction face) { return enabled() && stored < capacity() ? 128 : 0; }
    public int minimumSuction() { return 0; }
    public Aspect essentiaType(Direction face) { return aspect(); }
    public int essentiaAmount(Direction face) { return stored; }
    public int takeEssentia(Aspect aspect, int amount, Direction face) { return 0; }
    public int addEssentia(Aspect aspect, int amount, Direction face) { return insert(aspect, amount, false); }

    public static class FuelHandler extends NotifiableRecipeHandlerTrait<EssentiaFuel> {
        private final EssentiaHatch hatch;
        public FuelHandler(EssentiaHatch hatch) { super(hatch); this.hatch = hatch; }
        public IO getHandlerIO() { return IO.IN; }
        public RecipeCapability<EssentiaFuel> getCapability() { return EssentiaFuelCapability.CAP; }
        public List<Object> getContents() { return hatch.stored <= 0 ? List.of() : List.of(new EssentiaFuel(hatch.aspectId, hatch.stored)); }
        public double getTotalContentAmount() { return hatch.stored; }
        public int getSize() { return 1; }

        @Override
        public List<EssentiaFuel> handleRecipeInner(IO io, GTRecipe recipe, List<EssentiaFuel> left, boolean simulate) {
            if (io != IO.IN || !hatch.enabled()) return left;
            int available = hatch.stored;
            var remaining = new ArrayList<EssentiaFuel>();
            for (var need : left) {
                int used = need.aspect().equals(hatch.aspectId) ? Math.min(available, need.amount()) : 0;
                available -= used;
                if (used < need.amount()) remaining.add(new EssentiaFuel(need.aspect(), need.amount() - used));
            }
            if (!simulate && available != hatch.stored) {
                hatch.stored = available;
                if (available == 0) hatch.aspectId = "";
                hatch.changed();
            }
            return remaining.isEmpty() ? null : remaining;
        }
    }
}
