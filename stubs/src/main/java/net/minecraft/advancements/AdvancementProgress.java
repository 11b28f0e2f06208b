// Stand-in for Minecraft's AdvancementProgress: whether a player has completed an advancement; called members only.
package net.minecraft.advancements;

public class AdvancementProgress {
    /** Set by PlayerAdvancements.award. */
    public boolean done;

    /** isDone */
    public boolean m_8193_() { return done; }
}
