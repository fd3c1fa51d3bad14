package org.calvelin.meta;

import org.calvelin.def.ContractDef;
import org.melrafen.abs.Element;
import org.melrafen.model.XmlHandler;

/**
 * A contract offered to a service, held as one element. The yes and no contracts carry an
 * "Agree" element with the text "Yes" or "No".
 */
public class Contract implements ContractDef {

	/** The contract element. */
	protected Element contract;

	/**
	 * Constructor.
	 * 
	 * @param contract
	 *            the contract element
	 */
	public Contract(Element contract) {
		this.contract = contract;
	}

	/**
	 * @return the contract element
	 */
	public Element getContract() {
		return contract;
	}

	/**
	 * @return a new contract that agrees
	 */
	public static Contract getYesContract() {
		return new Contract(XmlHandler.wrapWithElement("Agree", "Yes"));
	}

	/**
	 * @return a new contract that does not agree
	 */
	public static Contract getNoContract() {
		return new Contract(XmlHandler.wrapWithElement("Agree", "No"));
	}
}
