/*
 * Event carrying a research key, its locked state and a description that listeners may replace.
 * The key and the locked flag are fixed at construction, and the description is the only mutable
 * field.
 */
package me.evrimex.thaumacont.base.api.research;

import java.util.Objects;

import net.minecraft.network.chat.Component;
import net.minecraftforge.eventbus.api.Event;

/** Typed neutral tooltip extension point for a research description. */
public class ResearchTooltipEvent extends Event {
    private final String research;
    private final boolean locked;
    private Component description;

    public ResearchTooltipEvent(String research, boolean locked, Component description) {
        this.research = research; this.locked = locked; this.description = description;
    }

    public String research() { return research; }
    public boolean locked() { return locked; }
    public Component description() { return description; }
    /**
     * A null replacement throws NullPointerException; whichever listener sets a value last decides
     * what description returns.
     */
    public void setDescription(Component value) { description = Objects.requireNonNull(value); }
}
