// Stand-in for Forge's ChunkRenderTypeSet: a set of chunk render types.
package net.minecraftforge.client;

import java.util.Iterator;
import java.util.List;
import net.minecraft.client.renderer.RenderType;

public final class ChunkRenderTypeSet implements Iterable<RenderType> {
	private final List<RenderType> types;

	private ChunkRenderTypeSet(List<RenderType> types) {
		this.types = types;
	}

	/**
	 * This stub keeps the given order and any repeats, unlike Forge, which orders by chunk layer
	 * and drops duplicates.
	 */
	public static ChunkRenderTypeSet of(RenderType... types) {
		return new ChunkRenderTypeSet(List.of(types));
	}

	@Override
	public Iterator<RenderType> iterator() {
		return types.iterator();
	}
}
