/*
 * Existence power: what the existence burners, pylons and crop devices hold, kept in the machine's
 * state under "existence", and how much each kind can hold. Burners burn furnace fuel from their
 * first slot into power (the dynamic burner four times as fast) and, like the pylons, hand it on to
 * the existence machines beside them that hold less; the crop fertiliser spends power to let a crop
 * around it grow one age, the harvester to reap a ripe one and plant it again, and the existence
 * dynamo burns it into energy (MachineLogic).
 */
package me.evrimex.thaumacont.technomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.CropBlock;
import net.minecraftforge.common.ForgeHooks;

public final class ExistenceLogic {
    /** The power a crop device spends on one crop. */
    public static final int CROP_COST = 10;

    public static int capacity(MachineKind kind) {
        return switch (kind) {
            case EXISTENCE_BURNER, EXISTENCE_DYNAMO -> 1000;
            case DYNAMIC_EXISTENCE_BURNER -> 4000;
            case EXISTENCE_PYLON_1 -> 2000;
            case EXISTENCE_PYLON_2 -> 4000;
            case EXISTENCE_PYLON_3 -> 8000;
            case EXISTENCE_CROP_FERTILISER, EXISTENCE_CROP_HARVESTER, EXISTENCE_SEALING_DEVICE -> 500;
            default -> 0;
        };
    }

    public static int power(MachineEntity machine) {
        return machine.state.m_128451_("existence");
    }

    public static void add(MachineEntity machine, int amount) {
        machine.state.m_128405_("existence", power(machine) + amount);
        machine.changed();
    }

    public static void tick(MachineEntity te) {
        switch (te.kind) {
            case EXISTENCE_BURNER, DYNAMIC_EXISTENCE_BURNER -> {
                burn(te, te.kind == MachineKind.DYNAMIC_EXISTENCE_BURNER ? 4 : 1);
                share(te, 20);
            }
            case EXISTENCE_PYLON_1 -> share(te, 20);
            case EXISTENCE_PYLON_2 -> share(te, 40);
            case EXISTENCE_PYLON_3 -> share(te, 80);
            case EXISTENCE_CROP_FERTILISER, EXISTENCE_CROP_HARVESTER -> {
                if (te.ticks % 20L == 0L && te.runs() && power(te) >= CROP_COST && tend(te)) add(te, -CROP_COST);
            }
            default -> {
            }
        }
    }

    /** Spends burn time, one tick of it per point of power, taking a new fuel item when it runs out. */
    private static void burn(MachineEntity te, int rate) {
        int room = capacity(te.kind) - power(te);
        if (te.fuel <= 0 && room > 0 && te.runs()) {
            int time = ForgeHooks.getBurnTime(te.inventory.getStackInSlot(0), RecipeType.f_44108_);
            if (time > 0) {
                te.inventory.extractItem(0, 1, false);
                te.fuel = time;
            }
        }
        int made = Math.min(Math.min(rate, te.fuel), room);
        te.active = made > 0;
        if (made > 0) {
            te.fuel -= made;
            add(te, made);
        }
    }

    /** Moves up to rate power to each neighbouring existence machine, other than a burner, that holds less. */
    private static void share(MachineEntity te, int rate) {
        for (Direction side : Direction.values()) {
            if (!(MachineLogic.loaded(te, te.m_58899_().m_121945_(side)) instanceof MachineEntity other)
                    || other.kind == MachineKind.EXISTENCE_BURNER || other.kind == MachineKind.DYNAMIC_EXISTENCE_BURNER) continue;
            int moved = Math.min(Math.min(rate, capacity(other.kind) - power(other)), (power(te) - power(other) + 1) / 2);
            if (moved > 0) {
                add(te, -moved);
                add(other, moved);
            }
        }
    }

    /** Grows or reaps the first crop in the 9x3x9 box around the device that needs it; false when none does. */
    private static boolean tend(MachineEntity te) {
        BlockPos center = te.m_58899_();
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-4, -1, -4), center.m_7918_(4, 1, 4))) {
            var state = te.server().m_8055_(pos);
            if (!(state.m_60734_() instanceof CropBlock crop)) continue;
            boolean ripe = crop.m_52307_(state);
            if (te.kind == MachineKind.EXISTENCE_CROP_FERTILISER && !ripe) {
                te.server().m_46597_(pos, crop.m_52289_(crop.m_52305_(state) + 1));
                return true;
            }
            if (te.kind == MachineKind.EXISTENCE_CROP_HARVESTER && ripe) {
                te.server().m_46961_(pos, true);
                te.server().m_46597_(pos.m_7949_(), crop.m_52289_(0));
                return true;
            }
        }
        return false;
    }

    private ExistenceLogic() {
    }
}
