// Stand-in for Minecraft's ProfilerFiller: named profiler sections; nothing is measured.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
	ProfilerFiller EMPTY = new ProfilerFiller() {
	};

	default void m_6180_(String section) {
	}

	default void m_7238_() {
	}
}
