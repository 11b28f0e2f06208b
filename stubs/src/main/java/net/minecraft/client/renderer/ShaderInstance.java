// Stand-in for Minecraft's ShaderInstance: a named shader program; nothing is compiled.
package net.minecraft.client.renderer;

public class ShaderInstance {
	private final java.util.Map<String, com.mojang.blaze3d.shaders.Uniform> uniforms = new java.util.HashMap<>();

	public com.mojang.blaze3d.shaders.Uniform m_173356_(String name) {
		return uniforms.computeIfAbsent(name, key -> new com.mojang.blaze3d.shaders.Uniform());
	}
}
