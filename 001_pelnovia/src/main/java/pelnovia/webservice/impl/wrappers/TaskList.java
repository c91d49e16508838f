/*
 * Marshals as a tasks element holding one task element per task and one user element per user;
 * either list may be null, and its elements are then left out.
 */
package pelnovia.webservice.impl.wrappers;

import pelnovia.dao.model.impl.Task;
import pelnovia.presentation.model.UserImpl;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * class required for JAXB framework, to render tasks and the product's team in XML format
 */
@XmlRootElement(name = "tasks")
public class TaskList {

	private List<Task> tasks;
	private List<UserImpl> users;

	@XmlElement(name = "task")
	public List<Task> getTasks() {
		return tasks;
	}

	public void setTasks(List<Task> tasks) {
		this.tasks = tasks;
	}

	@XmlElement(name = "user")
	public List<UserImpl> getUsers() {
		return users;
	}

	public void setUsers(List<UserImpl> users) {
		this.users = users;
	}
}
