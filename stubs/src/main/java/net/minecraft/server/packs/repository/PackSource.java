// Stand-in for Minecraft's PackSource: where a pack came from, and whether it loads by default.
package net.minecraft.server.packs.repository;

public interface PackSource {
	PackSource f_10527_ = () -> true;
	PackSource f_10528_ = () -> true;

	boolean m_245251_();
}
