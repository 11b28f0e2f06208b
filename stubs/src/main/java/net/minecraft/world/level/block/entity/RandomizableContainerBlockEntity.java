// Stand-in for Minecraft's RandomizableContainerBlockEntity: a container whose items come from its list, filled from a loot table on first opening; called members only.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    protected ResourceLocation f_59605_;
    protected long f_59606_;
    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
    protected abstract NonNullList<ItemStack> m_7086_();
    protected abstract void m_6520_(NonNullList<ItemStack> items);
    public void m_59626_(ResourceLocation table, long seed) { f_59605_ = table; f_59606_ = seed; }
    /** The loot table, once, when someone first looks inside: the server's table of that id fills the empty slots. */
    public void m_59640_(Player player) {
        if (f_59605_ == null) return;
        ResourceLocation table = f_59605_;
        // The table is cleared even on a non-server level, so there it is lost without filling
        // anything; the game leaves it in place until a server exists.
        f_59605_ = null;
        // The player is ignored, whereas the game adds their luck and sets them as the looting
        // entity when one is given.
        if (f_58857_ instanceof net.minecraft.server.level.ServerLevel level)
            level.m_7654_().m_278653_().m_278676_(table).m_287188_(this, new net.minecraft.world.level.storage.loot.LootParams.Builder(level)
                    .m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81460_, net.minecraft.world.phys.Vec3.m_82512_(f_58858_))
                    .m_287235_(net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.f_81411_), f_59606_);
        m_6596_();
    }
    @Override public boolean m_7983_() { m_59640_(null); for (ItemStack s : m_7086_()) if (!s.m_41619_()) return false; return true; }
    @Override public ItemStack m_8020_(int slot) { m_59640_(null); return m_7086_().get(slot); }
    @Override public ItemStack m_7407_(int slot, int amount) { m_59640_(null); ItemStack s = ContainerHelper.m_18969_(m_7086_(), slot, amount); if (!s.m_41619_()) m_6596_(); return s; }
    @Override public ItemStack m_8016_(int slot) { m_59640_(null); return ContainerHelper.m_18966_(m_7086_(), slot); }
    @Override public void m_6836_(int slot, ItemStack stack) { m_59640_(null); m_7086_().set(slot, stack); if (stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_()); m_6596_(); }
    @Override public void m_6211_() { m_7086_().clear(); }
    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128425_("LootTable", 8)) { f_59605_ = new ResourceLocation(tag.m_128461_("LootTable")); f_59606_ = tag.m_128454_("LootTableSeed"); }
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (f_59605_ != null) { tag.m_128359_("LootTable", f_59605_.toString()); tag.m_128356_("LootTableSeed", f_59606_); }
    }
}
