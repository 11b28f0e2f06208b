// Stand-in for Blood Magic's Ritual: a ritual's name, crystal level and costs, its layout of rune stones and its work on each refresh; called members only.
package wayoftime.bloodmagic.ritual;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import wayoftime.bloodmagic.api.compat.EnumDemonWillType;
import wayoftime.bloodmagic.demonaura.WorldDemonWillHandler;

public abstract class Ritual {
    private final String name;
    private final int crystalLevel;
    private final int activationCost;
    private final String unlocalizedName;

    public Ritual(String name, int crystalLevel, int activationCost, String unlocalizedName) {
        this.name = name;
        this.crystalLevel = crystalLevel;
        this.activationCost = activationCost;
        this.unlocalizedName = unlocalizedName;
    }

    public int getActivationCost() { return activationCost; }

    public abstract void performRitual(IMasterRitualStone stone);

    public abstract int getRefreshCost();

    public abstract void gatherComponents(Consumer<RitualComponent> components);

    public abstract Ritual getNewCopy();

    /** The will of the kind in the stone's chunk, or 0 when the stone's will settings leave that kind out. */
    public double getWillRespectingConfig(Level level, BlockPos pos, EnumDemonWillType type, List<EnumDemonWillType> willConfig) {
        return willConfig.contains(type) ? WorldDemonWillHandler.getCurrentWill(level, pos, type) : 0;
    }

    public void addRune(Consumer<RitualComponent> components, int x, int y, int z, EnumRuneType rune) {
        components.accept(new RitualComponent(new BlockPos(x, y, z), rune));
    }

    /** The eight stones at (±a, y, ±b) and (±b, y, ±a). */
    public void addOffsetRunes(Consumer<RitualComponent> components, int a, int b, int y, EnumRuneType rune) {
        for (int sx : new int[] {1, -1}) for (int sz : new int[] {1, -1}) {
            addRune(components, sx * a, y, sz * b, rune);
            addRune(components, sx * b, y, sz * a, rune);
        }
    }
}
