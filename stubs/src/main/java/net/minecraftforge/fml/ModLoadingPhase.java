// Stand-in for FML's ModLoadingPhase: the phases of mod loading (GATHER holds construction).
package net.minecraftforge.fml;

public enum ModLoadingPhase { ERROR, GATHER, LOAD, COMPLETE, DONE }
