package parsers;

import java.util.ArrayList;
import java.util.Map;

/**
 * The library's start: parses each rule given on the command line, prints its bounds, then prints
 * the rule with its class.
 */
public class RuleExample
{
    public static void main(String[] args)
    {
        // Fewer than three arguments leaves no rule to parse, so the program exits with status 1.
        if(args.length < 3)
        {
            System.err.println("usage: RuleExample TYPE CLASS RULE...");
            System.exit(1);
        }
        int type = Integer.parseInt(args[0]);
        double classValue = Double.parseDouble(args[1]);
        for(int i=2; i<args.length; i++)
        {
            Rule rule = new Rule(args[i], type);
            for(Map.Entry<String, ArrayList<Double>> entry : rule.attributeInfo.entrySet())
            {
                // Index 0 is the lower bound and 1 the upper. A type with no bounds prints nothing
                // here.
                System.out.println(entry.getKey() + ": [" + entry.getValue().get(0) + ", " + entry.getValue().get(1) + "]");
            }
            rule.setClass(classValue);
            rule.printRule(1);
        }
    }
}
