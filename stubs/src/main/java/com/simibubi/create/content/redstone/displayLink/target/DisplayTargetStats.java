// Stand-in for Create's DisplayTargetStats; called members only.
package com.simibubi.create.content.redstone.displayLink.target;

public class DisplayTargetStats {
}
