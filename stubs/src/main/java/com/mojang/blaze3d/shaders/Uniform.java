// Stand-in for Minecraft's Uniform: a shader uniform that keeps the last values set; nothing reaches a GPU.
package com.mojang.blaze3d.shaders;

public class Uniform {
	private float value;

	public void m_5985_(float value) {
		this.value = value;
	}
}
