/*
 * The vertex form shared by the OBJ meshes the client draws: a position, a texture coordinate
 * with v already flipped for the game's texture space, and a normal.
 */
package me.evrimex.thaumacont.base.client;

public final class ScannerMesh {
    private ScannerMesh() {
    }

    public record Vertex(float x, float y, float z, float u, float v, float nx, float ny, float nz) {
    }
}
