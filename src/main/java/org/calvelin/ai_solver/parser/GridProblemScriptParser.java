/*
 * Extends the base problem-script XML mapping with grid fields. These are maxMatches, okIfLinkInc
 * and randomise, plus the rollbacks and noNewClusters counts held on the test-runs script.
 * serialize lets the base class build the element, then appends these fields into its
 * Solver_Options and Test_Options sections. parse runs the base parse and copies the result into a
 * new grid script. It then scans the same element again for grid fields, accepting them both at
 * the top level and inside the option sections.
 */
package org.calvelin.ai_solver.parser;

import java.util.Vector;

import org.calvelin.PasswordHandler;
import org.calvelin.ai_solver.spec.GridProblemScript;
import org.calvelin.ai_solver.spec.GridTestRunsScript;
import org.calvelin.ai_solver.spec.ProblemScript;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;

public class GridProblemScriptParser extends ProblemScriptParser{
	
	public GridProblemScriptParser(PasswordHandler passwordHandler){
		
		super(passwordHandler);
	}
	
	/**
	 * The base class already adds Solver_Options and Test_Options, so the lookups below normally
	 * find them; the create branches run only if those sections are missing. A null script makes
	 * the base return null, which is returned unchanged.
	 */
	public Element serialize(ProblemScript script,boolean hidePassword)throws Exception{
		
		GridProblemScript gridScript=(GridProblemScript)script;
		
		Element element;
		Element temp;
		Element tempSub;
		
		element=super.serialize(gridScript, hidePassword);
		
		if(element==null || gridScript==null)
			return(element);
		
		temp=(Element)element.getChild("Solver_Options");
		
		if(temp==null){
			temp=XMLFactory.getInstance().createElement("Solver_Options");
			element.addContent(temp);
		}
		
		// Negative counts are left out, so a later parse keeps the field's initial value.
		if(gridScript.maxMatches>=0){

			tempSub=XMLFactory.getInstance().createElement("Max_Matches");
			tempSub.setText(String.valueOf(gridScript.maxMatches));		
			temp.addContent(tempSub);
		}
		
		temp=(Element)element.getChild("Test_Options");			
		
		if(temp==null){

			temp=XMLFactory.getInstance().createElement("Test_Options");			
			element.addContent(temp);
		}
		
		// OK_Link_Inc and Randomise are written every time, unlike the counts.
		tempSub=XMLFactory.getInstance().createElement("OK_Link_Inc");
		tempSub.setText(String.valueOf(gridScript.okIfLinkInc));		
		temp.addContent(tempSub);
		
		// The test-runs script must be a GridTestRunsScript, otherwise the cast throws
		// ClassCastException.
		if(((GridTestRunsScript)script.testRunsScript).rollbacks>=0){

			tempSub=XMLFactory.getInstance().createElement("Rollbacks");
			tempSub.setText(String.valueOf(((GridTestRunsScript)script.testRunsScript).rollbacks));		
			temp.addContent(tempSub);
		}
		
		if(((GridTestRunsScript)script.testRunsScript).noNewClusters>=0){

			tempSub=XMLFactory.getInstance().createElement("No_New_Clusters");
			tempSub.setText(String.valueOf(((GridTestRunsScript)script.testRunsScript).noNewClusters));		
			temp.addContent(tempSub);
		}
		
		tempSub=XMLFactory.getInstance().createElement("Randomise");
		tempSub.setText(String.valueOf(gridScript.randomise));
		temp.addContent(tempSub);
		
		return(element);
	}
	
	/**
	 * Children are read in document order, so when a field appears both at the top level and
	 * inside an option section, the later one wins. Text that fails to parse is swallowed and the
	 * previous value is kept.
	 */
	public GridProblemScript parse(Element element)throws Exception{
		
		GridProblemScript script;
		ProblemScript baseScript;
		Element scriptElement;
		Element tempSub;
		Vector elementVector;
		
		Node node;
		
		script=new GridProblemScript(passwordHandler);
		
		baseScript=super.parse(element);
		// Base fields are copied first so that the grid values read below are layered on top of
		// them. If the element is not a Test_Script, only the base result is kept.
		script.copy(baseScript);
		
		if(element.getName().equals("Test_Script")){
			
			scriptElement=element;
			
			elementVector=scriptElement.getChildren();
			
			for(int i=0;i<elementVector.size();i++){
	
				node=(Node)elementVector.elementAt(i);
				
				if(node instanceof Element){
					
					tempSub=(Element)node;				
					
					if(tempSub.getName().equals("Max_Matches")){

						try{								
							script.maxMatches=Integer.parseInt(tempSub.getText().trim());
						}catch(Exception e){}
					}else if(tempSub.getName().equals("Rollbacks")){
		
						try{								
							String text=tempSub.getText().trim();
							((GridTestRunsScript)script.testRunsScript).rollbacks=Integer.parseInt(text);
						}catch(Exception e){}						
					}else if(tempSub.getName().equals("No_New_Clusters")){
		
						try{								
							String text=tempSub.getText().trim();
							((GridTestRunsScript)script.testRunsScript).noNewClusters=Integer.parseInt(text);
						}catch(Exception e){}
					}else if(tempSub.getName().equals("Randomise")){
	
						try{								
							// Boolean.valueOf yields true only for "true" in any case. Any other
							// text, such as "yes", sets false.
							script.randomise=Boolean.valueOf(tempSub.getText().trim()).booleanValue();
						}catch(Exception e){}
					}else if(tempSub.getName().equals("Solver_Options")){
						
						Vector additionalOptionsElements=tempSub.getChildren();
						
						for(int j=0;j<additionalOptionsElements.size();j++){
							
							node=(Node)additionalOptionsElements.elementAt(j);
							
							if(node instanceof Element){
							
								tempSub=(Element)node;
								
								if(tempSub.getName().equals("Range_Type")){
		
									try{								
										// Any text other than exactly Percentage, such as
										// percentage, sets the flag to false.
										script.similarityRangeAsPercentage=tempSub.getText().trim().equals("Percentage");
									}catch(Exception e){}
								}else if(tempSub.getName().equals("Range_Value")){
		
									try{								
										script.rangeValue=Float.parseFloat(tempSub.getText().trim());
									}catch(Exception e){}
								}else if(tempSub.getName().equals("Max_Matches")){
		
									try{								
										script.maxMatches=Integer.parseInt(tempSub.getText().trim());
									}catch(Exception e){}
								}else if(tempSub.getName().equals("Randomise")){
		
									try{								
										script.randomise=Boolean.valueOf(tempSub.getText().trim()).booleanValue();
									}catch(Exception e){}
								}else if(tempSub.getName().equals("OK_Link_Inc")){
		
									try{								
										script.okIfLinkInc=Boolean.valueOf(tempSub.getText().trim()).booleanValue();
									}catch(Exception e){}
								}
							}
						}
					}else if(tempSub.getName().equals("Test_Options") || tempSub.getName().equals("Repeat_Or_Stop")){
						
						// Repeat_Or_Stop is read with the same child tags as Test_Options.
						Vector additionalOptionsElements=tempSub.getChildren();
						
						for(int j=0;j<additionalOptionsElements.size();j++){
							
							node=(Node)additionalOptionsElements.elementAt(j);
							
							if(node instanceof Element){
							
								tempSub=(Element)node;
								
								if(tempSub.getName().equals("Add_Links")){
								
									try{								
										String text=tempSub.getText().trim();
										// The base parse reads Add_Links only from Test_Options,
										// so an Add_Links under Repeat_Or_Stop is picked up only
										// here.
										script.testRunsScript.addLinks=Boolean.valueOf(text).booleanValue();
									}catch(Exception e){}
								}else if(tempSub.getName().equals("Rollbacks")){
		
									try{								
										String text=tempSub.getText().trim();
										((GridTestRunsScript)script.testRunsScript).rollbacks=Integer.parseInt(text);
									}catch(Exception e){}						
								}else if(tempSub.getName().equals("No_New_Clusters")){
		
									try{								
										String text=tempSub.getText().trim();
										((GridTestRunsScript)script.testRunsScript).noNewClusters=Integer.parseInt(text);
									}catch(Exception e){}
								}else if(tempSub.getName().equals("Randomise")){
		
									try{								
										script.randomise=Boolean.valueOf(tempSub.getText().trim()).booleanValue();
									}catch(Exception e){}
								}else if(tempSub.getName().equals("OK_Link_Inc")){
		
									try{								
										script.okIfLinkInc=Boolean.valueOf(tempSub.getText().trim()).booleanValue();
									}catch(Exception e){}
								}
							}
						}
					}
				}
			}
		}
		
		return(script);
	}
}
