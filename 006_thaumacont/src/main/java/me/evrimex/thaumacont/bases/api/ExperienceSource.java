package me.evrimex.thaumacont.bases.api;

/** Provider API for block entities that store experience. */
public interface ExperienceSource {

    /** Removes and returns up to the requested positive experience budget. */
    int extractExperience(int maximum);
}
