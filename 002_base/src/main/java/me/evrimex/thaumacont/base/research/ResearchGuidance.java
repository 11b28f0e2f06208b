/*
 * Decides whether a player may spend aspect points on a hint for a research they cannot yet take,
 * and records which unmet requirement the hint reveals. The gates are blocked and eligible.
 * options then uses a per-call Context to collect the target's missing requirements and walks each
 * one breadth-first into Paths that end at a researchable parent or a non-research condition. Both
 * listen overloads charge one point per cost tag on a copy of the player knowledge and store the
 * chosen requirement id under the target key in the guidance map. current, Options.current and
 * revealed read that marker back. The row-list listen stores plain requirement ids, while the
 * resolver-based listen stores versioned ids from id.
 */
package me.evrimex.thaumacont.base.research;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;
import java.util.function.IntUnaryOperator;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.research.ResearchRequirements.Requirement;

public class ResearchGuidance {
   public static final String RESEARCH = "REVIVAL_LISTENING_GUIDANCE";

   public static boolean enabled() {
      return TCConfig.SERVER.revival.listeningGuidance.get();
   }

   /**
    * Builds the aspect tags a hint costs, one point each. For SECONDARY research it takes the
    * three largest aspect amounts, breaking ties by key, so {a:5, b:5, c:2, d:9} gives d, a, b.
    * Otherwise it takes the aspects placed in the note layout if one exists. If not, it takes the
    * aspects followed by the inner and negative seeds. The LinkedHashSet drops duplicates and
    * keeps first-seen order, and the returned list is immutable.
    */
   public static List<String> cost(ResearchDefinition research) {
      LinkedHashSet<String> tags = new LinkedHashSet<>();
      if (research.has(ResearchDefinition.Flag.SECONDARY)) {
         research.aspects().entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey())).limit(3L).forEach(e -> tags.add(e.getKey()));
      } else if (research.noteLayout().isPresent()) {
         research.noteLayout().get().cells().values().stream().filter(cell -> cell.aspect() != null).forEach(cell -> tags.add(cell.aspect()));
      } else {
         tags.addAll(research.aspects().keySet());
         tags.addAll(research.noteSeeds().inner());
         tags.addAll(research.noteSeeds().negative());
      }

      return List.copyOf(tags);
   }

   /**
    * A null player is never eligible. The player also needs the guidance research marker, and the
    * target must be neither a mirror nor a tutorial and must be blocked.
    */
   public static boolean eligible(ResearchDefinition target, PlayerKnowledge player, ResearchCatalog catalog) {
      return player == null
         ? false
         : enabled()
            && player.researchMarkers().contains("REVIVAL_LISTENING_GUIDANCE")
            && !target.mirror()
            && !target.tutorial()
            && blocked(target, player, catalog);
   }

   /**
    * True only for an enabled, uncompleted research whose prerequisites are unmet or which is not
    * visible to the player.
    */
   public static boolean blocked(ResearchDefinition target, PlayerKnowledge player, ResearchCatalog catalog) {
      if (player == null || target.mirror() || target.tutorial() || !ResearchCatalogs.enabled(target)) {
         return false;
      }

      ResearchRules rules = new ResearchRules(catalog, ResearchCatalogs::enabled);
      return !rules.completed(player, target.key())
         && (!rules.prerequisites(player, target.key()) || !ResearchBookActions.visible(player, target, rules, ResearchCatalogs::enabled));
   }

   // Versioned marker: the owner is length-prefixed and left empty for research rows.
   public static String id(ResearchRequirementData.Entry row) {
      String owner = row.requirement().kind() == ResearchRequirements.Kind.RESEARCH ? "" : row.owner();
      // Research rows give "v2:0:" plus the requirement id. An owner "abc" gives "v2:3:abc" plus
      // the id. The length lets the owner be split off again even when the requirement id starts
      // with similar text.
      return "v2:" + owner.length() + ":" + owner + ResearchRequirements.id(row.requirement());
   }

   // Rewrites saved markers that predate the versioned id format.
   public static boolean migrate(PlayerKnowledge player, ResearchCatalog catalog, Function<ResearchDefinition, List<ResearchRequirementData.Entry>> resolve) {
      boolean changed = false;

      // Iterates a snapshot so that rememberGuidance calls inside the loop do not change the
      // entries being walked.
      for (Map.Entry<String, String> saved : Map.copyOf(player.guidance()).entrySet()) {
         if (saved.getValue().startsWith("v2:")) {
            continue;
         }

         Optional<ResearchDefinition> target = catalog.find(saved.getKey());
         if (target.isEmpty()) {
            continue;
         }

         // options returns no paths for a target that is no longer blocked, so such markers are
         // left unconverted.
         Options options = options(target.get(), player, catalog, resolve);
         // The old marker is matched first against each path's reachable condition and then
         // against its root requirement. Either way it is rewritten to the versioned id of that
         // path's condition.
         Optional<ResearchGuidance.Path> choice = options.paths().stream()
            .filter(path -> ResearchRequirements.id(path.condition().requirement()).equals(saved.getValue()))
            .findFirst();
         if (choice.isEmpty()) {
            choice = options.paths().stream()
               .filter(path -> ResearchRequirements.id(path.root().requirement()).equals(saved.getValue()))
               .findFirst();
         }

         if (choice.isPresent()) {
            player.rememberGuidance(saved.getKey(), id(choice.get().condition()));
            changed = true;
         }
      }

      return changed;
   }

   public static Options options(
      ResearchDefinition target, PlayerKnowledge player, ResearchCatalog catalog, Function<ResearchDefinition, List<ResearchRequirementData.Entry>> resolve
   ) {
      if (!blocked(target, player, catalog)) {
         return new Options(List.of(), List.of());
      }

      Context context = new Context(player, catalog, resolve);
      // The target's own missing requirements, after alternative groups and hidden-only kinds have
      // been filtered by Context.missing.
      List<ResearchRequirementData.Entry> direct = context.missing(target);
      // Direct parent research in the target's category that the player can research right now.
      // While any exist, the resolver-based listen refuses to give a hint.
      List<ResearchRequirementData.Entry> free = direct.stream()
         .filter(
            row -> row.requirement().kind() == ResearchRequirements.Kind.RESEARCH
               && catalog.find(context.canonical(row.requirement().key()))
                  .filter(parent -> parent.category().equals(target.category()) && context.researchable(parent))
                  .isPresent()
         )
         .toList();
      ArrayList<ResearchGuidance.Path> paths = new ArrayList<>();

      // Each root is expanded separately, so the same condition can appear under several roots.
      // The resolver-based listen removes those duplicates by id.
      for (ResearchRequirementData.Entry root : direct) {
         paths.addAll(context.expand(target, root));
      }

      return new Options(free, paths);
   }

   public static ResearchBookActions.Result listen(
      ResearchDefinition target,
      PlayerKnowledge player,
      ResearchCatalog catalog,
      AspectCatalog aspects,
      List<Requirement> rows,
      Predicate<Requirement> complete
   ) {
      return listen(target, player, catalog, aspects, rows, complete, ThreadLocalRandom.current()::nextInt);
   }

   public static ResearchBookActions.Result listen(
      ResearchDefinition target,
      PlayerKnowledge player,
      ResearchCatalog catalog,
      AspectCatalog aspects,
      List<Requirement> rows,
      Predicate<Requirement> complete,
      IntUnaryOperator random
   ) {
      // A hint that is still open blocks a new one, so points are not charged twice.
      if (!eligible(target, player, catalog) || current(target.key(), player, rows, complete).isPresent()) {
         return rejected();
      }

      // Alternative rows form two groups, research parents and everything else. Once one
      // alternative in a group is complete, the rest of that group are satisfied and cannot be
      // hinted. For example, a completed alternative scan removes the other alternative scans but
      // keeps alternative parents.
      boolean anyParent = rows.stream().anyMatch(r -> r.alternative() && r.kind() == ResearchRequirements.Kind.RESEARCH && complete.test(r));
      boolean anyScan = rows.stream().anyMatch(r -> r.alternative() && r.kind() != ResearchRequirements.Kind.RESEARCH && complete.test(r));
      List<Requirement> candidates = rows.stream()
         .filter(r -> !complete.test(r))
         .filter(r -> !r.alternative() || (r.kind() == ResearchRequirements.Kind.RESEARCH ? !anyParent : !anyScan))
         .toList();
      if (candidates.isEmpty()) {
         return rejected();
      }

      List<String> cost = cost(target);
      // Every cost tag must be known and have at least one point in the pool. Otherwise nothing is
      // charged and the rejection is POINTS rather than PREREQUISITES.
      boolean unpaid = cost.stream().anyMatch(tag -> !player.knows(aspects.require(tag)) || player.poolAmount(aspects.require(tag)) < 1);
      if (unpaid) {
         return new ResearchBookActions.Result(Optional.empty(), Optional.of(ResearchBookActions.Rejection.POINTS));
      }

      // Only the copy is changed. The caller applies the returned Change, so a rejected or
      // discarded result leaves the player untouched.
      PlayerKnowledge next = player.copy();
      cost.forEach(tag -> next.changePool(aspects.require(tag), -1));
      // random receives the candidate count and must return an index from 0 to count minus one.
      // This overload stores the plain requirement id, not the versioned form.
      next.rememberGuidance(target.key(), ResearchRequirements.id(candidates.get(random.applyAsInt(candidates.size()))));
      return new ResearchBookActions.Result(Optional.of(new ResearchBookActions.Change(next, List.of(), List.of())), Optional.empty());
   }

   /**
    * Returns the marked row only while it is unfinished and its alternative group is not yet
    * satisfied. A missing marker is null and never equals a row id, so it yields empty.
    */
   public static Optional<Requirement> current(String target, PlayerKnowledge player, List<Requirement> rows, Predicate<Requirement> complete) {
      if (player == null) {
         return Optional.empty();
      }

      String chosen = player.guidance().get(target);
      return rows.stream()
         .filter(row -> ResearchRequirements.id(row).equals(chosen) && !complete.test(row))
         .filter(
            row -> !row.alternative()
               || rows.stream()
                  .noneMatch(
                     other -> other.alternative()
                           && (other.kind() == ResearchRequirements.Kind.RESEARCH) == (row.kind() == ResearchRequirements.Kind.RESEARCH)
                        && complete.test(other)
                  )
         )
         .findFirst();
   }

   public static boolean revealed(String target, Requirement row, boolean complete, PlayerKnowledge player) {
      // With guidance disabled every row is shown. Otherwise completed rows and the single marked
      // row are shown.
      return !enabled() || complete || player != null && ResearchRequirements.id(row).equals(player.guidance().get(target));
   }

   public static ResearchBookActions.Result listen(
      ResearchDefinition target,
      PlayerKnowledge player,
      ResearchCatalog catalog,
      AspectCatalog aspects,
      Function<ResearchDefinition, List<ResearchRequirementData.Entry>> resolve,
      IntUnaryOperator random
   ) {
      if (!eligible(target, player, catalog)) {
         return rejected();
      }

      Options options = options(target, player, catalog, resolve);
      // A free parent means the player can progress without a hint, and an open hint must be
      // finished first.
      if (!options.free().isEmpty() || options.current(target.key(), player).isPresent()) {
         return rejected();
      }

      LinkedHashMap<String, ResearchRequirementData.Entry> candidates = new LinkedHashMap<>();
      // putIfAbsent keeps the first path per versioned id, so the order follows the roots and then
      // the breadth-first order within each root.
      options.paths().forEach(path -> candidates.putIfAbsent(id(path.condition()), path.condition()));
      if (candidates.isEmpty()) {
         return rejected();
      }

      List<String> cost = cost(target);
      boolean unpaid = cost.stream().anyMatch(tag -> !player.knows(aspects.require(tag)) || player.poolAmount(aspects.require(tag)) < 1);
      if (unpaid) {
         return new ResearchBookActions.Result(Optional.empty(), Optional.of(ResearchBookActions.Rejection.POINTS));
      }

      PlayerKnowledge next = player.copy();
      cost.forEach(tag -> next.changePool(aspects.require(tag), -1));
      // The keys are copied into a list so the random index can select one entry.
      next.rememberGuidance(target.key(), new ArrayList<>(candidates.keySet()).get(random.applyAsInt(candidates.size())));
      return new ResearchBookActions.Result(Optional.of(new ResearchBookActions.Change(next, List.of(), List.of())), Optional.empty());
   }

   private static ResearchBookActions.Result rejected() {
      return new ResearchBookActions.Result(Optional.empty(), Optional.of(ResearchBookActions.Rejection.PREREQUISITES));
   }

   public record Options(List<ResearchRequirementData.Entry> free, List<ResearchGuidance.Path> paths) {
      /**
       * Both lists are stored as unmodifiable copies, so later changes to the lists passed in do
       * not reach the record.
       */
      public Options {
         free = List.copyOf(free);
         paths = List.copyOf(paths);
      }

      public List<ResearchRequirementData.Entry> connected() {
         return this.free;
      }

      /**
       * Several paths may share a condition id, and the shallowest one is returned. A null player
       * gives a null marker, which matches nothing.
       */
      public Optional<ResearchGuidance.Path> current(String target, PlayerKnowledge player) {
         String marker = player == null ? null : player.guidance().get(target);
         return this.paths.stream().filter(path -> ResearchGuidance.id(path.condition()).equals(marker)).min(Comparator.comparingInt(ResearchGuidance.Path::depth));
      }
   }

   /**
    * root is the target's direct missing requirement, condition is the one reached by the walk,
    * and depth counts the steps, with 1 meaning condition is root.
    */
   public record Path(ResearchRequirementData.Entry root, ResearchRequirementData.Entry condition, int depth) {
      public Path(ResearchRequirementData.Entry root, ResearchRequirementData.Entry condition) {
         this(root, condition, 1);
      }
   }

   /**
    * Holds the state for one options call. rows caches the resolver's output per research key, so
    * each research is resolved at most once during the walk.
    */
   private static final class Context {
      private final PlayerKnowledge player;
      private final ResearchCatalog catalog;
      private final ResearchRules rules;
      private final Function<ResearchDefinition, List<ResearchRequirementData.Entry>> resolve;
      private final Map<String, List<ResearchRequirementData.Entry>> rows = new HashMap<>();

      Context(PlayerKnowledge player, ResearchCatalog catalog, Function<ResearchDefinition, List<ResearchRequirementData.Entry>> resolve) {
         this.player = player;
         this.catalog = catalog;
         this.resolve = resolve;
         this.rules = new ResearchRules(catalog, ResearchCatalogs::enabled);
      }

      String canonical(String key) {
         // For a known key this returns the key of catalog.original, so aliases share one visited
         // entry. Unknown keys are returned unchanged.
         return this.catalog.find(key).map(r -> this.catalog.original(key).key()).orElse(key);
      }

      /**
       * Visible, prerequisites met, and not VIRTUAL, AUTO_UNLOCK or STUB. Such research is a
       * stopping point for the walk because the player can take it directly.
       */
      boolean researchable(ResearchDefinition research) {
         return ResearchBookActions.visible(this.player, research, this.rules, ResearchCatalogs::enabled)
            && this.rules.prerequisites(this.player, research.key())
            && !research.has(ResearchDefinition.Flag.VIRTUAL)
            && !research.has(ResearchDefinition.Flag.AUTO_UNLOCK)
            && !research.has(ResearchDefinition.Flag.STUB);
      }

      List<ResearchRequirementData.Entry> missing(ResearchDefinition research) {
         List<ResearchRequirementData.Entry> all = this.rows.computeIfAbsent(research.key(), key -> this.resolve.apply(research));
         boolean anyParent = all.stream()
            .anyMatch(
               row -> row.requirement().alternative() && row.requirement().kind() == ResearchRequirements.Kind.RESEARCH && row.complete(this.player)
            );
         boolean anyScan = all.stream()
            .anyMatch(
               row -> row.requirement().alternative() && row.requirement().kind() != ResearchRequirements.Kind.RESEARCH && row.complete(this.player)
            );
         // Completed rows and rows in an already satisfied alternative group are dropped. Item,
         // entity and aspect rows are kept only for HIDDEN or LOST research. Research rows and any
         // other kind always pass.
         List<ResearchRequirementData.Entry> result = all.stream()
            .filter(row -> !row.complete(this.player))
            .filter(
               row -> !row.requirement().alternative()
                  || (row.requirement().kind() == ResearchRequirements.Kind.RESEARCH ? !anyParent : !anyScan)
            )
            .filter(
               row -> {switch (row.requirement().kind()) {
                  case RESEARCH:
                  default:
                     return true;
                  case ITEM:
                  case ENTITY:
                  case ASPECT:
                     return research.has(ResearchDefinition.Flag.HIDDEN) || research.has(ResearchDefinition.Flag.LOST);
               }}
            )
            .toList();
         // A blocked research with nothing left to show gets a single placeholder condition.
         return !result.isEmpty() || this.researchable(research) || this.rules.completed(this.player, research.key()) ? result : List.of(
            new ResearchRequirementData.Entry(
               new Requirement(
                  ResearchRequirements.Kind.SPECIAL,
                  (research.has(ResearchDefinition.Flag.HIDDEN) || research.has(ResearchDefinition.Flag.LOST) ? "clue/" : "") + research.key(),
                  Optional.empty(),
                  false
               ),
               List.of(),
               List.of(),
               "",
               research.key()
            )
         );
      }

      // Breadth-first walk through unfinished parents until a researchable one or a non-research condition is reached.
      List<ResearchGuidance.Path> expand(ResearchDefinition target, ResearchRequirementData.Entry root) {
         // The target is seeded as visited so the walk never comes back to it. visited.add also
         // stops cycles and repeat visits through shared parents.
         HashSet<String> visited = new HashSet<>(Set.of(target.key()));
         LinkedHashMap<String, ResearchGuidance.Path> result = new LinkedHashMap<>();
         ArrayDeque<ResearchGuidance.Path> pending = new ArrayDeque<>();
         pending.add(new ResearchGuidance.Path(root, root, 1));

         while (!pending.isEmpty()) {
            ResearchGuidance.Path path = pending.removeFirst();
            ResearchRequirementData.Entry row = path.condition();
            // Completed rows are dropped without being expanded.
            if (!row.complete(this.player)) {
               if (row.requirement().kind() != ResearchRequirements.Kind.RESEARCH) {
                  // Non-research conditions are leaves of the walk.
                  result.putIfAbsent(ResearchGuidance.id(row), path);
               } else {
                  String key = this.canonical(row.requirement().key());
                  Optional<ResearchDefinition> definition = this.catalog.find(key).filter(ResearchCatalogs::enabled);
                  // Unknown or disabled parents end that branch with no result.
                  if (!definition.isEmpty() && visited.add(key)) {
                     if (this.researchable(definition.get())) {
                        result.putIfAbsent(ResearchGuidance.id(row), path);
                     } else {
                        // A blocked parent is replaced by its own missing rows one level deeper.
                        // For example, if target T needs A and A needs a researchable B, the
                        // result is a path with root A, condition B and depth 2.
                        for (ResearchRequirementData.Entry child : this.missing(definition.get())) {
                           pending.addLast(new ResearchGuidance.Path(root, child, path.depth() + 1));
                        }
                     }
                  }
               }
            }
         }

         return List.copyOf(result.values());
      }
   }
}
