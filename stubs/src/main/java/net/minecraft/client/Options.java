// Stand-in for Minecraft's Options: the client settings the code reads.
package net.minecraft.client;

public class Options {
	public final KeyMapping f_92085_ = new KeyMapping("key.forward", 87, "key.categories.movement");
	public final KeyMapping f_92086_ = new KeyMapping("key.left", 65, "key.categories.movement");
	public final KeyMapping f_92087_ = new KeyMapping("key.back", 83, "key.categories.movement");
	public final KeyMapping f_92088_ = new KeyMapping("key.right", 68, "key.categories.movement");
	public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, "key.categories.movement");
	public final KeyMapping f_92090_ = new KeyMapping("key.sneak", 340, "key.categories.movement");
	public final KeyMapping f_92091_ = new KeyMapping("key.sprint", 341, "key.categories.movement");
	public final KeyMapping f_92095_ = new KeyMapping("key.use", com.mojang.blaze3d.platform.InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
	public final KeyMapping f_92096_ = new KeyMapping("key.attack", com.mojang.blaze3d.platform.InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
	public final KeyMapping f_92092_ = new KeyMapping("key.chat", 84, "key.categories.multiplayer");
	public java.util.List<String> f_92117_ = new java.util.ArrayList<>();
	/** Whether the graphics setting is fancy (or fabulous) rather than fast. */
	public boolean fancyGraphics = true;
	/** hideGui */
	public boolean f_92062_;
	/** advancedItemTooltips */
	public boolean f_92125_;
	private final OptionInstance<net.minecraft.client.ParticleStatus> particles = new OptionInstance<>(net.minecraft.client.ParticleStatus.ALL);

	public OptionInstance<net.minecraft.client.ParticleStatus> m_231929_() {
		return particles;
	}
	public java.util.List<String> f_92118_ = new java.util.ArrayList<>();

	/** loadSelectedResourcePacks: selects the listed resource packs in the repository. */
	public void m_92145_(net.minecraft.server.packs.repository.PackRepository repository) {
		// Passes the pack names as they stand, unlike Minecraft, which first drops names with no
		// matching pack from the options list and handles incompatible packs before selecting.
		repository.m_10509_(f_92117_);
	}
}
