// Stand-in for Minecraft's CubeListBuilder: collects a part's cube boxes; called members only.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
	final List<float[]> cubes = new ArrayList<>();
	private int u;
	private int v;
	private boolean mirror;

	public static CubeListBuilder m_171558_() {
		return new CubeListBuilder();
	}

	public CubeListBuilder m_171514_(int u, int v) {
		this.u = u;
		this.v = v;
		return this;
	}

	public CubeListBuilder m_171480_() {
		mirror = true;
		return this;
	}

	public CubeListBuilder m_171555_(boolean mirror) {
		this.mirror = mirror;
		return this;
	}

	public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
		cubes.add(new float[] { x, y, z, width, height, depth, u, v, 0 });
		return this;
	}

	public CubeListBuilder m_171488_(float x, float y, float z, float width, float height, float depth, CubeDeformation deformation) {
		// Keeps only the X growth of the deformation.
		cubes.add(new float[] { x, y, z, width, height, depth, u, v, deformation.growX });
		return this;
	}

	/**
	 * Sets the builder's mirror flag for later cubes too, whereas the real overload mirrors only
	 * this one cube.
	 */
	public CubeListBuilder m_171506_(float x, float y, float z, float width, float height, float depth, boolean mirror) {
		this.mirror = mirror;
		return m_171481_(x, y, z, width, height, depth);
	}

	public CubeListBuilder m_171517_(String comment, float x, float y, float z, int width, int height, int depth) {
		return m_171481_(x, y, z, width, height, depth);
	}
}
