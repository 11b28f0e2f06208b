/*
 * Computes how a mesh is placed in a GUI: vertices are rotated by fixed angles, and the result is
 * centred and scaled to a fixed extent. project turns each point by Y_ROTATION about the vertical
 * axis and then tilts it by X_ROTATION. of runs every vertex of every triangle group through
 * project, keeps the bounding box, and derives a centre and a uniform scale from it.
 */
package me.evrimex.thaumacont.bases.resources;

import java.util.List;

public class GuiModelFit {
    public final float x, y, z, scale;
    private GuiModelFit(float x, float y, float z, float scale){
        this.x=x;
        this.y=y;
        this.z=z;
        this.scale=scale;
    }
    public static final float X_ROTATION = 15.0f;
    public static final float Y_ROTATION = 135.0f;
    /**
     * For example, (1,0,0) first turns to about x=-0.707, z=-0.707, and the 15° tilt then gives
     * about (-0.707, 0.183, -0.683).
     */
    public static ObjMesh.Point project(ObjMesh.Point point){
        double a = Math.toRadians(Y_ROTATION), b = Math.toRadians(X_ROTATION);
        double x = point.x() * Math.cos(a) + point.z() * Math.sin(a);
        double z = point.z() * Math.cos(a) - point.x() * Math.sin(a);
        return new ObjMesh.Point(
                (float) x,
                (float) (point.y() * Math.cos(b) - z * Math.sin(b)),
                (float) (point.y() * Math.sin(b) + z * Math.cos(b))
        );
    }
    public static GuiModelFit of(ObjMesh mesh){
        float minX = Float.POSITIVE_INFINITY, minY = minX, minZ = minX;
        float maxX = Float.NEGATIVE_INFINITY, maxY = maxX, maxZ = maxX;
        for (List<ObjMesh.Triangle> group : mesh.groups().values())
            for (ObjMesh.Triangle face : group) for (ObjMesh.Vertex vertex : List.of(face.a(), face.b(), face.c())) {
                ObjMesh.Point p = project(vertex.position());
                minX = Math.min(minX, p.x()); maxX = Math.max(maxX, p.x());
                minY = Math.min(minY, p.y()); maxY = Math.max(maxY, p.y());
                minZ = Math.min(minZ, p.z()); maxZ = Math.max(maxZ, p.z());
            }
        // A mesh with no vertices leaves the bounds infinite, so it gets no offset and a scale of
        // 1.
        if (!Float.isFinite(minX)) return new GuiModelFit(0,0,0,1);
        // Scale uses only the larger of width and height, not depth: a 2×1 box gives 0.84/2 =
        // 0.42, and a zero-size box is clamped to 0.001, giving 840.
        return new GuiModelFit((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2,
                0.84f / Math.max(0.001f, Math.max(maxX - minX, maxY - minY)));
    }
}
