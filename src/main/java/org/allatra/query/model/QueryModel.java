/*
 * Base of the query models: it holds a query type string, an ID, optional extra metadata and a
 * pattern vector of top-level PatternElements whose nested vectors form a tree. Elements are
 * addressed by a depth-first index (a node, then its descendants, then its next sibling) through
 * getPatternNestedAt, removePatternNestedAt and patternToNested. These walks share the
 * selectedPattern field as scratch state, so their calls must not overlap. The static createModel
 * picks a subclass from the type string, with QueryEngine classifying it, and an instance's own
 * type checks also go to QueryEngine.
 */
package org.allatra.query.model;

import java.util.Vector;

import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.allatra.query.QueryEngine;
import org.melrafen.abs.Element;

/**
 * Superclass of the different sorts of Query Model.
 */
public abstract class QueryModel
{
    /**
     * Per-class logger whose debug output is turned off in the static block.
     */
    private  static Logger logger;

    static {
        logger = LoggerHandler.getLogger (QueryModel.class.getName());
        logger.setDebug (false);
    }

    protected String queryType;
    protected String queryID;
    protected Vector pattern;
    /**
     * Scratch result of the tree walks: each public walk resets it to null and the recursive
     * helpers set it, so it holds only the last walk's result.
     */
    protected PatternElement selectedPattern;
    protected Element otherMeta;

    /**
     * Protected, so instances come from the factory methods below or from subclasses.
     * initialiseValues is private and is not overridden, so a subclass constructor runs this
     * class's version first and then its own.
     */
    protected QueryModel() {
        initialiseValues();
    }

    private void initialiseValues() {
        queryID = "";
        otherMeta = null;
        // Starts empty, not null; setQueryPattern may still set null, and the readers below test
        // for that.
        pattern = new Vector();
    }

    /**
     * Classification of the stored type string is left to QueryEngine.
     */
    public boolean isXmlQuery()
    {
        return QueryEngine.isXmlQueryType (queryType);
    }

    public boolean isTextQuery()
    {
        return QueryEngine.isTextQueryType (queryType);
    }

    public boolean isNumericalQuery()
    {
        return QueryEngine.isNumericalQueryType (queryType);
    }

    public boolean isOtherQuery()
    {
        return QueryEngine.isOtherQueryType (queryType);
    }

    /**
     * Set the Query Type.
     */
    public void setQueryType (String type)
    {
        queryType = type;
    }

    /**
     * Return the Query Type.
     */
    public String getQueryType()
    {
        return queryType;
    }

    /**
     * Set the Query ID.
     */
    public void setQueryID (String id)
    {
        queryID = id;
    }

    /**
     * Return the Query ID.
     */
    public String getQueryID()
    {
        return queryID;
    }

    /**
     * Get the first Pattern from the Query.
     */
    public PatternElement firstPattern () {
        PatternElement result = null;

        // Only the first top-level element is examined; the result is null when the pattern is
        // missing or empty.
        if (pattern != null && !pattern.isEmpty())
            result = (PatternElement)pattern.elementAt(0);

        return result;
    }

    /**
     * Return the first Value Constraint.
     */
    public PatternConstraint firstConstraint () {
        PatternConstraint result = null;

        // Looks only at the first top-level element's first value constraint; later elements and
        // nested ones are ignored.
        if (pattern != null && !pattern.isEmpty()) {
            PatternElement patternEl = (PatternElement)pattern.elementAt(0);
            if (patternEl.getValueConstraints() != null &&
                !patternEl.getValueConstraints().isEmpty())
                result = (PatternConstraint)patternEl.getValueConstraints().
                                                    elementAt(0);
        }
        return result;
    }

    /**
     * Return the type of the first Constraint.
     */
    public String firstConstraintType() {
        String result = null;

        // Follows the same path as firstConstraint but returns the condition type instead of the
        // constraint.
        if (pattern != null && !pattern.isEmpty()) {
            PatternElement patternEl = (PatternElement)pattern.elementAt (0);
            if (patternEl.getValueConstraints() != null &&
                !patternEl.getValueConstraints().isEmpty())
                result = ((PatternConstraint)patternEl.getValueConstraints().
                    elementAt (0)).typeCondition;
        }
        return result;
    }

    /**
     * Make the pattern indicated by _selectedPattern the nested
     * pattern of the last pattern at a particular level.
     */
    public boolean patternToNested (int selectedPattern)
    {
        // Moves the element at a depth-first index under its previous sibling, and the index order
        // is unchanged. Example: with A{B,C},D (A=0, B=1, C=2, D=3), patternToNested(2) finds C at
        // level 1 and its previous sibling B, removes C and appends it to B.nested, giving
        // A{B{C}},D. An element that comes first among its siblings has no previous sibling, so
        // nothing moves and false is returned.
        boolean             result = false;
        PatternElement      newPattern = getPatternNestedAt (selectedPattern),
                            parentPattern = getLastPatternAt (newPattern.level,
                                                              selectedPattern);
        // The parent is held in a local because removePatternNestedAt resets selectedPattern.
        // Removal must come before the append: with C appended first, A{B{C},C} would put the new
        // copy at index 2, and that copy would be the one removed.
        if (parentPattern != null)
        {
            removePatternNestedAt (selectedPattern);
            parentPattern.nested.addElement (newPattern);
            result = true;
        }

        return result;
    }

    /**
     * Return the QueryElement that most recently occurs at a particular
     * level.
     */
    private PatternElement getLastPatternAt (int level, int targetPattern)
    {
        // Walks in depth-first order up to the target; after each step currentPattern is the
        // visited element's index plus one, so currentPattern <= targetPattern means the element
        // comes before the target. A preceding element at the target's level becomes the candidate
        // and a shallower one clears it, so the result is the target's previous sibling or null.
        int currentPattern = 0;
        selectedPattern = null;

        for (int i = 0; currentPattern <= targetPattern && i < pattern.size(); i++)
        {
            PatternElement el = (PatternElement)pattern.elementAt (i);
            currentPattern++;
            if (level > 0 && currentPattern <= targetPattern)
                selectedPattern = null;
            else if (level == 0 && currentPattern <= targetPattern)
                selectedPattern = el;

            // Adds the number of descendants visited, so the count stays aligned with the
            // depth-first index.
            if (!el.nested.isEmpty())
                currentPattern +=
                    getLastNextPatternAt (level, 0, targetPattern, currentPattern,
                                          el);
        }

        return selectedPattern;
    }

    private int getLastNextPatternAt (int level, int currentLevel,
                                      int targetPattern, int currentPattern,
                                      PatternElement pattern)
    {
        // Returns how many elements of this subtree were visited and stops once result +
        // currentPattern passes the target; after the increment below, currentLevel is the depth
        // of this node's children.
        int result = 0;
        currentLevel++;

        for (int i = 0; (result + currentPattern) <= targetPattern &&
                        i < pattern.nested.size(); i++)
        {
            PatternElement el = (PatternElement)pattern.nested.elementAt (i);
            result++;
            // Elements deeper than the target level leave the candidate unchanged, so only
            // same-level siblings and shallower ancestors affect it.
            if (result + currentPattern <= targetPattern)
                if (level > currentLevel)
                    selectedPattern = null;
                else if (level == currentLevel)
                    selectedPattern = el;
            if (!el.nested.isEmpty())
                result +=
                    getLastNextPatternAt (level, currentLevel, targetPattern,
                                          result+currentPattern, el);
        }

        return result;
    }

    /**
     * Get the total number of nested patterns.
     */

    public int getTotalPatternCount()
    {
        // Counts every element at every depth; for A{B,C},D this gives 1+2+1 = 4, one more than
        // the largest depth-first index.
        int result = 0;

        for (int i = 0; i < pattern.size(); i++)
        {
            result++;
            result += getTotalNestedPatternCount ((PatternElement)pattern.elementAt(i));
        }
        return result;
    }

    /**
     * Get the total number of nested patterns, at all levels, beneath a
     * particular level.
     */

    public int getTotalNestedPatternCount (PatternElement rootPattern)
    {
        // Excludes rootPattern itself, so a leaf gives 0.
        int result = 0;

        for (int i = 0; i < rootPattern.nested.size(); i++)
        {
            result++;
            result += getTotalNestedPatternCount ((PatternElement)rootPattern.nested.elementAt(i));
        }
        return result;
    }

    /**
     * Return nested pattern after traversing _selectedPattern.
     */

    public PatternElement getPatternNestedAt(int targetPattern)
    {
        // Index 0 is the first top-level element. currentPattern is moved past each element and,
        // through the helper, past all its descendants before the next sibling. Example with
        // A{B,C},D and target 3: A moves the count to 1, B to 2 and C to 3, and D then matches.
        // The found element's level is written as a side effect, and an index past the end gives
        // null.
        int currentPattern = 0;
        selectedPattern = null;

        for (int i = 0; selectedPattern == null && i < pattern.size(); i++)
        {
            PatternElement el = (PatternElement)pattern.elementAt(i);

            if (currentPattern == targetPattern)
            {
                el.level = 0;
                selectedPattern = el;
            }
            else
            {
                currentPattern++;
                if (!el.nested.isEmpty())
                    currentPattern = getNextPatternNestedAt(targetPattern, currentPattern, 1, el);
            }
        }

        return selectedPattern;
    }

    /**
     * Return nested pattern after traversing _selectedPattern.
     */

    private int getNextPatternNestedAt(int targetPattern, int currentPattern, int level, PatternElement nestedPattern)
    {
        // level is the depth of this node's children and rises by one on each recursion.
        for (int i = 0; selectedPattern == null && i < nestedPattern.nested.size();i++)
        {
            PatternElement el = (PatternElement)nestedPattern.nested.elementAt(i);

            if (currentPattern == targetPattern)
            {
                el.level = level;
                selectedPattern = el;
            }
            else
            {
                currentPattern++;
                if (!el.nested.isEmpty())
                    currentPattern = getNextPatternNestedAt(targetPattern, currentPattern, level+1, el);
            }
        }

        return currentPattern;
    }

    /**
     * Remove nested pattern after traversing _selectedPattern.
     */

    public boolean removePatternNestedAt(int targetPattern)
    {
        int currentPattern = 0;
        selectedPattern = null;

        // Uses the same numbering as getPatternNestedAt. The loop exits right after
        // removeElementAt, so removing from the vector being scanned does not skip or repeat
        // elements.
        for (int i = 0; selectedPattern == null && i < pattern.size();i++)
        {
            PatternElement el = (PatternElement)pattern.elementAt(i);

            if (currentPattern == targetPattern)
            {
                selectedPattern = el;
                // The element leaves together with its nested subtree, so each later index drops
                // by one plus its descendant count.
                pattern.removeElementAt(i);
            }
            else
            {
                currentPattern++;
                if (!el.nested.isEmpty())
                    currentPattern = removeNextPatternNestedAt(targetPattern, currentPattern, 1, el);
            }
        }

        // True when an element existed at the index; the removed element remains in
        // selectedPattern.
        return selectedPattern != null;
    }

    /**
     * Remove nested pattern after traversing _selectedPattern.
     */

    private int removeNextPatternNestedAt(int targetPattern,int currentPattern,int level,PatternElement nestedPattern)
    {
        // Mirrors getNextPatternNestedAt but deletes the match from its parent's nested vector.
        for (int i = 0; selectedPattern == null && i < nestedPattern.nested.size();i++)
        {
            PatternElement el = (PatternElement)nestedPattern.nested.elementAt(i);

            if (currentPattern == targetPattern)
            {
                selectedPattern = el;
                nestedPattern.nested.removeElementAt(i);
            }
            else
            {
                currentPattern++;
                if (!el.nested.isEmpty())
                    currentPattern = removeNextPatternNestedAt(targetPattern, currentPattern, level+1, el);
            }
        }

        return currentPattern;
    }

    /**
     * Set the Pattern.
     */

    public void setQueryPattern(Vector val)
    {
        pattern = val;
    }

    /**
     * Get the Pattern.
     */

    public Vector getQueryPattern()
    {
        return pattern;
    }

    /**
     * Set Query Meta.
     */

    public void setOtherMeta(Element val)
    {
        otherMeta = val;
    }

    /**
     * Get Query Meta.
     */

    public Element getOtherMeta()
    {
        return otherMeta;
    }

    /**
     * Joins the values of the first top-level element that has a non-null constraint vector. For
     * values x and y the loop builds "x AND y " and trim gives "x AND y". The method returns right
     * after that element; it gives null when the pattern is null or empty, and an empty constraint
     * vector gives an empty string.
     */
    public String constraintValues() {
        String result;

        if (pattern != null) {
            result = "";
            for (int i = 0; i < pattern.size(); i++) {
                PatternElement patternEl = (PatternElement)pattern.elementAt(i);

                if (patternEl.getValueConstraints() != null) {
                    for (int j = 0; j < patternEl.getValueConstraints().size(); j++) {
                        PatternConstraint constraint =
                            (PatternConstraint)patternEl.getValueConstraints().elementAt(j);
                        result += constraint.value + " ";

                        if (j < patternEl.getValueConstraints().size()-1)
                            result += "AND ";
                    }

                    return result.trim();
                }
            }
        }

        return null;
    }

    /**
     * Return whether the query type is "As Xml".
     */

    public boolean printPatternType()
    {
        // An exact, case-sensitive match against the fixed type that createXmlModel sets.
        return queryType.equals ("As Xml");
    }

    /**
     * Create a model of the specified type.
     */
    public static QueryModel createModel (String type)
    {
        // Unrecognised types fall back to an "As Text" model. A type that QueryEngine accepts as
        // text but that is neither "Text" nor "As Text", ignoring case, leaves model null, so null
        // is returned.
        QueryModel model = null;

        if (QueryEngine.isXmlQueryType (type))
            model = createXmlModel();
        else if (QueryEngine.isTextQueryType (type))
        {
            // Case is ignored here, so "text" and "TEXT" both produce a model typed exactly
            // "Text".
            if (type.equalsIgnoreCase ("Text"))
                model = createTextModel();
            else if (type.equalsIgnoreCase ("As Text"))
                model = createAsTextModel();
        }
        else if (QueryEngine.isNumericalQueryType (type))
        {
            model = createNumericalModel();
            model.setQueryType (type);
        }
        else if (QueryEngine.isOtherQueryType (type))
        {
            model = new QueryModelOther();
            // This branch and the numerical one keep the caller's type string; the others set
            // fixed ones.
            model.setQueryType (type);
        }
        else
            model = createAsTextModel();

        return model;
    }

    /**
     * Each factory returns a new model with a fixed type string; printPatternType compares against
     * the "As Xml" set here.
     */
    public static QueryModelXml createXmlModel()
    {
        QueryModelXml model = new QueryModelXml();
        model.setQueryType ("As Xml");

        return model;
    }

    public static QueryModelText createTextModel()
    {
        QueryModelText model = new QueryModelText();
        model.setQueryType ("Text");

        return model;
    }

    public static QueryModelText createAsTextModel()
    {
        QueryModelText model = new QueryModelText();
        model.setQueryType ("As Text");

        return model;
    }

    /**
     * Numerical models are QueryModelText subclasses, so they share its single-element constraint
     * handling.
     */
    public static QueryModelNumerical createNumericalModel()
    {
        QueryModelNumerical model = new QueryModelNumerical();
        model.setQueryType ("Numerical");

        return model;
    }
}
