/*
 * Flat JAXB bean marshalled as a task-mylyn element; each getter and setter pair becomes a child
 * element named after the property, and a null value is left out.
 */
package pelnovia.webservice.impl.wrappers;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A task as the MyLyn connector reads it.
 */
@XmlRootElement(name = "task-mylyn")
public class TaskForMyLyn {

	/**
	 * Integer rather than int, so an unset id is absent from the XML instead of 0.
	 */
	private Integer id;
	private String description;
	private String owner;
	private String status;
	private String type;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
