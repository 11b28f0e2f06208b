// Stand-in for Forestry's TemperatureType: a biome's temperature band; called members only.
package forestry.api.core;

public enum TemperatureType { ICY, COLD, NORMAL, WARM, HOT, HELLISH }
