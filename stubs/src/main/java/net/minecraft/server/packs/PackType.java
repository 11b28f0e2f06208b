// Stand-in for Minecraft's PackType: client assets or server data, with the folder each lives in.
package net.minecraft.server.packs;

public enum PackType {
	CLIENT_RESOURCES("assets"), SERVER_DATA("data");

	private final String directory;

	PackType(String directory) {
		this.directory = directory;
	}

	public String m_10305_() {
		return directory;
	}
}
