/*
 * Builds a named, ordered tree in which each node holds an optional MetricDataset value, a numeric
 * count, a parent link and its children. Children are stored twice: childNodeKeys gives their
 * order and childNodes maps each name to its node, and the add and remove methods update both
 * together. Searches walk the tree recursively, either by node name or by value, and
 * SimpleMathCompare decides value matches with an "EQ" test using the valueType of the node the
 * search started on. Output methods render either the values alone in name order or a debug dump
 * of names, values, types, counts and keys.
 */
package org.calmebex.tree;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import org.calmebex.eval.SimpleMathCompare;
import org.calmebex.eval.metric.MetricDataset;
import org.belnotor.Logger;
import org.belnotor.LoggerHandler;
import org.belnotor.exception.ExceptionHandler;
import org.belnotor.util.UuidHandler;

/**
 *
 * TreeNode is a basic class for building up tree structures.
 *
 *
 */

public class TreeNode{
    /**
     * One logger is shared by all nodes; the deep searches pass it to ExceptionHandler when they
     * rethrow a failure.
     */
    private static Logger logger=LoggerHandler.getLogger(TreeNode.class.getName());
    static{
        // Runs once when the class loads, so debug output is off before any node exists.
        logger.setDebug(false);
    }
    protected String name;
    protected String valueType;
    /**
     * May stay null, in which case getValue returns null and value searches compare null against
     * the target.
     */
    protected MetricDataset value=null;
    /**
     * Kept apart from the children and never derived from them; setValue resets it to zero and
     * toString prints it.
     */
    protected double count;
    /**
     * Must hold exactly the keys of childNodes, because walks read a key from this Vector by
     * position and then fetch the node from the Hashtable.
     */
    protected Vector childNodeKeys;
    protected Hashtable childNodes;
    protected TreeNode parent;
    
    /**
     * Records the deepest indent string reached during the last toString call; it is reset to two
     * spaces when that call begins.
     */
    protected String maxIndent;
    /**
     * The name is produced by UuidHandler.getUuid(10) and converted with String.valueOf, so this
     * constructor throws whatever that call throws.
     */
    public TreeNode(String valueType) throws Exception{
        name=String.valueOf(UuidHandler.getUuid(10));
        this.valueType=valueType;
        initialiseValues();
    }
    public TreeNode(String name,String valueType){
        this.name=name;
        this.valueType=valueType;
        initialiseValues();
    }
    public TreeNode(String valueType,MetricDataset value) throws Exception{
        name=String.valueOf(UuidHandler.getUuid(10));
        this.valueType=valueType;
        this.value=value;
        initialiseValues();
    }
    public TreeNode(String name,String valueType,MetricDataset value){
        this.name=name;
        this.valueType=valueType;
        this.value=value;
        initialiseValues();
    }
    /**
     * Every constructor calls this last, after name, valueType and value are set. It gives each
     * node empty child collections, a zero count and no parent.
     */
    private void initialiseValues(){
        count=0.0d;
        maxIndent="";
        childNodeKeys=new Vector();
        childNodes=new Hashtable();
        parent=null;
    }
    
    /**
     * Traverses pre-order, so a node's own value line comes before the lines of its children.
     */
    public String treeValueDeep(){
        return nestedTreeValue(this);
    }
    /**
     * Each value is turned to text and trimmed. A node whose value is null or blank adds nothing,
     * but its children are still visited. Example: a root with a blank value and children keyed
     * "k2" (value "b") and "k1" (value "a") gives "a\nb\n".
     */
    private String nestedTreeValue(TreeNode treeNode){
        String treeValue="";
        Object nodeValue=treeNode.getValue();
        if(nodeValue!=null){
            String nodeValueStr=String.valueOf(nodeValue).trim();
            if(!nodeValueStr.equals("")){
                treeValue+=nodeValueStr+"\n";
            }
        }
        Vector childKeys=new Vector(treeNode.getChildNodeKeys());
        // Sorts a copy of this node's key list, so children print in name order while the node
        // keeps the order set by addChildNode(treeNode,index) for later walks.
        Collections.sort(childKeys);
        for(int i=0;i<childKeys.size();i++){
            TreeNode childNode=treeNode.getChildNode((String)childKeys.elementAt(i));
            treeValue+=nestedTreeValue(childNode);
        }
        return treeValue;
    }
    
    /**
     * Depth counts from this node: 0 returns this node alone and 1 returns its direct children.
     * Example: for nodesAtLevel(2), each child enters the helper at depth 1, which does not match,
     * so the helper collects that child's own children at depth 2. Results come depth-first in
     * childNodeKeys order. A negative level never matches any depth, so the whole tree is walked
     * and the result is empty.
     */
    public Vector nodesAtLevel(int level){
        Vector nodesAtLevel=new Vector();
        if(level==0){
            nodesAtLevel.addElement(this);
        }
        else{
            for(int i=0;i<childNodeKeys.size();i++){
                String childNodeKey=(String)childNodeKeys.elementAt(i);
                TreeNode childNode=(TreeNode)childNodes.get(childNodeKey);
                nodesAtLevel.addAll(nodesAtLevel(childNode,1,level));
            }
        }
        return nodesAtLevel;
    }
    /**
     * Here level is the depth of treeNode and nodeLevel is the target depth. Recursion stops at
     * the target, so nodes below it are never visited.
     */
    private Vector nodesAtLevel(TreeNode treeNode, int level, int nodeLevel){
        Vector nodesAtLevel=new Vector();
        if(nodeLevel==level){
            nodesAtLevel.addElement(treeNode);
        }
        else{
            for(int i=0;i<treeNode.childNodeKeys.size();i++){
                String childNodeKey=(String)treeNode.childNodeKeys.elementAt(i);
                TreeNode childNode=(TreeNode)treeNode.childNodes.get(childNodeKey);
                nodesAtLevel.addAll(nodesAtLevel(childNode,level+1,nodeLevel));
            }
        }
        return nodesAtLevel;
    }
    public String getName(){
        return name;
    }
    public String getValueType(){
        return valueType;
    }
    public void setCount(double count){
        this.count=count;
    }
    public double getCount(){
        return count;
    }
    public void setValue(MetricDataset value){
        this.value=value;
        // A new value starts with a zero count, so any earlier count is discarded.
        this.count=0.0d;
    }
    /**
     * Returns the single object that the dataset hands back through getSingleObjValue, or null
     * when no dataset is set.
     */
    public Object getValue(){
        if(value!=null){
            return value.getSingleObjValue();
        }
        return null;
    }
    public boolean isLeaf(){
        return !hasChildNodes();
    }
    public boolean hasChildNodes(){
        // The null test is needed because setChildNodes can install a null map.
        return childNodes!=null && !childNodes.isEmpty();
    }
    public boolean hasChildNode(String key){
        // A null key is answered with false here, because Hashtable.containsKey throws
        // NullPointerException on null.
        if(key!=null){
            return (childNodes.containsKey(key));
        }
        return false;
    }
    /**
     * Checks this node's own name first, so a key equal to the starting node's name returns true.
     * Otherwise the helper searches descendants depth-first in key order and stops at the first
     * hit. Any failure is rethrown as the exception that ExceptionHandler builds.
     */
    public boolean hasChildNodeDeep(String key) throws Exception{
        try{
            boolean hasChildNode=false;
            if(key!=null){
                if(getName().equals(key)){
                    hasChildNode=true;
                }
                else{
                    Vector childKeys=getChildNodeKeys();
                    for(int i=0;!hasChildNode && i<childKeys.size();i++){
                        hasChildNode=hasChildNodeDeep(key,getChildNode((String)childKeys.elementAt(i)));
                    }
                }
            }
            return hasChildNode;
        }catch(Exception e){
            throw ExceptionHandler.handleException(logger,"Error","hasChildNodeDeep",
                                                   "",e);
        }
    }
    private boolean hasChildNodeDeep(String key,TreeNode treeNode) throws Exception{
        try{
            boolean hasChildNode=false;
            if(treeNode.getName().equals(key)){
                hasChildNode=true;
            }
            else{
                Vector childKeys=treeNode.getChildNodeKeys();
                for(int i=0;!hasChildNode && i<childKeys.size();i++){
                    hasChildNode=hasChildNodeDeep(key,treeNode.getChildNode((String)childKeys.elementAt(i)));
                }
            }
            return hasChildNode;
        }catch(Exception e){
            throw ExceptionHandler.handleException(logger,"Error","hasChildNodeDeep",
                                                   "",e);
        }
    }    
    /**
     * Compares this node's value with the argument, using valueType and "EQ". A null argument
     * returns false without any comparison.
     */
    public boolean hasValue(Object value) throws Exception{
        SimpleMathCompare mathCompare=new SimpleMathCompare();
        if(value!=null){
            Object currentValue=getValue();
            return mathCompare.mathCompare(valueType,currentValue,value,"EQ");
        }
        return false;
    }
    /**
     * Looks at direct children only. Each comparison uses this node's valueType, not the child's.
     */
    public boolean hasChildNodeValue(Object value) throws Exception{
        SimpleMathCompare mathCompare=new SimpleMathCompare();
        if(value!=null){
            for(int i=0;i<childNodeKeys.size();i++){
                String childNodeKey=(String)childNodeKeys.elementAt(i);
                Object childValue=((TreeNode)childNodes.get(childNodeKey)).getValue();
                if(mathCompare.mathCompare(valueType,childValue,value,"EQ")){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Compares all direct children first, then descends into each child in key order, where the
     * helper repeats the same two steps. This node's own value is never compared. Example: if the
     * target sits on a grandchild, the first loop misses and the helper, run on the child, finds
     * it among that child's children.
     */
    public boolean hasChildNodeValueDeep(Object value) throws Exception{
        try{
            boolean hasChildNodeValueDeep=false;
            SimpleMathCompare mathCompare=new SimpleMathCompare();
            if(value!=null){
                for(int i=0;!hasChildNodeValueDeep && i<childNodeKeys.size();i++){
                    String childNodeKey=(String)childNodeKeys.elementAt(i);
                    Object childValue=((TreeNode)childNodes.get(childNodeKey)).getValue();
                    hasChildNodeValueDeep=mathCompare.mathCompare(valueType,childValue,value,"EQ");
                }
                if(!hasChildNodeValueDeep){
                    Vector childKeys=getChildNodeKeys();
                    for(int i=0;!hasChildNodeValueDeep && i<childKeys.size();i++){
                        hasChildNodeValueDeep=hasChildNodeValueDeep(value,getChildNode((String)childKeys.elementAt(i)));
                    }
                }
            }
            return hasChildNodeValueDeep;
        }catch(Exception e){
            throw ExceptionHandler.handleException(logger,"Error","hasChildNodeValueDeep",
                                                   "",e);
        }
    }
    /**
     * Here valueType is the field of the node on which the public call began, not of treeNode, so
     * every level is compared with that one type.
     */
    private boolean hasChildNodeValueDeep(Object value,TreeNode treeNode) throws Exception{
        try{
            boolean hasChildNodeValueDeep=false;
            SimpleMathCompare mathCompare=new SimpleMathCompare();
            for(int i=0;!hasChildNodeValueDeep && i<treeNode.childNodeKeys.size();i++){
                String childNodeKey=(String)treeNode.childNodeKeys.elementAt(i);
                Object childValue=((TreeNode)treeNode.childNodes.get(childNodeKey)).getValue();
                hasChildNodeValueDeep=mathCompare.mathCompare(valueType,childValue,value,"EQ");
            }
            if(!hasChildNodeValueDeep){
                Vector childKeys=treeNode.getChildNodeKeys();
                for(int i=0;!hasChildNodeValueDeep && i<childKeys.size();i++){
                    hasChildNodeValueDeep=hasChildNodeValueDeep(value,treeNode.getChildNode((String)childKeys.elementAt(i)));
                }
            }
            return hasChildNodeValueDeep;
        }catch(Exception e){
            throw ExceptionHandler.handleException(logger,"Error","hasChildNodeValueDeep",
                                                   "",e);
        }
    }
    /**
     * A null key throws NullPointerException from containsKey, because Hashtable rejects null
     * keys.
     */
    public TreeNode getChildNode(String key){
        if(childNodes.containsKey(key)){
            return (TreeNode)childNodes.get(key);
        }
        return null;
    }
    /**
     * Returns this node when its name matches. Otherwise it returns the first depth-first match in
     * key order, or null if nothing matches.
     */
    public TreeNode getChildNodeDeep(String key) throws Exception{
        try{
            TreeNode node=null;
            if(getName().equals(key)){
                node=this;
            }
            else{
                Vector childKeys=getChildNodeKeys();
                for(int i=0;node==null && i<childKeys.size();i++){
                    node=getChildNodeDeep(key,getChildNode((String)childKeys.elementAt(i)));
                }
            }
            return node;
        }catch(Exception e){
            throw ExceptionHandler.handleException(logger,"Error","getChildNodeDeep",
                                                   "",e);
        }
    }
    private TreeNode getChildNodeDeep(String key,TreeNode treeNode) throws Exception{
        try{
            TreeNode node=null;
            if(treeNode.getName().equals(key)){
                node=treeNode;
            }
            else{
                Vector childKeys=treeNode.getChildNodeKeys();
                for(int i=0;node==null && i<childKeys.size();i++){
                    node=getChildNodeDeep(key,treeNode.getChildNode((String)childKeys.elementAt(i)));
                }
            }
            return node;
        }catch(Exception e){
            throw ExceptionHandler.handleException(logger,"Error","getChildNodeDeep",
                                                   "",e);
        }
    }
    /**
     * Returns the first direct child, in childNodeKeys order, whose value equals the argument. A
     * null argument or no match gives null.
     */
    public TreeNode getChildNodeValue(Object value) throws Exception{
        TreeNode childNode=null;
        SimpleMathCompare mathCompare=new SimpleMathCompare();
        if(value!=null){
            for(int i=0;childNode==null && i<childNodeKeys.size();i++){
                String childNodeKey=(String)childNodeKeys.elementAt(i);
                TreeNode childTreeNode=(TreeNode)childNodes.get(childNodeKey);
                Object childValue=childTreeNode.getValue();
                boolean matches=mathCompare.mathCompare(valueType,childValue,value,"EQ");
                if(matches){
                    childNode=childTreeNode;
                }
            }
        }
        return childNode;
    }
    /**
     * Searches in the same order as hasChildNodeValueDeep but returns the matching node, or null
     * when no node matches.
     */
    public TreeNode getChildNodeValueDeep(Object value) throws Exception{
        try{
            TreeNode childNode=null;
            SimpleMathCompare mathCompare=new SimpleMathCompare();
            for(int i=0;childNode==null && i<childNodeKeys.size();i++){
                String childNodeKey=(String)childNodeKeys.elementAt(i);
                TreeNode childTreeNode=(TreeNode)childNodes.get(childNodeKey);
                Object childValue=childTreeNode.getValue();
                boolean matches=mathCompare.mathCompare(valueType,childValue,value,"EQ");
                if(matches){
                    childNode=childTreeNode;
                }
            }
            if(childNode==null){
                Vector childKeys=getChildNodeKeys();
                for(int i=0;childNode==null && i<childKeys.size();i++){
                    childNode=getChildNodeValueDeep(value,getChildNode((String)childKeys.elementAt(i)));
                }
            }
            return childNode;
        }catch(Exception e){
            throw ExceptionHandler.handleException(logger,"Error","getChildNodeValueDeep",
                                                   "",e);
        }
    }
    private TreeNode getChildNodeValueDeep(Object value,TreeNode treeNode) throws Exception{
        try{
            TreeNode childNode=null;
            SimpleMathCompare mathCompare=new SimpleMathCompare();
            for(int i=0;childNode==null && i<treeNode.childNodeKeys.size();i++){
                String childNodeKey=(String)treeNode.childNodeKeys.elementAt(i);
                TreeNode childTreeNode=(TreeNode)treeNode.childNodes.get(childNodeKey);
                Object childValue=childTreeNode.getValue();
                boolean matches=mathCompare.mathCompare(valueType,childValue,value,"EQ");
                if(matches){
                    childNode=childTreeNode;
                }
            }
            if(childNode==null){
                Vector childKeys=treeNode.getChildNodeKeys();
                for(int i=0;childNode==null && i<childKeys.size();i++){
                    childNode=getChildNodeValueDeep(value,treeNode.getChildNode((String)childKeys.elementAt(i)));
                }
            }
            return childNode;
        }catch(Exception e){
            throw ExceptionHandler.handleException(logger,"Error","getChildNodeValueDeep",
                                                   "",e);
        }
    }
    /**
     * Returns the live Vector rather than a copy. Changes a caller makes alter the child order,
     * and they must be mirrored in childNodes.
     */
    public Vector getChildNodeKeys(){
        return childNodeKeys;
    }
    /**
     * Rejects a name that is already among the keys: it returns false and keeps the existing
     * child. On success it sets the child's parent to this node and appends the child at the end.
     */
    public boolean addChildNode(TreeNode treeNode){
        if(!childNodeKeys.contains(treeNode.getName())){
            childNodes.put(treeNode.getName(),treeNode);
            treeNode.setParent(this);
            childNodeKeys.addElement(treeNode.name);
            return true;
        }
        return false;
    }
    public boolean addChildNode(TreeNode treeNode,int index){
        if(!childNodeKeys.contains(treeNode.getName())){
            childNodes.put(treeNode.getName(),treeNode);
            treeNode.setParent(this);
            // An index at or beyond the size appends; a lower index inserts and shifts later keys.
            // Example: with keys [a,b], index 1 gives [a,new,b] and index 5 gives [a,b,new]. A
            // negative index makes insertElementAt throw ArrayIndexOutOfBoundsException.
            if(index<childNodeKeys.size()){
                childNodeKeys.insertElementAt(treeNode.name,index);
            }
            else{
                childNodeKeys.addElement(treeNode.name);
            }
            return true;
        }
        return false;
    }
    /**
     * Removes the key from both collections. An unknown key returns false and changes nothing.
     */
    public boolean removeChildNode(String key){
        if(childNodeKeys.contains(key)){
            childNodeKeys.removeElement(key);
            childNodes.remove(key);
            return true;
        }
        return false;
    }
    public void clearChildNodes(){
        childNodeKeys.clear();
        childNodes.clear();
    }    
    /**
     * Rebuilds the keys from keySet, whose order Hashtable leaves unspecified, so any earlier
     * order is lost. Children's parent fields are not changed. A null map gives an empty key list
     * while childNodes itself stays null.
     */
    public void setChildNodes(Hashtable childNodes){
        this.childNodes=childNodes;
        if(this.childNodes==null || this.childNodes.isEmpty()){
            this.childNodeKeys=new Vector();
        }
        else{
            this.childNodeKeys=new Vector(childNodes.keySet());
        }
    }
    /**
     * The caller must pass keys that exactly match the map. Nothing is checked, and parent links
     * are not set.
     */
    public void setChildNodes(Vector childNodeKeys,Hashtable childNodes){
        this.childNodeKeys=childNodeKeys;
        this.childNodes=childNodes;
    }
    public Hashtable getChildNodes(){
        return childNodes;
    }
    public void setParent(TreeNode parent){
        this.parent=parent;
    }
    public TreeNode getParent(){
        return parent;
    }
    /**
     * Lists children in Hashtable value order rather than childNodeKeys order, and indents each
     * level two more spaces.
     */
    public String toString(){
        String newStr="";
        newStr+="Node Name: "+name;
        newStr+="\nValue: "+value+" ("+valueType+") :"+count;
        newStr+="\nKeys: "+childNodeKeys;
        // Resetting here makes maxIndent reflect only this call. Example: a root with children and
        // grandchildren ends with maxIndent of four spaces.
        maxIndent="  ";
        Vector childNodeList=new Vector(childNodes.values());
        for(int i=0;i<childNodeList.size();i++){
            TreeNode childNode=(TreeNode)childNodeList.elementAt(i);
            newStr+=toString(childNode,"  ");
        }
        return newStr;
    }
    
    /**
     * Updates maxIndent on the node toString was called on, not on treeNode.
     */
    protected String toString(TreeNode treeNode,String indent){
        String newStr="";
        newStr+="\n"+indent+"Name: "+treeNode.name;
        newStr+="\n"+indent+"Value: "+treeNode.value+" ("+treeNode.valueType+") :"+treeNode.count;
        newStr+="\n"+indent+"Keys: "+treeNode.childNodeKeys;
        if(indent.length()>maxIndent.length()){
            maxIndent=indent;
        }
        Vector childNodeList=new Vector(treeNode.childNodes.values());
        for(int i=0;i<childNodeList.size();i++){
            TreeNode childNode=(TreeNode)childNodeList.elementAt(i);
            newStr+=toString(childNode,indent+"  ");
        }
        return newStr;
    }
    /**
     * Copies the key Vector and the Hashtable themselves but not the child nodes. The children are
     * shared and still name the original node as their parent, and the value and parent references
     * are shared too. maxIndent starts empty in the copy.
     */
    public Object clone(){
        TreeNode cloneNode=new TreeNode(name,valueType,value);
        cloneNode.parent=parent;
        cloneNode.count=count;
        cloneNode.childNodeKeys=(Vector)childNodeKeys.clone();
        cloneNode.childNodes=(Hashtable)childNodes.clone();
        return cloneNode;
    }
}
