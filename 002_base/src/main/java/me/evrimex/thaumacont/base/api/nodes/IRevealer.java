package me.evrimex.thaumacont.base.api.nodes;

import me.evrimex.thaumacont.base.content.RevealedAspectContainer;

/** Public read-only revealed-aspect contract. */
public interface IRevealer extends RevealedAspectContainer {}
