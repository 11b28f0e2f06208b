/*
 * The shape of one lightning bolt: the line from start to end is halved again and again, each new
 * midpoint pushed sideways at random by an amount that shrinks with each halving and grows with
 * the multiplier, which gives the jagged edges. Every edge knows its neighbours, how far along the
 * bolt it starts (progress, 0 to 1) and its brightness. The bolt grows to full length at its
 * speed and fades over its lifetime; the seed makes the shape repeatable.
 */
package me.evrimex.thaumacont.base.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.world.phys.Vec3;

public class LightningGeometry {
    /** Number of halvings of the start-to-end line. */
    private static final int SPLITS = 5;
    public final List<Edge> edges = new ArrayList<>();
    public final int lifetime;
    public int age;
    private final int speed;

    public LightningGeometry(Vec3 start, Vec3 end, long seed, int duration, float multiplier, int speed) {
        this.lifetime = 3 + duration * 3;
        this.speed = speed;
        Random random = new Random(seed);
        List<Vec3> points = new ArrayList<>(List.of(start, end));
        double offset = start.m_82554_(end) * 0.25 * multiplier / 2;
        for (int split = 0; split < SPLITS; split++, offset /= 2) {
            List<Vec3> next = new ArrayList<>();
            for (int i = 0; i + 1 < points.size(); i++) {
                Vec3 a = points.get(i), b = points.get(i + 1);
                next.add(a);
                next.add(a.m_82549_(b).m_82490_(0.5).m_82520_(random.nextGaussian() * offset, random.nextGaussian() * offset, random.nextGaussian() * offset));
            }
            next.add(points.get(points.size() - 1));
            points = next;
        }
        Edge previous = null;
        for (int i = 0; i + 1 < points.size(); i++) {
            Edge edge = new Edge(points.get(i), points.get(i + 1), i / (float) (points.size() - 1), 0.8F + random.nextFloat() * 0.2F);
            edge.previous = previous;
            if (previous != null) previous.next = edge;
            edges.add(edge);
            previous = edge;
        }
    }

    public void tick() {
        age++;
    }

    public boolean expired() {
        return age >= lifetime;
    }

    /** How much of the bolt, as a fraction of its length, is drawn at this moment. */
    public float visibleSegments(float partialTick) {
        return Math.min(1F, (age + partialTick + 1) * speed / 3F);
    }

    public static final class Edge {
        private final Vec3 start;
        private final Vec3 end;
        public final float progress;
        public final float brightness;
        public Edge previous;
        public Edge next;

        Edge(Vec3 start, Vec3 end, float progress, float brightness) {
            this.start = start;
            this.end = end;
            this.progress = progress;
            this.brightness = brightness;
        }

        public Vec3 start() {
            return start;
        }

        public Vec3 end() {
            return end;
        }

        public Vec3 direction() {
            return end.m_82546_(start);
        }

        /**
         * The sideways offset, of the given width, at the start (left) or end (right) of the
         * edge, perpendicular to the view; at a joint it follows the bisector with the
         * neighbouring edge so neighbouring quads meet.
         */
        public Vec3 join(boolean left, Vec3 view, float width) {
            Vec3 direction = direction();
            Edge neighbour = left ? previous : next;
            if (neighbour != null) direction = direction.m_82541_().m_82549_(neighbour.direction().m_82541_());
            Vec3 side = view.m_82537_(direction);
            return side.m_82556_() < 1.0E-12 ? Vec3.f_82478_ : side.m_82541_().m_82490_(width);
        }
    }
}
