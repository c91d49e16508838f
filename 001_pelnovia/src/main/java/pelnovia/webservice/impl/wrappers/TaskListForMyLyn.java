package pelnovia.webservice.impl.wrappers;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "tasks-mylyn")
/**
 * class required for JAXB framework, to render the task list in XML format
 * 
 */
public class TaskListForMyLyn {

	/**
	 * Null until setTasks is called; JAXB then writes no task-mylyn elements.
	 */
	private List<TaskForMyLyn> tasks;

	/* Constructors */
	public TaskListForMyLyn() {
	}

	/* Accessors */
	@XmlElement(name = "task-mylyn")
	public List<TaskForMyLyn> getTasks() {
		// Each entry becomes a sibling task-mylyn element directly under the root, with no
		// wrapper.
		return tasks;
	}

	public void setTasks(List<TaskForMyLyn> tasks) {
		this.tasks = tasks;
	}
}
