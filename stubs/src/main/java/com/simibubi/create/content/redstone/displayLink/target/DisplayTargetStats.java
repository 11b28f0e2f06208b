// Stand-in for Create's DisplayTargetStats: how many rows and columns the target shows; called members only.
package com.simibubi.create.content.redstone.displayLink.target;

public record DisplayTargetStats(int maxRows, int maxColumns) {
}
