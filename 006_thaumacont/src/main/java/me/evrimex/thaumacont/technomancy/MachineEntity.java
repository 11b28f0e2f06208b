/*
 * The block entity of every Technomancy machine. It holds what MachineLogic reads and writes: the
 * kind, energy, fuel, mana, a fluid tank, two item slots, stored essentia with an optional filter
 * aspect, the redstone mode (0 ignores redstone, 1 runs only when powered, 2 only when not), the
 * boost from a potency gem, a mode, progress and a free-form state tag for per-kind settings. It
 * is an essentia transport and storage for tubes and jars, and offers its energy, fluid and items
 * as capabilities.
 */
package me.evrimex.thaumacont.technomancy;

import java.util.UUID;

import me.evrimex.thaumacont.base.api.aspects.EssentiaStorageApi;
import me.evrimex.thaumacont.base.api.aspects.IEssentiaStorage;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.EssentiaTransport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Every change to saved data should go through changed(), which both marks the entity for saving
 * and sends the new data to clients.
 */
public class MachineEntity extends BlockEntity implements EssentiaTransport, IEssentiaStorage, MenuProvider {
    public final MachineKind kind;
    /** Per-kind settings, such as the fusor's ports, kept under string keys. */
    public CompoundTag state = new CompoundTag();
    /**
     * Redstone 0 ignores the signal, 1 needs power and 2 needs none. Fuel counts the burn ticks a
     * burner has left.
     */
    public int energy, fuel, mana, redstone, mode, progress;
    public boolean boost, active;
    /**
     * Raised once per server tick by the block's ticker and saved, so periodic work keeps its
     * phase across reloads.
     */
    public long ticks;
    public UUID owner;
    public AspectAmounts aspects = new AspectAmounts();
    /**
     * Null means any aspect is accepted.
     */
    public Aspect filter;
    /**
     * Holds 1000 mB. MachineLogic.validFluid decides, per kind, what fluid it takes.
     */
    public final FluidTank fluid = new FluidTank(1000, stack -> MachineLogic.validFluid(this, stack)) {
        @Override protected void onContentsChanged() { changed(); }
    };
    public final ItemStackHandler inventory = new ItemStackHandler(2) {
        @Override protected void onContentsChanged(int slot) { changed(); }
    };
    /**
     * Dynamos only give energy out, and other kinds with capacity only take it in, so energy flows
     * one way through a machine.
     */
    private final IEnergyStorage energyStorage = new IEnergyStorage() {
        @Override public int receiveEnergy(int max, boolean simulate) {
            // Clamped at 0, so stored energy above capacity never yields a negative amount. With
            // capacity 1000, 950 stored and 100 offered, 50 is taken.
            int moved = canReceive() ? Math.max(0, Math.min(max, kind.energyCapacity - energy)) : 0;
            if (!simulate && moved > 0) { energy += moved; changed(); }
            return moved;
        }
        @Override public int extractEnergy(int max, boolean simulate) {
            int moved = canExtract() ? Math.max(0, Math.min(max, energy)) : 0;
            if (!simulate && moved > 0) { energy -= moved; changed(); }
            return moved;
        }
        @Override public int getEnergyStored() { return energy; }
        @Override public int getMaxEnergyStored() { return kind.energyCapacity; }
        @Override public boolean canExtract() { return kind.dynamo(); }
        @Override public boolean canReceive() { return !kind.dynamo() && kind.energyCapacity > 0; }
    };

    public MachineEntity(BlockPos pos, BlockState state) {
        super(TechRegistry.MACHINE_ENTITY.get(), pos, state);
        // The kind comes from the block, so the state must belong to a MachineBlock or the cast
        // throws.
        this.kind = ((MachineBlock) state.m_60734_()).kind;
    }

    /**
     * Casts without a check. It may only be called on the server, where the ticker runs.
     */
    public ServerLevel server() { return (ServerLevel) f_58857_; }
    public Direction facing() { return m_58900_().m_61143_(MachineBlock.FACING); }

    /** Whether the redstone mode lets the machine work now. */
    public boolean runs() {
        // In mode 1 this is true when powered. In mode 2, false == powered is true only when
        // unpowered, and any other mode value behaves the same way.
        return redstone == 0 || (redstone == 1) == f_58857_.m_276867_(f_58858_);
    }
    /** Takes the cost from the stored energy when there is enough. */
    public boolean pay(int cost) {
        // All or nothing: with 30 stored and a cost of 40, nothing is taken and false is returned.
        if (energy < cost) return false;
        energy -= cost;
        changed();
        return true;
    }
    public void changed() {
        m_6596_();
        // Flag 3 sends the block update to clients, which carries the update tag built from the
        // full save data.
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }
    /**
     * Sums every aspect, so a machine holding several aspects counts them all against one
     * capacity.
     */
    public int amount() { return (int) aspects.total(); }
    public int capacity() { return kind.essentiaCapacity; }
    /** The first aspect held, or the filter of an empty creative jar. */
    public Aspect aspect() { return aspects.isEmpty() ? kind == MachineKind.CREATIVE_JAR ? filter : null : aspects.aspects().get(0); }
    /**
     * One bit per Direction ordinal: DOWN is bit 0, UP bit 1 and NORTH bit 2, so the value 4
     * enables north only. The front is never a condenser side.
     */
    public boolean condenserSide(Direction side) { return side != facing() && (state.m_128451_("condenserSides") & (1 << side.ordinal())) != 0; }

    /** Dynamos burn one aspect at a time, the lamp takes ordo and the incinerator ignis. */
    public boolean accepts(Aspect offered) {
        // A set filter rejects every other aspect before the kind is checked.
        if (offered == null || filter != null && !filter.equals(offered)) return false;
        return switch (kind) {
            case ORDERLY_LAMP -> offered.tag().equals("ordo");
            case IGNIS_INCINERATOR -> offered.tag().equals("ignis");
            // A dynamo holds one aspect at a time and only takes aspects that give fuel.
            case ESSENTIA_DYNAMO -> (aspects.isEmpty() || aspects.contains(offered)) && MachineLogic.dynamoFuel(offered, this) > 0;
            // Any other kind with essentia capacity takes every aspect.
            default -> kind.essentiaCapacity > 0;
        };
    }

    @Override public AspectAmounts contents() { return aspects; }
    @Override public int capacity(Aspect aspect) { return accepts(aspect) ? capacity() : 0; }
    @Override public int insert(Aspect aspect, int count, boolean simulate) {
        // With capacity 64 and 60 held, an offer of 10 moves 4, whatever the aspects.
        int moved = accepts(aspect) ? Math.max(0, Math.min(count, capacity() - amount())) : 0;
        if (!simulate && moved > 0) { aspects.add(aspect, moved); changed(); }
        return moved;
    }
    @Override public int extract(Aspect aspect, int count, boolean simulate) {
        // The creative jar hands out any count of its filter aspect, never runs down and ignores
        // simulate.
        if (kind == MachineKind.CREATIVE_JAR) return aspect != null && aspect.equals(filter) ? count : 0;
        int moved = Math.max(0, Math.min(count, aspects.amount(aspect)));
        if (!simulate && moved > 0) { aspects.remove(aspect, moved); changed(); }
        return moved;
    }

    @Override public boolean connectable(Direction side) { return canInput(side) || canOutput(side); }
    /**
     * The same answer holds on every side. The creative jar and the fusor never take essentia from
     * tubes.
     */
    @Override public boolean canInput(Direction side) { return kind.essentiaCapacity > 0 && kind != MachineKind.CREATIVE_JAR && kind != MachineKind.ESSENTIA_FUSOR; }
    @Override public boolean canOutput(Direction side) {
        // The creative jar gives on every side, the condenser only on its enabled sides, and the
        // fusor only on its output side.
        return kind == MachineKind.CREATIVE_JAR || kind == MachineKind.ENERGY_CONDENSER && condenserSide(side)
                || kind == MachineKind.ESSENTIA_FUSOR && side == MachineLogic.outputSide(this);
    }
    /**
     * A filtered machine pulls harder than an unfiltered one, 64 against 48, so tubes prefer it. A
     * full machine pulls nothing.
     */
    @Override public int suction(Direction side) { return canInput(side) && amount() < capacity() ? filter != null ? 64 : 48 : 0; }
    @Override public Aspect suctionType(Direction side) { return filter; }
    @Override public int minimumSuction() { return 0; }
    @Override public int takeEssentia(Aspect aspect, int count, Direction side) {
        if (!canOutput(side)) return 0;
        // The fusor keeps per-side stocks, so MachineLogic takes from the side asked.
        if (kind == MachineKind.ESSENTIA_FUSOR) return MachineLogic.sideExtract(this, aspect, count, side);
        int moved = extract(aspect, count, false);
        // Notifies the essentia storage API after a real extraction only.
        if (moved > 0) EssentiaStorageApi.changed(this);
        return moved;
    }
    @Override public int addEssentia(Aspect aspect, int count, Direction side) { return canInput(side) ? insert(aspect, count, false) : 0; }
    @Override public Aspect essentiaType(Direction side) { return kind == MachineKind.ESSENTIA_FUSOR ? MachineLogic.sideAspect(this, side) : aspect(); }
    @Override public int essentiaAmount(Direction side) {
        // A null side gives the fusor's total; a given side reads that side's stored count.
        if (kind == MachineKind.ESSENTIA_FUSOR) return side == null ? amount() : state.m_128451_("amount" + side.ordinal());
        // A filtered creative jar always reports itself full.
        return kind == MachineKind.CREATIVE_JAR && filter != null ? capacity() : amount();
    }

    @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Fluid and items are offered on every side for every kind, and energy only where the kind
        // has capacity. Each call builds a new LazyOptional.
        if (cap == ForgeCapabilities.ENERGY && kind.energyCapacity > 0) return LazyOptional.of(() -> energyStorage).cast();
        if (cap == ForgeCapabilities.FLUID_HANDLER) return LazyOptional.of(() -> fluid).cast();
        if (cap == ForgeCapabilities.ITEM_HANDLER) return LazyOptional.of(() -> inventory).cast();
        return super.getCapability(cap, side);
    }

    @Override public Component m_5446_() { return Component.m_237115_("block.thaumacont_technomancy." + kind.id()); }
    @Override public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) { return new MachineMenu(id, inventory, this); }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        state = tag.m_128469_("State");
        energy = tag.m_128451_("Energy"); fuel = tag.m_128451_("Fuel"); mana = tag.m_128451_("Mana");
        redstone = tag.m_128451_("Redstone"); mode = tag.m_128451_("Mode"); progress = tag.m_128451_("Progress");
        boost = tag.m_128471_("Boost"); ticks = tag.m_128454_("Ticks");
        // Missing keys read as 0, false or empty, but an absent owner stays null rather than a
        // zero UUID.
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        aspects = AspectNbt.read(tag, TCAspects.catalog()).amounts();
        filter = MachineLogic.aspect(tag.m_128461_("Filter"));
        fluid.readFromNBT(tag.m_128469_("Fluid"));
        inventory.deserializeNBT(tag.m_128469_("Items"));
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("State", state.m_6426_());
        tag.m_128405_("Energy", energy); tag.m_128405_("Fuel", fuel); tag.m_128405_("Mana", mana);
        tag.m_128405_("Redstone", redstone); tag.m_128405_("Mode", mode); tag.m_128405_("Progress", progress);
        tag.m_128379_("Boost", boost); tag.m_128356_("Ticks", ticks);
        if (owner != null) tag.m_128362_("Owner", owner);
        AspectNbt.write(tag, aspects);
        // A null filter is written as an empty string.
        tag.m_128359_("Filter", filter == null ? "" : filter.tag());
        tag.m_128365_("Fluid", fluid.writeToNBT(new CompoundTag()));
        tag.m_128365_("Items", inventory.serializeNBT());
    }
    /**
     * The update tag is the full save data, so clients receive aspects, state, filter and fluid
     * alike.
     */
    @Override public CompoundTag m_5995_() { return m_187482_(); }
}
