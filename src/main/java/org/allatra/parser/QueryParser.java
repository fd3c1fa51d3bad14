/*
 * Converts query models to and from an XML element tree and renders them as readable text.
 * serialize builds a Query_Model element holding a Query_Pattern branch, where pattern elements
 * nest recursively, and a Query_Constraints branch with one Constraint_Set per pattern element,
 * written depth-first with each parent before its children. parse reads that shape back. It builds
 * the pattern tree first and then hands each Constraint_Set to a pattern element by its position,
 * through getPatternNestedAt. Children are handled in document order, so if Query_Constraints came
 * before Query_Pattern, the sets would be looked up before any pattern element had been added.
 * toStringDescription serializes a model in shrink mode and walks the resulting tree to produce
 * indented lines of text.
 */
package org.allatra.parser;

import java.util.Vector;

import org.calmebex.def.ParserDef;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.allatra.query.QueryEngine;
import org.allatra.query.model.AttributeConstraint;
import org.allatra.query.model.PatternConstraint;
import org.allatra.query.model.PatternElement;
import org.allatra.query.model.QueryModel;
import org.allatra.query.model.QueryModelXml;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;

/**
 * Has no instance fields. Every method works only on its arguments and on new elements obtained
 * from the XMLFactory singleton, and the model lists are raw Vectors that are cast element by
 * element.
 */
public class QueryParser implements ParserDef {
    private static Logger logger = LoggerHandler.getLogger(QueryParser.class.getName());

    static {
        // Runs once when the class loads, so debug output is off for the logger shared by all
        // instances.
        logger.setDebug(false);
    }

    public QueryParser() {
    }

    /**
     * Models are wrapped in their Vector order under one Query_List element, and each one's
     * zero-based position is passed as its query number. An empty Vector yields an empty
     * Query_List. An entry that is not a QueryModel fails with a ClassCastException.
     */
    public Element serializeList(Vector qModels) throws Exception {
        Element queries = XMLFactory.getInstance().createElement("Query_List");
        for (int index = 0; index < qModels.size(); index++) {
            queries.addContent(this.serialize(index, (QueryModel) qModels.elementAt(index), false));
        }
        return queries;
    }

    /**
     * Single-model form required by the interface. It always serializes in full mode and passes
     * the fixed query number 1.
     */
    public Element serialize(Object qModel) throws Exception {
        return serialize(1, (QueryModel) qModel, false);
    }

    /**
     * With alsoShrinks false, the whole model is written. With alsoShrinks true, the q and
     * Structure_Type attributes are omitted, and Query_Pattern is written only when
     * printPatternType is true. Query_Constraints is written whenever the pattern is non-empty. An
     * empty pattern gives a Query_Model whose only possible child is the meta section.
     */
    public Element serialize(int queryNumber, QueryModel qModel, boolean alsoShrinks) throws Exception {
        Vector pattern = qModel.getQueryPattern();
        Element query = XMLFactory.getInstance().createElement("Query_Model");
        query.setAttribute("Search_Type", qModel.getQueryType());
        if (!alsoShrinks && (qModel.getQueryID() != null)) {
            query.setAttribute("q", qModel.getQueryID());
        }
        // The cast is reached only after isXmlQuery returned true, so it depends on XML models
        // being QueryModelXml instances.
        if (!alsoShrinks && qModel.isXmlQuery()) {
            if (((QueryModelXml) qModel).getStructureType() != null) {
                query.setAttribute("Structure_Type", ((QueryModelXml) qModel).getStructureType());
            }
        }
        Element qpattern = null;
        if (!pattern.isEmpty()) {
            // In shrink mode without printPatternType, qpattern stays null. The null check and the
            // repeated condition inside the loop depend on that.
            if (!alsoShrinks || qModel.printPatternType()) {
                qpattern = XMLFactory.getInstance().createElement("Query_Pattern");
                query.addContent(qpattern);
            }
            // Added even when the pattern branch is hidden, so a shrunk description still lists
            // every constraint set.
            Element qconstraints = XMLFactory.getInstance().createElement("Query_Constraints");
            query.addContent(qconstraints);
            for (int index = 0; index < pattern.size(); index++) {
                PatternElement keyword = (PatternElement) pattern.elementAt(index);
                if (qpattern != null) {
                    // Overwritten on each pass, so the Type left on Query_Pattern is that of the
                    // last top-level keyword. For keywords typed x then y, it ends as y. When
                    // parsed back, each top-level element without its own Type attribute then
                    // takes y.
                    qpattern.setAttribute("Type", keyword.getTypeOrCondition());
                }
                Element patternElement = XMLFactory.getInstance().createElement("Pattern_Element");
                // Same condition that decided whether qpattern was created, so qpattern is
                // non-null whenever addContent is called on it here.
                if (!alsoShrinks || qModel.printPatternType()) {
                    patternElement.setAttribute("CS", Boolean.toString(keyword.getCase()));
                    patternElement.setAttribute("Name", keyword.getName());
                    qpattern.addContent(patternElement);
                }
                // The keyword's own constraint set is appended before its nested elements add
                // theirs. This keeps the pre-order that parse relies on when it matches sets to
                // elements by position.
                serializePatternConstraints(queryNumber, keyword, qconstraints);
                if (!alsoShrinks || qModel.printPatternType()) {
                    serializePatternElement(queryNumber, keyword, patternElement, qconstraints);
                }
            }
        }
        //add other interface meta (after pattern info!)
        if (qModel.getOtherMeta() != null) {
            query.addContent((Element) qModel.getOtherMeta().clone());
        }
        return query;
    }


    /**
     * Walks the nested tree depth-first. For each child it appends a Pattern_Element carrying only
     * CS and Name, then that child's constraint set, then the child's own descendants. For A with
     * nested B and D, and B with nested C, the sets come out in the order A, B, C, D. No Type or
     * Wc attribute is written on nested elements. parse therefore gives them the inherited default
     * type and reads Wc as false.
     */
    public void serializePatternElement(int queryNumber, PatternElement keyword, Element patternElement, Element qconstraints) throws Exception {
        Vector nested = keyword.getNested();
        if (!nested.isEmpty()) {
            for (int index2 = 0; index2 < nested.size(); index2++) {
                PatternElement nestedElement = (PatternElement) nested.elementAt(index2);
                Element nestedPElement = XMLFactory.getInstance().createElement("Pattern_Element");
                nestedPElement.setAttribute("CS", Boolean.toString(nestedElement.getCase()));
                nestedPElement.setAttribute("Name", nestedElement.getName());
                patternElement.addContent(nestedPElement);
                this.serializePatternConstraints(queryNumber, nestedElement, qconstraints);
                this.serializePatternElement(queryNumber, nestedElement, nestedPElement, qconstraints);
            }
        }
    }

    /**
     * Always appends exactly one Constraint_Set, even when the element has no constraints, so the
     * count of sets matches the count of pattern elements written. Attribute constraints are
     * written first, then value constraints. Within each group, order follows the element's
     * Vectors. The count parameter is part of the signature shared with the callers.
     */
    public void serializePatternConstraints(int count, PatternElement pelement, Element qconstraints) throws Exception {
        Element constraint = XMLFactory.getInstance().createElement("Constraint_Set");
        constraint.setAttribute("Name", pelement.getValue());
        qconstraints.addContent(constraint);
        Vector attconstraints = pelement.getAttrConstraints();
        for (int index = 0; index < attconstraints.size(); index++) {
            AttributeConstraint aconstraints = (AttributeConstraint) attconstraints.elementAt(index);
            Element nextconstraint = XMLFactory.getInstance().createElement("Next_Constraint");
            // Attribute constraints carry no Wc attribute. On reading, Boolean.valueOf of the
            // missing value gives false.
            nextconstraint.setAttribute("CS", Boolean.toString(aconstraints.getCase()));
            constraint.addContent(nextconstraint);
            Element type = XMLFactory.getInstance().createElement("Type");
            // The literal Attribute type is what parse and parseToString test for to tell these
            // apart from value constraints.
            type.setText("Attribute");
            nextconstraint.addContent(type);
            Element key = XMLFactory.getInstance().createElement("Name");
            // An attribute constraint's name goes into a Name child element. A value constraint's
            // name goes into the q attribute. Both readers accept either form.
            key.setText(aconstraints.getName());
            nextconstraint.addContent(key);
            Element value = XMLFactory.getInstance().createElement("Value");
            value.setText(aconstraints.getValue());
            nextconstraint.addContent(value);
        }
        Vector pconstraints = pelement.getValueConstraints();
        for (int index = 0; index < pconstraints.size(); index++) {
            PatternConstraint pconstraint = (PatternConstraint) pconstraints.elementAt(index);
            Element nextconstraint = XMLFactory.getInstance().createElement("Next_Constraint");
            nextconstraint.setAttribute("CS", Boolean.toString(pconstraint.getCase()));
            nextconstraint.setAttribute("Wc", Boolean.toString(pconstraint.getWildcards()));
            if (pconstraint.getName() != null) {
                nextconstraint.setAttribute("q", pconstraint.getName());
            }
            constraint.addContent(nextconstraint);
            if (pconstraint.getTypeOrCondition() != null) {
                Element type = XMLFactory.getInstance().createElement("Type");
                type.setText(pconstraint.getTypeOrCondition());
                nextconstraint.addContent(type);
            }
            if (pconstraint.getValueType() != null) {
                Element valueType = XMLFactory.getInstance().createElement("ValueType");
                valueType.setText(pconstraint.getValueType());
                nextconstraint.addContent(valueType);
            }
            // A Value child is written only when the engine reports that this constraint type
            // takes a value and a value is present. Otherwise the element ends after its Type and
            // ValueType children.
            if (QueryEngine.constraintNeedsValue(pconstraint.getTypeOrCondition()) &&
                    pconstraint.getValue() != null) {
                Element value = XMLFactory.getInstance().createElement("Value");
                value.setText(pconstraint.getValue());
                nextconstraint.addContent(value);
            }
        }
    }

    /**
     * Only direct children named Query_Model are parsed. Other children are skipped, and so is any
     * null result from parse. The returned Vector keeps document order and is empty when nothing
     * matches.
     */
    public Vector parseList(Element queryList) throws Exception {
        Vector qModels = new Vector();
        Vector queries = queryList.getChildren();
        for (int index = 0; index < queries.size(); index++) {
            Element query = (Element) queries.elementAt(index);
            if (query.getName().equals("Query_Model")) {
                QueryModel cModel = (QueryModel) this.parse(query);
                if (cModel != null) {
                    qModels.addElement(cModel);
                }
            }
        }
        return qModels;
    }


    /**
     * Returns null when the element is not a Query_Model. Otherwise it creates the model from the
     * Search_Type attribute and then processes the children in document order: Query_Pattern
     * builds the keyword tree, Query_Constraints attaches constraint sets, and Meta is stored on
     * the model. Children with other names are ignored.
     */
    public Object parse(Element query) throws Exception {
        QueryModel cModel = null;
        if (query.getName().equals("Query_Model")) {
            String type = query.getAttributeValue("Search_Type");
            cModel = QueryModel.createModel(type);
            String query_ID = query.getAttributeValue("q");
            if (query_ID != null) {
                cModel.setQueryID(query_ID);
            }
            // Structure_Type is read only for XML models, and the cast relies on isXmlQuery
            // meaning the model is a QueryModelXml.
            if (cModel.isXmlQuery()) {
                String structure_Type = query.getAttributeValue("Structure_Type");
                if (structure_Type != null) {
                    ((QueryModelXml) cModel).setQueryStructure(structure_Type);
                }
            }

            // A copy of the child list is iterated, because the Meta branch below calls detach on
            // a child of this same element while the loop is still running.
            Vector obj_list = (Vector) query.getChildren().clone();
            for (int index = 0; index < obj_list.size(); index++) {
                String type_cond = null;
                Node obj = (Node) obj_list.elementAt(index);
                if (obj instanceof Element) {
                    Element property = (Element) obj;
                    if (property.getName().equals("Query_Pattern")) {
                        Vector pattern = property.getChildren();
                        for (int index2 = 0; index2 < pattern.size(); index2++) {
                            Node obj2 = (Node) pattern.elementAt(index2);
                            if (obj2 instanceof Element) {
                                Element keywords = (Element) obj2;
                                if (keywords.getName().equals("Pattern_Element")) {
                                    // Type is resolved in three steps: the element's own Type,
                                    // then the Type on Query_Pattern, then the query type. Because
                                    // serialize writes Type only on Query_Pattern, top-level
                                    // keywords read back from its output all take that single
                                    // value.
                                    String type_cond_x = keywords.getAttributeValue("Type");
                                    if (type_cond_x == null) {
                                        type_cond_x = property.getAttributeValue("Type");
                                    }
                                    if (type_cond_x == null) {
                                        type_cond_x = cModel.getQueryType();
                                    }
                                    PatternElement keyword = new PatternElement(type_cond_x);
                                    String case_sen = keywords.getAttributeValue("CS");
                                    boolean case_sensitive;
                                    // A missing or empty CS means false. Any other text follows
                                    // Boolean.valueOf, which gives true only for true in any
                                    // letter case, so a value like yes also means false.
                                    if (case_sen == null || case_sen.equals("")) {
                                        case_sensitive = false;
                                    } else {
                                        case_sensitive = Boolean.valueOf(case_sen).booleanValue();
                                    }
                                    String wild_c = keywords.getAttributeValue("Wc");
                                    boolean wild_cards;
                                    if (wild_c == null || wild_c.equals("")) {
                                        wild_cards = false;
                                    } else {
                                        wild_cards = Boolean.valueOf(wild_c).booleanValue();
                                    }
                                    keyword.setBooleans(case_sensitive, wild_cards);
                                    String pname = keywords.getAttributeValue("Name");
                                    // An empty or missing Name leaves the keyword without a name.
                                    // parseToString treats such an element as just nested and
                                    // prints no line for it.
                                    if (pname != null && !pname.equals("")) {
                                        keyword.setName(pname);
                                    }
                                    // The keyword is added to the model before its nested elements
                                    // are parsed into it. The pattern therefore holds top-level
                                    // keywords in document order.
                                    cModel.getQueryPattern().addElement(keyword);
                                    // The resolved top-level type is passed down as the default
                                    // for every nested level.
                                    this.parsePatternElement(
                                            keywords, keyword, type_cond_x);
                                }
                            }
                        }
                    } else if (property.getName().equals("Query_Constraints")) {
                        Vector patternconstraints = property.getChildren();
                        int setIndex = 0;
                        for (int index2 = 0; index2 < patternconstraints.size(); index2++) {
                            Node obj2 = (Node) patternconstraints.elementAt(index2);
                            if (obj2 instanceof Element) {
                                Element attrconstraints = (Element) obj2;
                                if (attrconstraints.getName().equals("Constraint_Set")) {
                                    Vector attributes = new Vector();
                                    Vector values = new Vector();
                                    // Constraint sets are matched to pattern elements only by
                                    // position. The Name attribute that serialize writes on each
                                    // Constraint_Set is never read here. setIndex counts only
                                    // Constraint_Set elements, so non-element nodes between sets
                                    // do not shift the index handed to getPatternNestedAt.
                                    // serialize writes the sets in the same depth-first order it
                                    // walks the pattern, with each parent's set before those of
                                    // its nested elements.
                                    PatternElement keyword = cModel.getPatternNestedAt(
                                            setIndex++);
                                    // When no pattern element is found for this position, a new
                                    // top-level keyword is appended to hold the set. This happens,
                                    // for example, when the input has Query_Constraints but no
                                    // Query_Pattern.
                                    if (keyword == null) {
                                        // A keyword created here takes the query type.
                                        keyword = new PatternElement(cModel.getQueryType());
                                        cModel.getQueryPattern().addElement(keyword);
                                    }
                                    // Fresh Vectors replace whatever constraints the keyword
                                    // already held and are filled through the local references
                                    // below. If a second set resolves to the same keyword, it
                                    // replaces the first set's constraints.
                                    keyword.setAttrConstraints(attributes);
                                    keyword.setValueConstraints(values);
                                    Vector constraint_list =
                                            attrconstraints.getChildren();
                                    for (int index3 = 0;
                                         index3 < constraint_list.size();
                                         index3++) {
                                        Node obj3 =
                                                (Node) constraint_list.elementAt(index3);
                                        if (obj3 instanceof Element) {
                                            Element constraint = (Element) obj3;
                                            if (constraint.getName().equals(
                                                    "Next_Constraint")) {
                                                // type_cond is declared outside the loops, so it is
                                                // reset here. Without the reset, a constraint with
                                                // no Type child would inherit the previous
                                                // constraint's type.
                                                type_cond = null;
                                                String valtype = null;
                                                String key = null;
                                                String value = null;
                                                // Boolean.valueOf returns false for a missing
                                                // attribute, so absent CS or Wc flags read as false.
                                                boolean cs =
                                                        Boolean.valueOf(
                                                                constraint.getAttributeValue(
                                                                        "CS")).booleanValue();
                                                boolean wc =
                                                        Boolean.valueOf(
                                                                constraint.getAttributeValue(
                                                                        "Wc")).booleanValue();
                                                // The q attribute supplies the name first. A Name
                                                // child read in the loop below replaces it, and when
                                                // a child name repeats, the last one wins.
                                                key = constraint.getAttributeValue(
                                                        "q");
                                                Vector subprop_list =
                                                        constraint.getChildren();
                                                for (int index4 = 0;
                                                     index4 < subprop_list.size();
                                                     index4++) {
                                                    Node obj4 =
                                                            (Node) subprop_list.elementAt(
                                                                    index4);
                                                    if (obj4 instanceof Element) {
                                                        Element subprop =
                                                                (Element) obj4;
                                                        if (subprop.getName().equals(
                                                                "Type")) {
                                                            type_cond =
                                                                    subprop.getText();
                                                        } else if (subprop.getName().equals(
                                                                "Name")) {
                                                            key = subprop.getText();
                                                        } else if (subprop.getName().equals(
                                                                "ValueType")) {
                                                            valtype =
                                                                    subprop.getText();
                                                        } else if (subprop.getName().equals(
                                                                "Value")) {
                                                            value = subprop.getText();
                                                        }
                                                    }
                                                }
                                                // A Next_Constraint with no Type child produces
                                                // nothing and is dropped without an error.
                                                if (type_cond != null) {
                                                    if (type_cond.equals(
                                                            "Attribute")) {
                                                        // An attribute constraint is kept only when it has
                                                        // both a name and a value. A ValueType child is
                                                        // ignored for this kind.
                                                        if (key != null &&
                                                                value != null) {
                                                            AttributeConstraint att =
                                                                    new AttributeConstraint(
                                                                            type_cond);
                                                            att.setBooleans(cs, wc);
                                                            att.setName(key);
                                                            att.setValue(value);
                                                            attributes.addElement(
                                                                    att);
                                                        }
                                                    } else {
                                                        // Every type other than Attribute becomes a
                                                        // PatternConstraint. Name, value type and value are
                                                        // set only when present, so absent parts keep
                                                        // whatever the constructor leaves.
                                                        PatternConstraint pc =
                                                                new PatternConstraint(
                                                                        type_cond);
                                                        pc.setBooleans(cs, wc);
                                                        if (key != null) {
                                                            pc.setName(key);
                                                        }
                                                        if (valtype != null) {
                                                            pc.setValueType(valtype);
                                                        }
                                                        if (value != null) {
                                                            pc.setValue(value);
                                                        }
                                                        values.addElement(pc);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (property.getName().equals("Meta")) {
                        // The Meta element is detached from the input and stored on the model.
                        // This is the call that makes the loop iterate a copied child list. When
                        // several Meta children exist, the last one stored remains.
                        cModel.setOtherMeta((Element) property.detach());
                    }
                }
            }
        }
        return cModel;
    }

    /**
     * Mirrors serializePatternElement. Each Pattern_Element child becomes a PatternElement
     * appended to last_nested's nested list, and the method then recurses into that child. A
     * nested element without a Type takes default_type, which is the top-level element's type and
     * not its parent's. With top type x, a child typed y and an untyped grandchild, the grandchild
     * gets x.
     */
    private void parsePatternElement(Element pelement,
                                     PatternElement last_nested,
                                     String default_type)
            throws Exception {
        String type_cond = null;
        Vector keywords = pelement.getChildren();
        for (int index = 0; index < keywords.size(); index++) {
            Node obj2 = (Node) keywords.elementAt(index);
            if (obj2 instanceof Element) {
                Element keyword = (Element) obj2;
                if (keyword.getName().equals("Pattern_Element")) {
                    type_cond = keyword.getAttributeValue("Type");
                    if (type_cond == null) {
                        type_cond = default_type;
                    }
                    PatternElement new_keyword =
                            new PatternElement(type_cond);
                    String case_sen = keyword.getAttributeValue("CS");
                    boolean case_sensitive;
                    // Same flag rules as the top level. Missing or empty means false, and other
                    // text follows Boolean.valueOf.
                    if (case_sen == null || case_sen.equals("")) {
                        case_sensitive = false;
                    } else {
                        case_sensitive = Boolean.valueOf(case_sen).booleanValue();
                    }
                    String wild_c = keyword.getAttributeValue("Wc");
                    boolean wild_cards;
                    if (wild_c == null || wild_c.equals("")) {
                        wild_cards = false;
                    } else {
                        wild_cards = Boolean.valueOf(wild_c).booleanValue();
                    }
                    new_keyword.setBooleans(case_sensitive, wild_cards);
                    String pname = keyword.getAttributeValue("Name");
                    if (pname != null && !pname.equals("")) {
                        new_keyword.setName(pname);
                    }
                    // The child is appended before recursing, so each nested list keeps document
                    // order and the tree's shape matches the XML.
                    last_nested.getNested().addElement(new_keyword);
                    this.parsePatternElement(keyword,
                            new_keyword,
                            default_type);
                }
            }
        }
    }


    /**
     * Serializes in shrink mode and renders that tree. The text therefore never shows the query ID
     * or structure type. It shows the pattern section only when the model's printPatternType is
     * true, and it shows every constraint set.
     */
    public String toStringDescription(int count, QueryModel cModel) throws Exception {
        Element elem = this.serialize(count, cModel, true);
        return this.parseToString(elem);
    }

    /**
     * Builds the text by appending to res. It starts with "Query type: T" when Search_Type is
     * present. A Query_Pattern child adds a "Pattern:" heading, then one line per named top-level
     * element with its nested elements indented below. A Query_Constraints child adds a "Pattern
     * Constraints:" heading and a "For: name" line per set, with one line per constraint beneath
     * it. A Meta child adds only a note that it exists. The three taken flags are set but do not
     * change the output.
     */
    private String parseToString(Element query) throws Exception {
        boolean constraint_taken = false;
        boolean pattern_taken = false;
        boolean meta_taken = false;
        String res = "";
        String type = null;
        if (query.getName().equals("Query_Model")) {
            type = query.getAttributeValue("Search_Type");
            if (type != null) {
                res += "Query type: " + type;
            }
            String query_ID = query.getAttributeValue("q");
            if (query_ID != null) {
                res += "\nLocal ID: " + query_ID;
            }
            String structure_Type = query.getAttributeValue("Structure_Type");
            if (structure_Type != null) {
                res += "\nStructure: " + structure_Type;
            }
            Vector obj_list = query.getChildren();
            for (int index = 0; index < obj_list.size(); index++) {
                String type_cond = null;
                Node obj = (Node) obj_list.elementAt(index);
                if (obj instanceof Element) {
                    Element property = (Element) obj;
                    if (property.getName().equals("Query_Pattern")) {
                        pattern_taken = true;
                        res += "\nPattern:\n";
                        Vector pattern = property.getChildren();
                        for (int index2 = 0; index2 < pattern.size(); index2++) {
                            Node obj2 = (Node) pattern.elementAt(index2);
                            if (obj2 instanceof Element) {
                                Element keywords = (Element) obj2;
                                if (keywords.getName().equals("Pattern_Element")) {
                                    type_cond = keywords.getAttributeValue("Type");
                                    if (type_cond == null) {
                                        // The Search_Type is used when the element has no Type.
                                        // The value is then passed as the default to
                                        // parsePatternToString.
                                        type_cond = type;
                                    }
                                    String case_sen = keywords.getAttributeValue("CS");
                                    boolean case_sensitive;
                                    if (case_sen == null || case_sen.equals("")) {
                                        case_sensitive = false;
                                    } else {
                                        case_sensitive = Boolean.valueOf(case_sen).booleanValue();
                                    }
                                    String wild_c = keywords.getAttributeValue("Wc");
                                    boolean wild_cards;
                                    if (wild_c == null || wild_c.equals("")) {
                                        wild_cards = false;
                                    } else {
                                        wild_cards = Boolean.valueOf(wild_c).booleanValue();
                                    }
                                    String pname = keywords.getAttributeValue("Name");
                                    if (pname == null || pname.equals("")) {
                                        //just nested
                                    } else {
                                        res += pname;
                                        // Flags are shown in parentheses after two spaces. For
                                        // example, a name A with both flags gives "A  (case
                                        // sensitive, wildcards)". With neither flag, nothing is
                                        // added.
                                        if (case_sensitive || wild_cards) {
                                            res += "  (";
                                            if (case_sensitive) {
                                                res += "case sensitive";
                                            }
                                            if (case_sensitive && wild_cards) {
                                                res += ", ";
                                            }
                                            if (wild_cards) {
                                                res += "wildcards";
                                            }
                                            res += ")";
                                        }
                                        res += "\n";
                                    }
                                    // Nested elements are appended whether or not this element had
                                    // a name, indented three spaces deeper than the top level.
                                    res += this.parsePatternToString(keywords, type, "   ");
                                }
                            }
                        }
                    } else if (property.getName().equals("Query_Constraints")) {
                        constraint_taken = true;
                        res += "\nPattern Constraints:";
                        Vector patternconstraints = property.getChildren();
                        for (int index2 = 0; index2 < patternconstraints.size(); index2++) {
                            Node obj2 = (Node) patternconstraints.elementAt(index2);
                            if (obj2 instanceof Element) {
                                Element attrconstraints = (Element) obj2;
                                if (attrconstraints.getName().equals("Constraint_Set")) {
                                    String p_name = attrconstraints.getAttributeValue("Name");
                                    if (type_cond == null) {
                                        type_cond = type;
                                    }
                                    res += "\nFor: ";
                                    // When a set has no Name attribute, the line reads "For: "
                                    // with nothing after it.
                                    if (p_name != null) {
                                        res += p_name;
                                    }
                                    Vector constraint_list = attrconstraints.getChildren();
                                    for (int index3 = 0; index3 < constraint_list.size(); index3++) {
                                        Node obj3 = (Node) constraint_list.elementAt(index3);
                                        if (obj3 instanceof Element) {
                                            Element constraint = (Element) obj3;
                                            if (constraint.getName().equals("Next_Constraint")) {
                                                // Reset for each constraint so the Type of one
                                                // Next_Constraint cannot carry into the next.
                                                type_cond = null;
                                                String key = null;
                                                String value = null;
                                                // Boolean.valueOf gives false for a missing
                                                // attribute. Attribute constraints, which are
                                                // written without Wc, therefore never show
                                                // wildcards.
                                                boolean cs = Boolean.valueOf(constraint.getAttributeValue("CS")).booleanValue();
                                                boolean wc = Boolean.valueOf(constraint.getAttributeValue("Wc")).booleanValue();
                                                key = constraint.getAttributeValue("q");
                                                Vector subprop_list = constraint.getChildren();
                                                for (int index4 = 0; index4 < subprop_list.size(); index4++) {
                                                    Node obj4 = (Node) subprop_list.elementAt(index4);
                                                    if (obj4 instanceof Element) {
                                                        Element subprop = (Element) obj4;
                                                        if (subprop.getName().equals("Type")) {
                                                            type_cond = subprop.getText();
                                                        } else if (subprop.getName().equals("Name")) {
                                                            key = subprop.getText();
                                                        } else if (subprop.getName().equals("Value")) {
                                                            value = subprop.getText();
                                                        }
                                                    }
                                                }
                                                // Constraints without a Type child add no text.
                                                if (type_cond == null) {
                                                    //somehow bad
                                                } else {
                                                    if (type_cond.equals("Attribute")) {
                                                        // An attribute constraint missing its name or its
                                                        // value adds no text. Otherwise the line reads, for
                                                        // example, " Attribute: color equals red" followed
                                                        // by any flags.
                                                        if (key == null || value == null) {
                                                            //bad
                                                        } else {
                                                            res += "\n " + type_cond + ": ";
                                                            if (key != null) {
                                                                res += key + " equals ";
                                                            }
                                                            if (key != null) {
                                                                res += value;
                                                            }
                                                            if (cs || wc) {
                                                                res += "  (";
                                                                if (cs) {
                                                                    res += "case sensitive";
                                                                }
                                                                if (cs && wc) {
                                                                    res += ", ";
                                                                }
                                                                if (wc) {
                                                                    res += "wildcards";
                                                                }
                                                                res += ")";
                                                            }
                                                        }
                                                    } else {
                                                        // For other types the line is the type, then ":
                                                        // value" when a value exists. The key is shown as "
                                                        // [over key]" unless it is missing or equals All.
                                                        // For example, type T, value v, key k and CS true
                                                        // give " T: v  [over k]  (case sensitive)".
                                                        res += "\n " + type_cond;
                                                        if (value != null) {
                                                            res += ": " + value;
                                                        }
                                                        if (key == null || key.equals("All")) {
                                                        } else {
                                                            res += "  [over " + key + "]";
                                                        }
                                                        if (cs || wc) {
                                                            res += "  (";
                                                            if (cs) {
                                                                res += "case sensitive";
                                                            }
                                                            if (cs && wc) {
                                                                res += ", ";
                                                            }
                                                            if (wc) {
                                                                res += "wildcards";
                                                            }
                                                            res += ")";
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (property.getName().equals("Meta")) {
                        meta_taken = true;
                        // Only the presence of the meta section is reported. Its contents are not
                        // rendered.
                        res += "\nHas other meta section";
                    }
                }
            }
        }
        return res;
    }

    /**
     * Renders the nested elements below pelement, one line per named element. Each level adds
     * three spaces to indent. Unnamed elements print no line, but their children are still
     * rendered one level deeper. For A containing B containing C, the caller's line A is followed
     * by "   B" and "      C".
     */
    private String parsePatternToString(Element pelement,
                                        String default_type,
                                        String indent)
            throws Exception {


        String res = "";
        String type_cond = null;
        Vector keywords = pelement.getChildren();
        for (int index = 0; index < keywords.size(); index++) {
            Node obj2 = (Node) keywords.elementAt(index);
            if (obj2 instanceof Element) {
                Element keyword = (Element) obj2;
                if (keyword.getName().equals("Pattern_Element")) {
                    type_cond = keyword.getAttributeValue("Type");
                    if (type_cond == null) {
                        type_cond = default_type;
                    }
                    String case_sen = keyword.getAttributeValue("CS");
                    boolean case_sensitive;
                    if (case_sen == null || case_sen.equals("")) {
                        case_sensitive = false;
                    } else {
                        case_sensitive = Boolean.valueOf(case_sen).booleanValue();
                    }
                    String wild_c = keyword.getAttributeValue("Wc");
                    boolean wild_cards;
                    if (wild_c == null || wild_c.equals("")) {
                        wild_cards = false;
                    } else {
                        wild_cards = Boolean.valueOf(wild_c).booleanValue();
                    }
                    String pname = keyword.getAttributeValue("Name");
                    if (pname == null || pname.equals("")) {
                        //just nested
                    } else {
                        res += indent + pname;
                        if (case_sensitive || wild_cards) {
                            res += "  (";
                            if (case_sensitive) {
                                res += "case sensitive";
                            }
                            if (case_sensitive && wild_cards) {
                                res += ", ";
                            }
                            if (wild_cards) {
                                res += "wildcards";
                            }
                            res += ")";
                        }
                        res += "\n";
                    }
                    // Recurses with a deeper indent and always the same default_type. Depth is
                    // limited only by how deeply the XML nests.
                    res += this.parsePatternToString(keyword, default_type, indent + "   ");
                }
            }
        }
        return res;
    }
}
