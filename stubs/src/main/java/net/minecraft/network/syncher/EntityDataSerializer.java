// Stand-in for Minecraft's EntityDataSerializer: copies one kind of synced entity value; called members only.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** copy: the value as a second entity would hold it. */
    default T m_7020_(T value) { return value; }
}
