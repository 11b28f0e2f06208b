package me.evrimex.thaumacont.base.compat.jei;

public class ThaumaContinuumJei {}
