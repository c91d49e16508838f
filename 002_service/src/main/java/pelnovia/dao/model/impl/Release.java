/*
 * Holds a release of a product and its sprints, with a start date that separates the items planned
 * at the start from those added later. The product link is hidden from JAXB but the sprint list is
 * marshalled, so output goes from the release down to its sprints.
 */
package pelnovia.dao.model.impl;

import pelnovia.dao.model.IRelease;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

/**
 * A release of a product: its sprints in number order.
 */
public class Release implements IRelease {

	private Integer idRelease;
	private String name;
	private Date startDate;
	private Product parentProduct;
	/**
	 * Nothing here sorts the sprints by number; they keep the order in which they were added or
	 * set.
	 */
	private List<Sprint> sprints = new ArrayList<Sprint>();

	public Integer getIdRelease() {
		return idRelease;
	}

	public void setIdRelease(Integer idRelease) {
		this.idRelease = idRelease;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Backlog items created after this date were added while the release ran. */
	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	@XmlTransient
	public Product getParentProduct() {
		return parentProduct;
	}

	public void setParentProduct(Product parentProduct) {
		this.parentProduct = parentProduct;
	}

	public List<Sprint> getSprints() {
		return sprints;
	}

	public void setSprints(List<Sprint> sprints) {
		this.sprints = sprints;
	}
}
