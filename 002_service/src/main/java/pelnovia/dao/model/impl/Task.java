/*
 * Holds a task of a backlog item: a label, a state code and an optional owner, with a link back to
 * its item. The owner is marshalled with the task, but the item link is hidden from JAXB so that
 * output doesn't loop back up.
 */
package pelnovia.dao.model.impl;

import javax.xml.bind.annotation.XmlTransient;

/**
 * A task of a backlog item (state 0 wait, 1 in progress, 2 done), owned by a user or by nobody.
 */
public class Task {

	private Integer idSprintBacklogItem;
	private String label;
	/**
	 * Starts at 0, so a new task is waiting.
	 */
	private Integer state = 0;
	/**
	 * Null stands for a task owned by nobody.
	 */
	private User owneruser;
	private ProductBacklogItem parentProductBacklogItem;

	public Integer getIdSprintBacklogItem() {
		return idSprintBacklogItem;
	}

	public void setIdSprintBacklogItem(Integer idSprintBacklogItem) {
		this.idSprintBacklogItem = idSprintBacklogItem;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public User getOwneruser() {
		return owneruser;
	}

	public void setOwneruser(User owneruser) {
		this.owneruser = owneruser;
	}

	@XmlTransient
	public ProductBacklogItem getParentProductBacklogItem() {
		return parentProductBacklogItem;
	}

	public void setParentProductBacklogItem(ProductBacklogItem parentProductBacklogItem) {
		this.parentProductBacklogItem = parentProductBacklogItem;
	}
}
