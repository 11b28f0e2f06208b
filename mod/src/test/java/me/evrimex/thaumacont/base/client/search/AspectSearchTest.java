/*
 * Aspect search as the JEI and AE2 hooks use it: "~" terms are read by the grammar of AspectExpression against
 * an item's aspect amounts, the other words stay for the plain search, and a query with any unreadable term is
 * INVALID and matches nothing.
 */
package me.evrimex.thaumacont.base.client.search;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import me.evrimex.thaumacont.base.client.ClientSide;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class AspectSearchTest {
    static final AspectExpression.Values FIRE = new AspectExpression.Values(Map.of("ignis", 4, "potentia", 1));

    static AspectSearchQuery parse(String text) {
        return AspectSearchQuery.parse(text, name -> Set.of("ignis", "aqua", "potentia").contains(name) ? Optional.of(name) : Optional.empty());
    }

    @Test
    void theClientResolvesAspectNamesForTheSearch() throws Exception {
        ClientSide.run(AspectSearchTest.class, "client");
    }

    static void client(ServerPlayer player) {
        AspectSearchQuery query = ClientAspectSearch.parseSearch("~ignis>=2&!aqua torch");
        assertNotSame(AspectSearchQuery.INVALID, query);
        assertEquals("torch", query.nativeText());
        assertTrue(query.aspects().test(FIRE));
        assertSame(AspectSearchQuery.INVALID, ClientAspectSearch.parseSearch("~nosuchaspect"));
    }

    @Test
    void comparisonsNegationAndAlternativesFollowTheGrammar() {
        assertTrue(parse("~IGNIS").aspects().test(FIRE));
        assertTrue(parse("~ignis=4").aspects().test(FIRE));
        assertFalse(parse("~ignis>4").aspects().test(FIRE));
        assertTrue(parse("~ignis<=4&potentia<2").aspects().test(FIRE));
        assertFalse(parse("~!ignis").aspects().test(FIRE));
        assertTrue(parse("~aqua|potentia").aspects().test(FIRE));
        // Every term must hold.
        assertFalse(parse("~ignis ~aqua").aspects().test(FIRE));
        assertEquals("red stone", parse("red ~ignis stone").nativeText());
    }

    @Test
    void anUnreadableTermOrATextWithoutTermsIsInvalid() {
        for (String text : new String[] {"~ignis>", "~ignis&", "~terra", "~ignis ~>3", "plain words"})
            assertSame(AspectSearchQuery.INVALID, parse(text), text);
        assertTrue(AspectSearchQuery.hasAspectTerm("a ~ignis"));
        assertFalse(AspectSearchQuery.hasAspectTerm("~ alone"));
    }
}
