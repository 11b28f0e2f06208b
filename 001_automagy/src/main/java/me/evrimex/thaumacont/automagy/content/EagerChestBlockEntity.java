/*
 * The eager chest: a 27-slot chest that eagerly takes in dropped items that land on its lid. Its
 * lid opens while a player has it open and eases shut afterwards (lid and previousLid run 0 to 1,
 * for the renderer).
 */
package me.evrimex.thaumacont.automagy.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.wrapper.InvWrapper;

public final class EagerChestBlockEntity extends InventoryBlockEntity {
    public float lid;
    public float previousLid;

    public EagerChestBlockEntity(BlockPos pos, BlockState state) {
        super(Content.EAGER_TILE.get(), pos, state, 27, Content.EAGER_MENU);
    }

    private boolean viewed(Level level) {
        for (Player player : level.m_45976_(Player.class, new AABB(f_58858_).m_82400_(5)))
            if (player.f_36096_ instanceof DeviceMenu menu && menu.device() == this) return true;
        return false;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, EagerChestBlockEntity chest) {
        chest.previousLid = chest.lid;
        chest.lid = Math.max(0F, Math.min(1F, chest.lid + (chest.viewed(level) ? 0.1F : -0.1F)));
        if (level.f_46443_ || level.m_46467_() % 10 != 0) return;
        for (ItemEntity item : level.m_45976_(ItemEntity.class, new AABB(pos.m_7494_()))) {
            var left = ItemHandlerHelper.insertItemStacked(new InvWrapper(chest), item.m_32055_().m_41777_(), false);
            if (left.m_41619_()) item.m_146870_();
            else item.m_32045_(left);
        }
    }
}
