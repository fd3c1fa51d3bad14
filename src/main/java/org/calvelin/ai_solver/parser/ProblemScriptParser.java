/*
 * Converts a ProblemScript to and from an XML Test_Script element, and loads one from a file.
 * serialize starts from the element built by BehaviourScriptParser and appends the solver type, a
 * Solver_Options section, a Test_Options section and a top-level Test_Runs count. Subclasses call
 * it and then add their own children to those sections. parseFile hands the root to the parser
 * that SolverFactory returns for the root's Type. parse builds the script object for that type,
 * fills in the behaviour fields, then reads the solver and test fields.
 */
package org.calvelin.ai_solver.parser;

import java.io.FileInputStream;
import java.util.Vector;

import org.calvelin.PasswordHandler;
import org.calvelin.ai_solver.SolverFactory;
import org.calvelin.ai_solver.spec.GridProblemScript;
import org.calvelin.ai_solver.spec.ProblemScript;
import org.calvelin.parsers.admin.BehaviourScriptParser;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;
import org.melrafen.model.XmlHandler;

public class ProblemScriptParser{
	
	/**
	 * Passed on to BehaviourScriptParser and to every script this parser creates.
	 */
	protected PasswordHandler passwordHandler;
	
	public ProblemScriptParser(PasswordHandler passwordHandler){
		
		this.passwordHandler=passwordHandler;
	}
	
	public Element serialize(ProblemScript script,boolean hidePassword)throws Exception{
		
		Element element;
		Element temp;
		Element tempSub;
		
		if(script==null)
			return(null);
		
		// The behaviour content comes first, and everything below is appended after it.
		element=new BehaviourScriptParser(passwordHandler).serialize(script,hidePassword);

		// With no solver type the element is still marked Grid_Match, but no Framework child is
		// written, so parsing leaves solverType as the new script had it.
		if(script.solverType!=null){

			element.setAttribute("Type",script.solverType);
			tempSub=XMLFactory.getInstance().createElement("Framework");
			tempSub.setText(String.valueOf(script.solverType));
			element.addContent(tempSub);
		}else
			element.setAttribute("Type","Grid_Match");
		
		// A fresh Solver_Options is added here every time, and subclass serializers look it up by
		// name to append to it.
		temp=XMLFactory.getInstance().createElement("Solver_Options");
		element.addContent(temp);
		
		if(script.maxSolutionNum>=0){

			tempSub=XMLFactory.getInstance().createElement("Max_Solutions");
			tempSub.setText(String.valueOf(script.maxSolutionNum));		
			temp.addContent(tempSub);
		}
		
		// Range_Type is always written, as Percentage or Actual. Parse treats anything other than
		// Percentage as false.
		if(script.similarityRangeAsPercentage){

			tempSub=XMLFactory.getInstance().createElement("Range_Type");
			tempSub.setText("Percentage");		
			temp.addContent(tempSub);
		}else{
			tempSub=XMLFactory.getInstance().createElement("Range_Type");
			tempSub.setText("Actual");		
			temp.addContent(tempSub);
		}
		
		if(script.rangeValue>=0){

			tempSub=XMLFactory.getInstance().createElement("Range_Value");
			tempSub.setText(String.valueOf(script.rangeValue));		
			temp.addContent(tempSub);
		}
		
		temp=XMLFactory.getInstance().createElement("Test_Options");			
		element.addContent(temp);
		
		tempSub=XMLFactory.getInstance().createElement("Add_Links");
		tempSub.setText(String.valueOf(script.testRunsScript.addLinks));		
		temp.addContent(tempSub);
	
		tempSub=XMLFactory.getInstance().createElement("Use_Same_Services");
		tempSub.setText(String.valueOf(script.testRunsScript.sameServices));		
		temp.addContent(tempSub);
		
		tempSub=XMLFactory.getInstance().createElement("Full_Trace");
		tempSub.setText(String.valueOf(script.testRunsScript.fullTrace));		
		temp.addContent(tempSub);
		
		// Test_Runs goes on the root, not inside Test_Options, because parse reads it only at the
		// top level. A negative count is left out.
		if(script.testRunsScript.testRuns>=0){

			tempSub=XMLFactory.getInstance().createElement("Test_Runs");
			tempSub.setText(String.valueOf(script.testRunsScript.testRuns));		
			element.addContent(tempSub);
		}
		
		return(element);
	}
	
	/**
	 * A root without a Type attribute is dispatched as Problem_Script. Errors opening or reading
	 * the file propagate to the caller.
	 */
	public ProblemScript parseFile(String xmlSourceFile)throws Exception{
		
		Element root;
		
		String type;

		root=XmlHandler.elementFromStream(new FileInputStream(xmlSourceFile));	

		type=root.getAttributeValue("Type");
			
		if(type==null)
			type="Problem_Script";
		
		return(SolverFactory.getInstance().getSolverSpecs().getProblemScriptParser(type).parse(root));
	}
	
	/**
	 * An element not named Test_Script yields a plain ProblemScript with its initial values, apart
	 * from the heuristic rename at the end.
	 */
	public ProblemScript parse(Element element)throws Exception{
		
		ProblemScript script=new ProblemScript(passwordHandler);
		Element scriptElement;
		Element tempSub;
		Vector elementVector;
		
		Node node;
		
		if(element.getName().equals("Test_Script")){
			
			String type=element.getAttributeValue("Type");
		
			// With no Type attribute the result is a GridProblemScript whose scriptType is
			// Problem_Script. Otherwise SolverFactory supplies the script object for the type.
			if(type==null){
				
				type="Problem_Script";
				script=new GridProblemScript(passwordHandler);
			}else
				script=SolverFactory.getInstance().getSolverSpecs().getProblemScript(type);
				
			// Behaviour fields are copied before the loop so that the values read below override
			// them.
			script.copy(new BehaviourScriptParser(passwordHandler).parse(element));
			script.scriptType=type;
			
			scriptElement=element;
			
			elementVector=scriptElement.getChildren();
			
			for(int i=0;i<elementVector.size();i++){
	
				node=(Node)elementVector.elementAt(i);
				
				if(node instanceof Element){
					
					tempSub=(Element)node;				
					
					// Framework and Match_Type are alternative tags for the solver type,
					// normalised by SolverFactory.checkHeuristic. A failure leaves the previous
					// value.
					if(tempSub.getName().equals("Framework") || tempSub.getName().equals("Match_Type")){
	
						try{								
							script.solverType=SolverFactory.checkHeuristic(tempSub.getText().trim());
						}catch(Exception e){}
					}else if(tempSub.getName().equals("Max_Solutions")){

						try{								
							script.maxSolutionNum=Integer.parseInt(tempSub.getText().trim());
						}catch(Exception e){}
					}else if(tempSub.getName().equals("Range_Type")){
	
						try{								
							script.similarityRangeAsPercentage=tempSub.getText().trim().equals("Percentage");
						}catch(Exception e){}
					}else if(tempSub.getName().equals("Range_Value")){
	
						try{								
							script.rangeValue=Float.parseFloat(tempSub.getText().trim());
						}catch(Exception e){}
					}else if(tempSub.getName().equals("Full_Trace")){
	
						try{								
							String text=tempSub.getText().trim();
							script.testRunsScript.fullTrace=Boolean.valueOf(text).booleanValue();
						}catch(Exception e){}
					}else if(tempSub.getName().equals("Test_Runs")){
	
						try{								
							String text=tempSub.getText().trim();
							script.testRunsScript.testRuns=Integer.parseInt(text);
						}catch(Exception e){}
					}else if(tempSub.getName().equals("Solver_Options")){
						
						// These options may appear either at the top level or inside this section.
						// In document order, the later occurrence wins.
						Vector additionalOptionsElements=tempSub.getChildren();
						
						for(int j=0;j<additionalOptionsElements.size();j++){
							
							node=(Node)additionalOptionsElements.elementAt(j);
							
							if(node instanceof Element){
							
								tempSub=(Element)node;
								
								if(tempSub.getName().equals("Max_Solutions")){
	
									try{								
										script.maxSolutionNum=Integer.parseInt(tempSub.getText().trim());
									}catch(Exception e){}
								}else if(tempSub.getName().equals("Range_Type")){
	
									script.similarityRangeAsPercentage=tempSub.getText().trim().equals("Percentage");
								}else if(tempSub.getName().equals("Range_Value")){
	
									try{								
										script.rangeValue=Float.parseFloat(tempSub.getText().trim());
									}catch(Exception e){}
								}
							}
						}
					}else if(tempSub.getName().equals("Test_Options")){
						
						Vector additionalOptionsElements=tempSub.getChildren();
						
						for(int j=0;j<additionalOptionsElements.size();j++){
							
							node=(Node)additionalOptionsElements.elementAt(j);
							
							if(node instanceof Element){
							
								tempSub=(Element)node;
								
								if(tempSub.getName().equals("Add_Links")){
										
									script.testRunsScript.addLinks=Boolean.valueOf(tempSub.getText().trim()).booleanValue();
								}else if(tempSub.getName().equals("Use_Same_Services")){
										
									try{								
										String text=tempSub.getText().trim();
										script.testRunsScript.sameServices=Boolean.valueOf(text).booleanValue();
									}catch(Exception e){}
								}else if(tempSub.getName().equals("Full_Trace")){
	
									try{								
										String text=tempSub.getText().trim();
										script.testRunsScript.fullTrace=Boolean.valueOf(text).booleanValue();
									}catch(Exception e){}
								}
							}
						}
					}
				}
			}
		}
		
		// A stored heuristic type of Text Genetic is replaced with Bag-Of-Words on every parse,
		// whatever the element's name.
		if(script.getHeuristicType()!=null && script.getHeuristicType().equals("Text Genetic"))
			script.setHeuristicType("Bag-Of-Words");
		
		return(script);
	}
}
