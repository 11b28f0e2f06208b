// Stand-in for Minecraft's Mth: the math helpers the code calls.
package net.minecraft.util;

public class Mth {
    /** sin */
    public static float m_14031_(float v) { return (float) Math.sin(v); }
    /** cos */
    public static float m_14089_(float v) { return (float) Math.cos(v); }
    /** sqrt */
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }
    /** floor(float) */
    public static int m_14143_(float v) { return (int) Math.floor(v); }
    /** floor(double) */
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    /** clamp(int) */
    public static int m_14045_(int v, int min, int max) { return v < min ? min : Math.min(v, max); }
    /** clamp(float) */
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    /** clamp(double) */
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    /** atan2 */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    /** lerp(float) */
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
    /** lerp(double) */
    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }
    /** wrapDegrees(float): into [-180, 180). */
    public static float m_14177_(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }
    /** rotLerp: the short way round. */
    public static float m_14189_(float delta, float start, float end) { return start + delta * m_14177_(end - start); }
    /** hsvToRgb: hue, saturation and value in [0, 1] to 0xRRGGBB. */
    public static int m_14169_(float hue, float saturation, float value) {
        return java.awt.Color.HSBtoRGB(hue, saturation, value) & 0xFFFFFF;
    }
}
