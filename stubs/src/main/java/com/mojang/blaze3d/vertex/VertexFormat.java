// Stand-in for Minecraft's VertexFormat: a named vertex layout and its draw modes; called members only.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
	public enum Mode {
		LINES, LINE_STRIP, DEBUG_LINES, DEBUG_LINE_STRIP, TRIANGLES, TRIANGLE_STRIP, TRIANGLE_FAN, QUADS
	}
}
