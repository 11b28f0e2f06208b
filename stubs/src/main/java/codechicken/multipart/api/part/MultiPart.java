// Stand-in for CB Multipart's MultiPart: one part sharing a block space, placed at a position of a level, saved to NBT and ticked; called members only.
package codechicken.multipart.api.part;

import codechicken.multipart.api.MultipartType;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class MultiPart {
    private Level level;
    private BlockPos pos;

    public abstract MultipartType<?> getType();

    /** Binds the part to the block space it was placed in. */
    public void bind(Level level, BlockPos pos) { this.level = level; this.pos = pos; }

    public Level level() { return level; }

    public BlockPos pos() { return pos; }

    public void save(CompoundTag tag) {}

    public void load(CompoundTag tag) {}

    public void tick() {}
}
