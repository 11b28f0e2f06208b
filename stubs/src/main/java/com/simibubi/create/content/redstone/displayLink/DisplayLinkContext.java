// Stand-in for Create's DisplayLinkContext; called members only.
package com.simibubi.create.content.redstone.displayLink;

public class DisplayLinkContext {
}
