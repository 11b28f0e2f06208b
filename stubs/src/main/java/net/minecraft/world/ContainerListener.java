// Stand-in for Minecraft's ContainerListener: told when a container it listens to changes; called members only.
package net.minecraft.world;

public interface ContainerListener {
    void m_5757_(Container container);
}
