// Stand-in for Forestry's HumidityType: a biome's humidity band; called members only.
package forestry.api.core;

public enum HumidityType { ARID, NORMAL, DAMP }
