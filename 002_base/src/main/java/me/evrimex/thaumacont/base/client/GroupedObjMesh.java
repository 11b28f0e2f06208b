/*
 * A Wavefront OBJ mesh split by its groups ("g" or "o" lines), each group a list of vertices in
 * quad order, ready to feed a QUADS vertex consumer: a quad face keeps its four corners, a
 * triangle repeats its last corner, and a larger polygon is cut into a fan of quads. Faces may use
 * the v, v/vt, v//vn and v/vt/vn forms and negative indices; a missing normal or texture
 * coordinate reads as zero, and faces before the first group go into the group "default".
 */
package me.evrimex.thaumacont.base.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public record GroupedObjMesh(Map<String, List<ScannerMesh.Vertex>> groups) {
    public static GroupedObjMesh read(Reader source) throws IOException {
        List<float[]> positions = new ArrayList<>(), textures = new ArrayList<>(), normals = new ArrayList<>();
        Map<String, List<ScannerMesh.Vertex>> groups = new LinkedHashMap<>();
        String group = "default";
        BufferedReader reader = new BufferedReader(source);
        for (String line; (line = reader.readLine()) != null; ) {
            String[] parts = line.trim().split("\\s+");
            switch (parts[0]) {
                case "v" -> positions.add(floats(parts));
                case "vt" -> textures.add(floats(parts));
                case "vn" -> normals.add(floats(parts));
                case "g", "o" -> group = parts.length > 1 ? parts[1] : "default";
                case "f" -> {
                    List<ScannerMesh.Vertex> corners = new ArrayList<>();
                    for (int i = 1; i < parts.length; i++) corners.add(vertex(parts[i], positions, textures, normals));
                    if (corners.size() < 3) throw new IOException("Face with fewer than three corners: " + line);
                    List<ScannerMesh.Vertex> target = groups.computeIfAbsent(group, key -> new ArrayList<>());
                    for (int i = 1; i + 1 < corners.size(); i += 2) {
                        target.add(corners.get(0));
                        target.add(corners.get(i));
                        target.add(corners.get(i + 1));
                        target.add(corners.get(Math.min(i + 2, corners.size() - 1)));
                    }
                }
                default -> {
                }
            }
        }
        return new GroupedObjMesh(groups);
    }

    private static float[] floats(String[] parts) throws IOException {
        float[] values = new float[3];
        try {
            for (int i = 1; i < parts.length && i <= 3; i++) values[i - 1] = Float.parseFloat(parts[i]);
        } catch (NumberFormatException bad) {
            throw new IOException("Bad number in OBJ line: " + String.join(" ", parts), bad);
        }
        return values;
    }

    private static ScannerMesh.Vertex vertex(String corner, List<float[]> positions, List<float[]> textures, List<float[]> normals) throws IOException {
        String[] index = corner.split("/", -1);
        float[] p = at(positions, index[0]);
        float[] t = index.length > 1 && !index[1].isEmpty() ? at(textures, index[1]) : new float[3];
        float[] n = index.length > 2 && !index[2].isEmpty() ? at(normals, index[2]) : new float[3];
        return new ScannerMesh.Vertex(p[0], p[1], p[2], t[0], 1 - t[1], n[0], n[1], n[2]);
    }

    private static float[] at(List<float[]> list, String text) throws IOException {
        try {
            int index = Integer.parseInt(text);
            return list.get(index < 0 ? list.size() + index : index - 1);
        } catch (NumberFormatException | IndexOutOfBoundsException bad) {
            throw new IOException("Bad OBJ index " + text, bad);
        }
    }
}
