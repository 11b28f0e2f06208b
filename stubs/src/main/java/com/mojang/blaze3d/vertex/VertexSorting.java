// Stand-in for Minecraft's VertexSorting: named vertex orders; sorting does nothing.
package com.mojang.blaze3d.vertex;

public interface VertexSorting {
	VertexSorting f_276450_ = new VertexSorting() {
	};
}
