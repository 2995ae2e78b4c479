/*
 * Tests how the Rule constructor turns rule text into per-attribute [low, high] bounds for each
 * type, checking that ruleStrings keeps the raw text and what printRule writes. Bounds are
 * compared as two-element lists, and printed output is captured by swapping System.out.
 */
package parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class RuleTest
{
    private static final double INF = Double.POSITIVE_INFINITY;

    @Test
    public void typeZeroTurnsEachTermIntoInclusiveBounds()
    {
        // Strict < and > move the bound inward by 1e-8, a missing lower bound becomes 0 and a
        // missing upper bound becomes infinity, so b<5 gives [0, 5-1e-8].
        String s = "a<=5 and b<5 and c=3 and d>=2 and e>5 and f: [2:7]";
        Rule rule = new Rule(s, 0);
        assertEquals(Arrays.asList(0.0, 5.0), rule.attributeInfo.get("a"));
        assertEquals(Arrays.asList(0.0, 5 - 1e-8), rule.attributeInfo.get("b"));
        assertEquals(Arrays.asList(3.0, 3.0), rule.attributeInfo.get("c"));
        assertEquals(Arrays.asList(2.0, INF), rule.attributeInfo.get("d"));
        assertEquals(Arrays.asList(5 + 1e-8, INF), rule.attributeInfo.get("e"));
        assertEquals(Arrays.asList(2.0, 7 - 1e-8), rule.attributeInfo.get("f"));
        assertEquals(6, rule.attributeInfo.size());
        assertEquals(Collections.singletonList(s), rule.ruleStrings);
    }

    @Test
    public void typeOneDropsTheBracketFormAndOtherTypesOnlyKeepTheText()
    {
        // Upper-case AND also splits terms here.
        String s = "x>3 AND y<=4 AND age: [2:7]";
        Rule rule = new Rule(s, 1);
        assertEquals(Arrays.asList(3 + 1e-8, INF), rule.attributeInfo.get("x"));
        assertEquals(Arrays.asList(0.0, 4.0), rule.attributeInfo.get("y"));
        assertFalse(rule.attributeInfo.containsKey("age"));

        // Type 3 yields no bounds at all.
        Rule other = new Rule(s, 3);
        assertTrue(other.attributeInfo.isEmpty());
        assertEquals(Collections.singletonList(s), other.ruleStrings);
    }

    @Test
    public void printRuleShowsTheClassOnlyWhenAsked()
    {
        Rule rule = new Rule("x>3", 0);
        rule.setClass(2.5);
        String n = System.lineSeparator();
        // With printClass 1 a "Class:" line follows the text, and every print ends with a blank
        // line.
        assertEquals("x>3" + n + "Class: 2.5" + n + n, print(rule, 1));
        assertEquals("x>3" + n + n, print(rule, 0));
    }

    @Test
    public void emptyStringKeepsTheTextButGivesNoBounds()
    {
        Rule rule = new Rule("", 0);
        assertTrue(rule.attributeInfo.isEmpty());
        assertEquals(Collections.singletonList(""), rule.ruleStrings);
    }

    @Test
    public void laterTermForTheSameAttributeWins()
    {
        // The second term replaces the first rather than intersecting with it: [1, inf] then [0,
        // 4] leaves [0, 4].
        Rule rule = new Rule("x>=1 and x<=4", 0);
        assertEquals(Arrays.asList(0.0, 4.0), rule.attributeInfo.get("x"));
    }

    @Test(expected = NumberFormatException.class)
    public void nonNumericValueThrows()
    {
        new Rule("x<=abc", 0);
    }

    private static String print(Rule rule, int printClass)
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try
        {
            rule.printRule(printClass);
        }
        finally
        {
            // Restoring inside finally keeps later tests from writing into this buffer if
            // printRule throws.
            System.setOut(out);
        }
        return buffer.toString();
    }
}
