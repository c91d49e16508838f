/*
 * Holds a sprint's number, state, dates, real velocity and end-of-sprint counts. It links up to
 * its release and down to the backlog items locked into it. The number fields start at 0 and the
 * dates start null. Both links are hidden from JAXB, so a marshalled sprint carries only its own
 * values.
 */
package pelnovia.dao.model.impl;

import pelnovia.dao.model.ISprint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

/**
 * A sprint of a release. State 2 is in progress, 3 is done. The counts are the backlog items of
 * each type left when the sprint ended.
 */
public class Sprint implements ISprint {

	private Integer idSprint;
	private Integer number;
	/**
	 * Starts at 0, which is neither in progress (2) nor done (3).
	 */
	private Integer state = 0;
	private Date startDate;
	private Date endDate;
	/**
	 * A Float because estimates can be fractional, as the "1/2" poker card shows.
	 */
	private Float velocity = 0f;
	private Integer nbUserStory = 0;
	private Integer nbDefect = 0;
	private Integer nbTechnical = 0;
	/**
	 * Stored as a number here, unlike Build, which counts its list of executed tests.
	 */
	private Integer nbTotalTests = 0;
	private Release parentRelease;
	private List<ProductBacklogItem> productBacklogItems = new ArrayList<ProductBacklogItem>();

	public Integer getIdSprint() {
		return idSprint;
	}

	public void setIdSprint(Integer idSprint) {
		this.idSprint = idSprint;
	}

	public Integer getNumber() {
		return number;
	}

	public void setNumber(Integer number) {
		this.number = number;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Float getVelocity() {
		return velocity;
	}

	public void setVelocity(Float velocity) {
		this.velocity = velocity;
	}

	public Integer getNbUserStory() {
		return nbUserStory;
	}

	public void setNbUserStory(Integer nbUserStory) {
		this.nbUserStory = nbUserStory;
	}

	public Integer getNbDefect() {
		return nbDefect;
	}

	public void setNbDefect(Integer nbDefect) {
		this.nbDefect = nbDefect;
	}

	public Integer getNbTechnical() {
		return nbTechnical;
	}

	public void setNbTechnical(Integer nbTechnical) {
		this.nbTechnical = nbTechnical;
	}

	public Integer getNbTotalTests() {
		return nbTotalTests;
	}

	public void setNbTotalTests(Integer nbTotalTests) {
		this.nbTotalTests = nbTotalTests;
	}

	@XmlTransient
	public Release getParentRelease() {
		return parentRelease;
	}

	public void setParentRelease(Release parentRelease) {
		this.parentRelease = parentRelease;
	}

	/**
	 * ProductBacklogItem.getParentSprint is the other side of this link, and the two are set
	 * separately.
	 */
	@XmlTransient
	public List<ProductBacklogItem> getProductBacklogItems() {
		return productBacklogItems;
	}

	public void setProductBacklogItems(List<ProductBacklogItem> productBacklogItems) {
		this.productBacklogItems = productBacklogItems;
	}
}
