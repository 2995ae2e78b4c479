/*
 * Turns a textual conjunctive rule such as "age <= 30 and income > 5" into a map from attribute
 * name to a two-element [lower, upper] interval, and keeps the raw text for printing. The parsing
 * constructor splits the string into terms, picks an operator for each term in a fixed order of
 * checks, and stores the bounds in attributeInfo. Strict comparisons are turned into closed
 * intervals by shifting the bound by 1e-8. The other fields are plain public slots for scores,
 * supports and class labels; neither constructor sets them, and setClass and printRule only read
 * or write classVal and ruleStrings.
 */
package parsers;

import gnu.trove.set.hash.TIntHashSet;

import java.util.ArrayList;
import java.util.HashMap;

/**
  *
  *    A rule containing all the description of predicates composing the same rule, can act as a subgroup
  *
  */
public class Rule
{
    /**
     * Neither constructor fills this set; it stays empty until a caller adds to it directly.
     */
    public TIntHashSet elements = new TIntHashSet(); //elements in this rule
    public HashMap<Integer,String> elementMapping = new HashMap<Integer,String>();

    /**
     * Each value list holds exactly two entries after parsing: index 0 is the lower bound and
     * index 1 the upper bound.
     */
    public HashMap<String, ArrayList<Double>> attributeInfo = new HashMap<String, ArrayList<Double>>(); // This hashmap links the name of an attribute to its lowerbound and upperbound in the ArrayList
    /**
     * The parsing constructor adds exactly one string; the no-argument constructor leaves the list
     * empty.
     */
    public ArrayList<String> ruleStrings = new ArrayList<String>(); // This variable keeps the whole string rule
    public double classVal;
    public String classValReal;

    public double JS;
    public double pVal;

    public double accuracy=0;
    public double sse;
    /**
     * Starts at negative infinity rather than 0, so any finite score assigned later compares
     * greater than an unset one.
     */
    public double homogeneity = Double.NEGATIVE_INFINITY;

    public double chiSquared = 0.0d;

    public int supInter;
    public int supUnion;

    /**
     * Leaves every field at its initializer, so attributeInfo and ruleStrings are empty.
     */
    Rule(){}

    /**
     * For a type other than 0, 1 or 2 only the raw string is stored and attributeInfo stays empty.
     */
    Rule(String s, int type)
        // type 0 additionally accepts "name: [low:high]" terms, types 1 and 2 are parsed the same way
    {
        // The raw text is stored before parsing, so printRule shows the rule as written rather
        // than as parsed intervals.
        this.ruleStrings.add(s);

        if(type == 0)
        {
            String[] tmp = null;

            //Split into multiple sub-terms
            if(s.contains(" and "))
            {
                // Lowercase " and " is checked first, so a string using both separators is split
                // on the lowercase form only.
                tmp = s.split(" and ");
            }
            else
            {
                if(s.contains(" AND "))
                {
                    tmp = s.split(" AND ");
                }
                else
                {
                    tmp = new String[1];
                    // Multi-term pieces are not trimmed here, but that is harmless: names are
                    // trimmed below and Double.parseDouble ignores surrounding whitespace.
                    tmp[0] = s.trim();
                }
            }

            // For each term
            for(int i=0; i<tmp.length; i++)
            {

                // "<=" must be tested before "<": splitting "x <= 3" on "<" would leave "= 3",
                // which parseDouble rejects.
                if(tmp[i].contains("<="))
                {
                    String[] rp = tmp[i].split("<=");//rp[0] is the name of the attribute
                    String atN = rp[0].trim();
                    // put replaces any earlier entry, so if an attribute appears in two terms only
                    // the last term's bounds survive; add at indices 0 then 1 on the new empty
                    // list simply appends in order.
                    attributeInfo.put(atN,new ArrayList<Double>(2));
                    attributeInfo.get(atN).add(0,0.0d); //lowerbound
                    attributeInfo.get(atN).add(1,Double.parseDouble(rp[1]) ); // upperbound
                }
                else
                {
                    if(tmp[i].contains("<"))
                    {
                        String[] rp = tmp[i].split("<");
                        String atN = rp[0].trim();
                        attributeInfo.put(atN,new ArrayList<Double>(2));
                        attributeInfo.get(atN).add(0,0.0d); //lowerbound is 0
                        // A strict bound is made inclusive by subtracting 1e-8, e.g. "x < 4" gives
                        // [0.0, 3.99999999].
                        attributeInfo.get(atN).add(1,Double.parseDouble(rp[1])-0.00000001 ); // upperbound is just below the given value
                    }
                    else
                    {
                        // Reached only when the term has no "<", so an "=" without ">" is an exact
                        // match, e.g. "a = 3" gives [3.0, 3.0].
                        if(!tmp[i].contains(">") && tmp[i].contains("="))
                        {
                            String[] rp = tmp[i].split("=");
                            String atN = rp[0].trim();
                            attributeInfo.put(atN,new ArrayList<Double>(2));
                            attributeInfo.get(atN).add(0,Double.parseDouble(rp[1])); //lowerbound is the given value
                            attributeInfo.get(atN).add(1,Double.parseDouble(rp[1]) ); // upperbound is the given value
                        }
                        else
                        {
                            // ">=" is checked before ">" for the same reason "<=" precedes "<".
                            if(tmp[i].contains(">="))
                            {
                                String[] rp = tmp[i].split(">=");//rp[0] is the name of the attribute
                                String atN = rp[0].trim();
                                attributeInfo.put(atN,new ArrayList<Double>(2));
                                attributeInfo.get(atN).add(0,Double.parseDouble(rp[1])); //lowerbound is the given value
                                attributeInfo.get(atN).add(1,Double.POSITIVE_INFINITY ); // upperbound is infinity
                            }
                            else
                            {
                                if(tmp[i].contains(">"))
                                {
                                    String[] rp = tmp[i].split(">");//rp[0] is the name of the attribute
                                    String atN = rp[0].trim();
                                    attributeInfo.put(atN,new ArrayList<Double>(2));
                                    // "x > 5" gives [5.00000001, +Infinity]; the 1e-8 shift
                                    // excludes the given value itself.
                                    attributeInfo.get(atN).add(0,Double.parseDouble(rp[1])+0.00000001d); //lowerbound is just above the given value
                                    attributeInfo.get(atN).add(1,Double.POSITIVE_INFINITY ); // upperbound is infinity
                                }
                                else
                                {
                                    if(!tmp[i].contains("<") && tmp[i].contains("="))
                                    {
                                        String[] rp = tmp[i].split("=");
                                        String atN = rp[0].trim();
                                        attributeInfo.put(atN,new ArrayList<Double>(2));
                                        attributeInfo.get(atN).add(0,Double.parseDouble(rp[1]));
                                        attributeInfo.get(atN).add(1,Double.parseDouble(rp[1]) );
                                    }
                                    else
                                    {
                                        // The bracket form is reached only when the term contains
                                        // none of "<", ">" or "="; a term matching no branch adds
                                        // nothing to attributeInfo.
                                        if(tmp[i].contains(": "))
                                        {
                                            String[] rp = tmp[i].split(": ");
                                            String atN = rp[0].trim();
                                            // replaceAll takes a regular expression, so the
                                            // bracket has to be escaped.
                                            rp[1] = rp[1].replaceAll("\\[","");
                                            rp[1] = rp[1].replaceAll("\\]","");
                                            // For "x: [2:7]" the brackets are removed, leaving
                                            // "2:7", which yields [2.0, 6.99999999]: the upper end
                                            // is made exclusive by subtracting 1e-8.
                                            String[] b = rp[1].split(":");
                                            attributeInfo.put(atN,new ArrayList<Double>(2));
                                            attributeInfo.get(atN).add(0,Double.parseDouble(b[0]));
                                            attributeInfo.get(atN).add(1,Double.parseDouble(b[1])-0.00000001 );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // Types 1 and 2 use the same operator checks in the same order as type 0, but have no
            // bracket branch, so a "name: [a:b]" term is skipped.
            if(type==1 || type==2)
            {
                String[] tmp = null;

                //Split into multiple sub-terms
                if(s.contains(" and "))
                {
                    // Same separator priority as above: lowercase " and " wins over " AND ".
                    tmp = s.split(" and ");
                }
                else
                {
                    if(s.contains(" AND "))
                    {
                        tmp = s.split(" AND ");
                    }
                    else
                    {
                        tmp = new String[1];
                        tmp[0] = s.trim();
                    }
                }

                // For each term
                for(int i=0; i<tmp.length; i++)
                {

                    // As in the type 0 branch, the two-character operators are tested before their
                    // one-character prefixes.
                    if(tmp[i].contains("<="))
                    {
                        String[] rp = tmp[i].split("<=");//rp[0] is the name of the attribute
                        String atN = rp[0].trim();
                        attributeInfo.put(atN,new ArrayList<Double>(2));
                        attributeInfo.get(atN).add(0,0.0d); //lowerbound
                        attributeInfo.get(atN).add(1,Double.parseDouble(rp[1]) ); // upperbound
                    }
                    else
                    {
                        if(tmp[i].contains("<"))
                        {
                            String[] rp = tmp[i].split("<");
                            String atN = rp[0].trim();
                            attributeInfo.put(atN,new ArrayList<Double>(2));
                            attributeInfo.get(atN).add(0,0.0d); //lowerbound is 0
                            // Same 1e-8 shift as type 0, so "x < 4" again gives [0.0, 3.99999999].
                            attributeInfo.get(atN).add(1,Double.parseDouble(rp[1])-0.00000001 ); // upperbound is just below the given value
                        }
                        else
                        {
                            if(!tmp[i].contains(">") && tmp[i].contains("="))
                            {
                                String[] rp = tmp[i].split("=");
                                String atN = rp[0].trim();
                                attributeInfo.put(atN,new ArrayList<Double>(2));
                                attributeInfo.get(atN).add(0,Double.parseDouble(rp[1])); //lowerbound is the given value
                                attributeInfo.get(atN).add(1,Double.parseDouble(rp[1]) ); // upperbound is the given value
                            }
                            else
                            {
                                if(tmp[i].contains(">="))
                                {
                                    String[] rp = tmp[i].split(">=");//rp[0] is the name of the attribute
                                    String atN = rp[0].trim();
                                    attributeInfo.put(atN,new ArrayList<Double>(2));
                                    attributeInfo.get(atN).add(0,Double.parseDouble(rp[1])); //lowerbound is the given value
                                    attributeInfo.get(atN).add(1,Double.POSITIVE_INFINITY ); // upperbound is infinity
                                }
                                else
                                {
                                    if(tmp[i].contains(">"))
                                    {
                                        String[] rp = tmp[i].split(">");//rp[0] is the name of the attribute
                                        String atN = rp[0].trim();
                                        attributeInfo.put(atN,new ArrayList<Double>(2));
                                        // Same shift upward for strict ">", e.g. "x > 5" gives
                                        // [5.00000001, +Infinity].
                                        attributeInfo.get(atN).add(0,Double.parseDouble(rp[1])+0.00000001d); //lowerbound is just above the given value
                                        attributeInfo.get(atN).add(1,Double.POSITIVE_INFINITY ); // upperbound is infinity
                                    }
                                    else
                                    {
                                        if(!tmp[i].contains("<") && tmp[i].contains("="))
                                        {
                                            String[] rp = tmp[i].split("=");
                                            String atN = rp[0].trim();
                                            attributeInfo.put(atN,new ArrayList<Double>(2));
                                            attributeInfo.get(atN).add(0,Double.parseDouble(rp[1]));
                                            attributeInfo.get(atN).add(1,Double.parseDouble(rp[1]) );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets only the numeric class; classValReal is left unchanged.
     */
    public void setClass(double c)
    {
        classVal = c;
    }

    /**
     * Prints every stored rule string, then the class only when printClass is exactly 1 (any other
     * value skips it), then a blank line; on a rule from the no-argument constructor only the
     * blank line appears.
     */
    public void printRule(int printClass)
    {
        for(int i=0; i< ruleStrings.size(); i++)
        {
            System.out.println(ruleStrings.get(i));
        }
        if(printClass==1)
        {
            System.out.println("Class: "+classVal);
        }
        System.out.println();
    }

} //end class
