// Stand-in for Minecraft's ServerPlayerGameMode: a server player's side of breaking a block; called members only.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    /**
     * destroyBlock: the player's mining of the block at pos ends. Forge's BreakEvent goes first (cancelled, the block
     * stays), then the held item's onBlockStartBreak (true, the block stays). Outside creative the held item hears that
     * it mined the block; the block hears that the player destroys it and is removed, and outside creative, with the
     * right tool for it (or one it needs none for), drops its loot for that tool. False when the block stays.
     */
    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) return false;
        ItemStack tool = player.m_21205_();
        if (tool.m_41720_().onBlockStartBreak(tool, pos, player)) return false;
        BlockEntity entity = level.m_7702_(pos);
        boolean creative = player.m_7500_(), harvest = !creative && player.m_36298_(state);
        ItemStack used = tool.m_41777_();
        if (!creative) tool.m_41720_().m_6813_(tool, level, state, pos, player);
        state.m_60734_().m_5707_(level, pos, state, player);
        boolean removed = level.m_7731_(pos, level.m_6425_(pos).m_76188_(), 3);
        if (removed && harvest) state.m_60734_().m_6240_(level, player, pos, state, entity, used);
        return removed;
    }
}
