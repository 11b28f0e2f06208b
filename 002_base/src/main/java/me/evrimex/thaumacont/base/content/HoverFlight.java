package me.evrimex.thaumacont.base.content;

public final class HoverFlight {
}
