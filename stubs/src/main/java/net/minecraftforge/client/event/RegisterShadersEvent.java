// Stand-in for Forge's RegisterShadersEvent: collects the mod's shaders; nothing is compiled.
package net.minecraftforge.client.event;

import java.util.List;
import java.util.function.Consumer;
import com.mojang.datafixers.util.Pair;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;

public class RegisterShadersEvent extends Event {
	private final ResourceProvider resourceProvider;
	private final List<Pair<ShaderInstance, Consumer<ShaderInstance>>> shaderList;

	public RegisterShadersEvent(ResourceProvider resourceProvider, List<Pair<ShaderInstance, Consumer<ShaderInstance>>> shaderList) {
		this.resourceProvider = resourceProvider;
		this.shaderList = shaderList;
	}

	public ResourceProvider getResourceProvider() {
		return resourceProvider;
	}

	public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) {
		shaderList.add(Pair.of(shader, onLoaded));
	}
}
