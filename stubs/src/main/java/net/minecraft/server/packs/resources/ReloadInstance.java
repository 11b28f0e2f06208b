// Stand-in for Minecraft's ReloadInstance: a running resource reload.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;

public interface ReloadInstance {
	CompletableFuture<?> m_7237_();
}
