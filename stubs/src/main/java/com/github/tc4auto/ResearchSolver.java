// Stand-in for TC4AutoResearch's ResearchSolver and its Tc4CatalogFacade: a target of the legacy research type mixins, which add nothing; no members are called.
package com.github.tc4auto;

public class ResearchSolver {
    public static class Tc4CatalogFacade {}
}
