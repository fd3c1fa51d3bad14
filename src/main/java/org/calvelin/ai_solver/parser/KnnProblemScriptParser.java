/*
 * Maps a KnnProblemScript to and from XML by extending the base parser with two integers, k and
 * bucketSize, stored as knn and bs under Solver_Options. serialize adds them to the section the
 * base class created. parse copies the base result into a new script and then reads only that
 * section.
 */
package org.calvelin.ai_solver.parser;

import java.util.Vector;

import org.calvelin.PasswordHandler;
import org.calvelin.ai_solver.spec.KnnProblemScript;
import org.calvelin.ai_solver.spec.ProblemScript;
import org.melrafen.abs.Element;
import org.melrafen.abs.Node;
import org.melrafen.abs.XMLFactory;

public class KnnProblemScriptParser extends ProblemScriptParser{
	
	public KnnProblemScriptParser(PasswordHandler passwordHandler){
		
		super(passwordHandler);
	}
	
	public Element serialize(ProblemScript script,boolean hidePassword)throws Exception{
		
		KnnProblemScript knnScript=(KnnProblemScript)script;
		
		Element element;
		Element temp;
		Element tempSub;
		
		element=super.serialize(knnScript, hidePassword);
		
		if(element==null || knnScript==null)
			return(element);
		
		temp=(Element)element.getChild("Solver_Options");
		
		if(temp==null){
			temp=XMLFactory.getInstance().createElement("Solver_Options");
			element.addContent(temp);
		}
		
		// Only positive values are written. A zero or negative value leaves the tag out, so
		// parsing keeps the initial value.
		if(knnScript.knnConfig.k>0){

			tempSub=XMLFactory.getInstance().createElement("knn");
			tempSub.setText(String.valueOf(knnScript.knnConfig.k));		
			temp.addContent(tempSub);
		}
		
		if(knnScript.knnConfig.bucketSize>0){

			tempSub=XMLFactory.getInstance().createElement("bs");
			tempSub.setText(String.valueOf(knnScript.knnConfig.bucketSize));		
			temp.addContent(tempSub);
		}
		
		return(element);
	}
	
	public KnnProblemScript parse(Element element)throws Exception{
		
		KnnProblemScript script;
		ProblemScript baseScript;
		Element scriptElement;
		Element tempSub;
		Vector elementVector;
		
		Node node;
		
		script=new KnnProblemScript(passwordHandler);
		
		baseScript=super.parse(element);
		script.copy(baseScript);
		
		if(element.getName().equals("Test_Script")){
			
			scriptElement=element;
			
			// Only the first Solver_Options child is searched, so knn or bs at the top level are
			// ignored. Text that is not an integer keeps the previous value.
			tempSub=(Element)scriptElement.getChild("Solver_Options");
			
			if(tempSub!=null){
							
				elementVector=tempSub.getChildren();
				
				for(int i=0;i<elementVector.size();i++){
		
					node=(Node)elementVector.elementAt(i);
					
					if(node instanceof Element){

						tempSub=(Element)node;				
						
						if(tempSub.getName().equals("knn")){
		
							try{								
								String text=tempSub.getText().trim();
								script.knnConfig.k=Integer.parseInt(text);
							}catch(Exception e){}						
						}else if(tempSub.getName().equals("bs")){
		
							try{								
								String text=tempSub.getText().trim();
								script.knnConfig.bucketSize=Integer.parseInt(text);
							}catch(Exception e){}
						}
					}
				}
			}
		}
		
		return(script);
	}
}
