// Stand-in for Minecraft's ClientPacketListener: the client's connection; called members only.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
	private final net.minecraft.network.Connection connection;

	public ClientPacketListener(net.minecraft.network.Connection connection) {
		this.connection = connection;
	}

	/** Over the in-process channel connection. */
	public ClientPacketListener() {
		this(net.minecraftforge.network.simple.SimpleChannel.connection());
	}

	private final net.minecraft.world.item.crafting.RecipeManager recipeManager = new net.minecraft.world.item.crafting.RecipeManager();

	public net.minecraft.network.Connection m_104910_() {
		return connection;
	}

	public net.minecraft.world.item.crafting.RecipeManager m_105141_() {
		return recipeManager;
	}
}
