// Stand-in for TC4AutoResearch's Tc4NoteAdapter: a target of the legacy research type mixins, which add nothing; no members are called.
package com.github.tc4auto.solver.adapter;

public class Tc4NoteAdapter {
}
