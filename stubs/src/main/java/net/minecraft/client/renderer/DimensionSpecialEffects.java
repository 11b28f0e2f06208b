// Stand-in for Minecraft's DimensionSpecialEffects: a dimension's sky and fog settings; called members only.
package net.minecraft.client.renderer;

import net.minecraft.world.phys.Vec3;

public abstract class DimensionSpecialEffects {
	private final float cloudLevel;
	private final boolean hasGround;
	private final SkyType skyType;
	private final boolean forceBrightLightmap;
	private final boolean constantAmbientLight;

	public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType, boolean forceBrightLightmap, boolean constantAmbientLight) {
		this.cloudLevel = cloudLevel;
		this.hasGround = hasGround;
		this.skyType = skyType;
		this.forceBrightLightmap = forceBrightLightmap;
		this.constantAmbientLight = constantAmbientLight;
	}

	/** getBrightnessDependentFogColor */
	public abstract Vec3 m_5927_(Vec3 fogColor, float brightness);

	/** isFoggyAt */
	public abstract boolean m_5781_(int x, int z);

	/** getSunriseColor: null for none. */
	public float[] m_7518_(float timeOfDay, float partialTick) {
		return null;
	}

	/** Forge: true when the effects draw the weather themselves. */
	public boolean renderSnowAndRain(net.minecraft.client.multiplayer.ClientLevel level, int ticks, float partialTick, LightTexture lightTexture, double camX, double camY, double camZ) {
		return false;
	}

	/** Forge: true when the effects tick the rain themselves. */
	public boolean tickRain(net.minecraft.client.multiplayer.ClientLevel level, int ticks, net.minecraft.client.Camera camera) {
		return false;
	}

	public enum SkyType {
		NONE, NORMAL, END
	}
}
