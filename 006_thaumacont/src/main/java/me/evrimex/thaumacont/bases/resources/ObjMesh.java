/*
 * An OBJ mesh as triangles, split by group. The file is read by the base mod's GroupedObjMesh,
 * whose quads are cut back into triangles: a quad gives two, and a triangle that the reader padded
 * with a repeated last corner gives one.
 */
package me.evrimex.thaumacont.bases.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.client.GroupedObjMesh;
import me.evrimex.thaumacont.base.client.ScannerMesh;

public record ObjMesh(Map<String, List<Triangle>> groups) {
    public record Point(float x, float y, float z) {}
    public record UV(float u, float v) {}
    public record Vertex(Point position, Point normal, UV uv) {}
    public record Triangle(Vertex a, Vertex b, Vertex c) {}

    public static ObjMesh read(BufferedReader reader) throws IOException {
        Map<String, List<Triangle>> groups = new LinkedHashMap<>();
        GroupedObjMesh.read(reader).groups().forEach((name, quads) -> {
            List<Triangle> triangles = new ArrayList<>();
            for (int i = 0; i + 3 < quads.size(); i += 4) {
                triangles.add(new Triangle(vertex(quads.get(i)), vertex(quads.get(i + 1)), vertex(quads.get(i + 2))));
                if (quads.get(i + 3) != quads.get(i + 2)) triangles.add(new Triangle(vertex(quads.get(i)), vertex(quads.get(i + 2)), vertex(quads.get(i + 3))));
            }
            groups.put(name, List.copyOf(triangles));
        });
        return new ObjMesh(groups);
    }

    private static Vertex vertex(ScannerMesh.Vertex v) {
        return new Vertex(new Point(v.x(), v.y(), v.z()), new Point(v.nx(), v.ny(), v.nz()), new UV(v.u(), v.v()));
    }
}
