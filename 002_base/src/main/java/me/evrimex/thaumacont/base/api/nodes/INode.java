package me.evrimex.thaumacont.base.api.nodes;

import me.evrimex.thaumacont.base.content.ScannableNode;

/** Public read-only node contract. */
public interface INode extends ScannableNode {}
