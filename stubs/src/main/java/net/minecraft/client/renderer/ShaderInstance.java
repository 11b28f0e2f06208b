// Stand-in for Minecraft's ShaderInstance: a named shader program; nothing is compiled.
package net.minecraft.client.renderer;

public class ShaderInstance {
	private final net.minecraft.resources.ResourceLocation name;

	/** Used for the game's own shaders, which are not read from any pack here. */
	public ShaderInstance() {
		this.name = null;
	}

	/** Reads the shader's program definition, shaders/core/<name>.json, from the resources. */
	public ShaderInstance(net.minecraft.server.packs.resources.ResourceProvider resources, net.minecraft.resources.ResourceLocation name, com.mojang.blaze3d.vertex.VertexFormat format) throws java.io.IOException {
		this.name = name;
		resources.m_215593_(new net.minecraft.resources.ResourceLocation(name.m_135827_(), "shaders/core/" + name.m_135815_() + ".json"));
	}
	private final java.util.Map<String, com.mojang.blaze3d.shaders.Uniform> uniforms = new java.util.HashMap<>();

	public com.mojang.blaze3d.shaders.Uniform m_173356_(String name) {
		return uniforms.computeIfAbsent(name, key -> new com.mojang.blaze3d.shaders.Uniform());
	}
}
