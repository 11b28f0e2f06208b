/*
 * The block entity of every network machine; its kind (its block's) decides what it does each
 * tick. The arcane assembler keeps up to 150 vis of each primal, drawn from the wand in its wand
 * slot, and crafts the grid's arcane recipe into its output when the knowledge core holds a
 * pattern of that recipe, paying the vis after a 20-tick craft. The essentia resonator burns the
 * essentia of a container in its first slot into energy. Gearboxes turn for a second when used.
 */
package me.evrimex.thaumacont.energistics.machine;

import java.util.LinkedHashMap;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.ArcaneRecipe;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.StoredAspectItem;
import me.evrimex.thaumacont.energistics.crafting.Workstation;
import me.evrimex.thaumacont.energistics.item.KnowledgeCore;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class NetworkMachine extends BlockEntity implements Workstation.Host {
    /** Hundredths of vis the assembler keeps of each primal. */
    public static final int VIS_CAPACITY = 15000;
    /** Energy a unit of essentia gives the resonator, over 20 ticks. */
    public static final int FLUX_PER_ESSENTIA = 200;
    public static final int ENERGY_CAPACITY = 100000;

    public final Workstation workstation = new Workstation(this);
    /** The game time until which the gearbox is drawn turning. */
    public long clientCrankUntil;
    private final Map<String, Integer> vis = new LinkedHashMap<>();
    private int fuel, flux, energy;

    /** Fuel, state (0 idle, 1 burning, 2 full), flux left, flux a unit, generation in hundredths, energy. */
    public final ContainerData generator = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> fuel;
                case 1 -> energy >= ENERGY_CAPACITY ? 2 : flux > 0 ? 1 : 0;
                case 2 -> flux;
                case 3 -> FLUX_PER_ESSENTIA;
                case 4 -> flux > 0 ? FLUX_PER_ESSENTIA * 100 / 20 : 0;
                case 5 -> energy;
                default -> 0;
            };
        }

        @Override public void m_8050_(int index, int value) { }

        @Override public int m_6499_() { return 6; }
    };

    public NetworkMachine(BlockPos pos, BlockState state) {
        super(Machines.TYPE.get(), pos, state);
    }

    public String kind() {
        return m_58900_().m_60734_() instanceof Machines.MachineBlock block ? block.kind : "";
    }

    public int storedVis(Aspect aspect) {
        return vis.getOrDefault(aspect.tag(), 0);
    }

    public int energy() {
        return energy;
    }

    /** Bit side.ordinal() is set where the neighbour is another gearbox, whose shaft this one turns. */
    public int clientCrankMask(Level level) {
        int mask = 0;
        for (Direction side : Direction.values())
            if (level != null && level.m_7702_(m_58899_().m_121945_(side)) instanceof NetworkMachine other
                    && other.kind().endsWith("gearbox"))
                mask |= 1 << side.ordinal();
        return mask;
    }

    @Override
    public void markWorkChanged() {
        m_6596_();
    }

    public void tick() {
        switch (kind()) {
            case "arcane_assembler" -> assemble();
            case "essentia_resonator" -> resonate();
            default -> { }
        }
    }

    private void assemble() {
        ItemStack wand = workstation.inventory.m_8020_(Workstation.WAND);
        if (wand.m_41720_() instanceof CastingWandItem item) {
            for (Aspect aspect : TCAspects.catalog().primals()) {
                int room = Math.min(VIS_CAPACITY - storedVis(aspect), item.vis(wand, aspect));
                if (room <= 0) continue;
                wand.m_41784_().m_128405_(aspect.tag(), item.vis(wand, aspect) - room);
                vis.merge(aspect.tag(), room, Integer::sum);
                m_6596_();
            }
        }
        ArcaneRecipe recipe = workstation.recipe(f_58857_);
        if (recipe == null || !patterned(recipe)) return;
        ItemStack result = recipe.assemble(workstation.grid(), f_58857_.m_9598_());
        ItemStack out = workstation.inventory.m_8020_(Workstation.OUTPUT);
        boolean fits = out.m_41619_() || ItemStack.m_150942_(out, result) && out.m_41613_() + result.m_41613_() <= out.m_41741_();
        Map<Aspect, Integer> cost = recipe.visCost(workstation.grid());
        boolean paid = cost.entrySet().stream().allMatch(e -> storedVis(e.getKey()) >= e.getValue() * 100);
        if (!fits || !paid) return;
        if (!workstation.hasPendingCraft()) {
            workstation.lock(20);
            return;
        }
        if (!workstation.tick()) return;
        cost.forEach((aspect, amount) -> vis.merge(aspect.tag(), -amount * 100, Integer::sum));
        workstation.consume(recipe, null);
        if (out.m_41619_()) workstation.inventory.m_6836_(Workstation.OUTPUT, result);
        else out.m_41769_(result.m_41613_());
        m_6596_();
    }

    private boolean patterned(ArcaneRecipe recipe) {
        String id = recipe.m_6423_().toString();
        return KnowledgeCore.patterns(workstation.inventory.m_8020_(Workstation.CORE)).stream()
                .anyMatch(p -> p.m_41783_().m_128461_("recipe").equals(id));
    }

    private void resonate() {
        ItemStack container = workstation.inventory.m_8020_(0);
        if (fuel < 64 && container.m_41720_() instanceof StoredAspectItem stored) {
            AspectAmounts amounts = stored.storedAspects(container);
            for (Aspect aspect : amounts.aspects()) {
                int take = Math.min(64 - fuel, amounts.amount(aspect));
                fuel += take;
                amounts.remove(aspect, take);
            }
            stored.setStoredAspects(container, amounts);
        }
        if (energy >= ENERGY_CAPACITY) return;
        if (flux <= 0 && fuel > 0) {
            fuel--;
            flux = FLUX_PER_ESSENTIA;
        }
        if (flux <= 0) return;
        int made = Math.min(flux, FLUX_PER_ESSENTIA / 20);
        flux -= made;
        energy = Math.min(ENERGY_CAPACITY, energy + made);
        m_6596_();
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        workstation.load(tag);
        CompoundTag stored = tag.m_128469_("vis");
        for (String key : stored.m_128431_()) vis.put(key, stored.m_128451_(key));
        fuel = tag.m_128451_("fuel");
        flux = tag.m_128451_("flux");
        energy = tag.m_128451_("energy");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        workstation.save(tag);
        CompoundTag stored = new CompoundTag();
        vis.forEach(stored::m_128405_);
        tag.m_128365_("vis", stored);
        tag.m_128405_("fuel", fuel);
        tag.m_128405_("flux", flux);
        tag.m_128405_("energy", energy);
    }
}
