// Stand-in for Minecraft's Position: a point with double coordinates; called members only.
package net.minecraft.core;

public interface Position {
    /** x */
    double m_7096_();
    /** y */
    double m_7098_();
    /** z */
    double m_7094_();
}
