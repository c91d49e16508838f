/*
 * Holds one snapshot of a sprint's figures, linked both to its product and to its sprint. The
 * number fields start at 0 instead of null, so a new snapshot reads as all zeros until it is
 * filled. The setters take null as given, and the getters then return null. Both parent links are
 * hidden from JAXB, so a marshalled snapshot carries only its own numbers and never loops back to
 * the product that lists it.
 */
package pelnovia.dao.model.impl;

import pelnovia.dao.model.ICliche;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Snapshot of a sprint: remaining points per story type, estimated velocity and written tests.
 */
public class Cliche implements ICliche {

	private Integer idCliche;
	/**
	 * The estimated velocity, an Integer. Sprint's real velocity is a Float.
	 */
	private Integer velocity = 0;
	private Integer fonctionalStoryProductRemainingPoints = 0;
	private Integer defectProductRemainingPoints = 0;
	private Integer technicalStoryProductRemainingPoints = 0;
	private Integer writtenTests = 0;
	private Product parentProduct;
	/**
	 * Sprint has no field pointing back to its cliche, so this is the only link between the two.
	 */
	private Sprint parentSprint;

	public Integer getIdCliche() {
		return idCliche;
	}

	public void setIdCliche(Integer idCliche) {
		this.idCliche = idCliche;
	}

	public Integer getVelocity() {
		return velocity;
	}

	public void setVelocity(Integer velocity) {
		this.velocity = velocity;
	}

	public Integer getFonctionalStoryProductRemainingPoints() {
		return fonctionalStoryProductRemainingPoints;
	}

	public void setFonctionalStoryProductRemainingPoints(Integer points) {
		this.fonctionalStoryProductRemainingPoints = points;
	}

	public Integer getDefectProductRemainingPoints() {
		return defectProductRemainingPoints;
	}

	public void setDefectProductRemainingPoints(Integer points) {
		this.defectProductRemainingPoints = points;
	}

	public Integer getTechnicalStoryProductRemainingPoints() {
		return technicalStoryProductRemainingPoints;
	}

	public void setTechnicalStoryProductRemainingPoints(Integer points) {
		this.technicalStoryProductRemainingPoints = points;
	}

	public Integer getWrittenTests() {
		return writtenTests;
	}

	public void setWrittenTests(Integer writtenTests) {
		this.writtenTests = writtenTests;
	}

	@XmlTransient
	public Product getParentProduct() {
		return parentProduct;
	}

	public void setParentProduct(Product parentProduct) {
		this.parentProduct = parentProduct;
	}

	@XmlTransient
	public Sprint getParentSprint() {
		return parentSprint;
	}

	public void setParentSprint(Sprint parentSprint) {
		this.parentSprint = parentSprint;
	}
}
