/*
 * Holds one backlog item with its estimate and its tasks, linked up to its product, its release
 * and, once it is locked, its sprint. Every parent link is hidden from JAXB, so marshalling an
 * item writes its own fields and its tasks but no parent. Each Task also hides its link back here.
 * Equality rests on the id only.
 */
package pelnovia.dao.model.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlTransient;

/**
 * A backlog item of a product (type 0 story, 1 feature, 2 defect, 3 technical), estimated in
 * points. It belongs to a release and, once locked, to a sprint. Two items are equal when they
 * have the same id.
 */
public class ProductBacklogItem {

	private Integer idProductBacklogItem;
	private String label;
	private String description;
	/**
	 * The type and state codes both start at 0; for type, 0 means a story.
	 */
	private Integer type = 0;
	private Integer state = 0;
	/**
	 * The only number here with no default: it stays null until the item is estimated.
	 */
	private Float estimation;
	/**
	 * Defaults to the moment the object is built. Release.getStartDate is compared with this date
	 * to tell the initial items from those added while the release ran.
	 */
	private Date creationDate = new Date();
	private Product parentProduct;
	private Release parentRelease;
	/**
	 * Sprint.getProductBacklogItems is the other side of this link, and this setter doesn't update
	 * it.
	 */
	private Sprint parentSprint;
	private List<Task> tasks = new ArrayList<Task>();

	public Integer getIdProductBacklogItem() {
		return idProductBacklogItem;
	}

	public void setIdProductBacklogItem(Integer idProductBacklogItem) {
		this.idProductBacklogItem = idProductBacklogItem;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Float getEstimation() {
		return estimation;
	}

	public void setEstimation(Float estimation) {
		this.estimation = estimation;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	@XmlTransient
	public Product getParentProduct() {
		return parentProduct;
	}

	public void setParentProduct(Product parentProduct) {
		this.parentProduct = parentProduct;
	}

	@XmlTransient
	public Release getParentRelease() {
		return parentRelease;
	}

	public void setParentRelease(Release parentRelease) {
		this.parentRelease = parentRelease;
	}

	@XmlTransient
	public Sprint getParentSprint() {
		return parentSprint;
	}

	public void setParentSprint(Sprint parentSprint) {
		this.parentSprint = parentSprint;
	}

	public List<Task> getTasks() {
		return tasks;
	}

	public void setTasks(List<Task> tasks) {
		this.tasks = tasks;
	}

	/**
	 * A ProductBacklogItemImpl equals a ProductBacklogItem with the same id. Items whose ids are
	 * null never compare equal.
	 */
	public boolean equals(Object o) {
		return o instanceof ProductBacklogItem && idProductBacklogItem != null
				&& idProductBacklogItem.equals(((ProductBacklogItem) o).idProductBacklogItem);
	}

	public int hashCode() {
		return idProductBacklogItem == null ? 0 : idProductBacklogItem.hashCode();
	}
}
