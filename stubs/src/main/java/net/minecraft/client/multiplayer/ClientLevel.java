// Stand-in for Minecraft's ClientLevel: the level as the client holds it; the in-process client is sent no chunks, so the block entities where it holds no block and the entities it does not hold itself are the integrated server's; called members only.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
	public ClientLevel(ResourceKey<Level> dimension) {
		super(dimension, true);
	}

	/** The integrated server's level of this dimension, as far as the client has been sent it. */
	private Level server() {
		var server = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
		return server == null ? null : server.m_129880_(m_46472_());
	}

	@Override
	public net.minecraft.world.level.block.entity.BlockEntity m_7702_(net.minecraft.core.BlockPos pos) {
		// Where the client holds a block of its own, it holds that block's entity too.
		Level server = m_8055_(pos).m_60795_() ? server() : null;
		return server != null ? server.m_7702_(pos) : super.m_7702_(pos);
	}

	@Override
	public net.minecraft.world.entity.Entity m_6815_(int id) {
		var own = super.m_6815_(id);
		Level server = own == null ? server() : null;
		return server != null ? server.m_6815_(id) : own;
	}
}
