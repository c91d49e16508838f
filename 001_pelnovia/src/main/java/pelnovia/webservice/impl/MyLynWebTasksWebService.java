/*
 * Serves three XML GET endpoints under /mylyn that list the tasks of a product's current sprint as
 * flat TaskForMyLyn records: every task, only unowned tasks, or only the logged-in user's tasks.
 * Each endpoint first copies the logged user into the HTTP session. It then loads the product and
 * its locked backlog items through Spring beans looked up by name. If any locked item exists, the
 * walk switches to all items of that item's parent sprint. Every kept task is deep-copied to a DTO
 * and converted by transformTask.
 */
package pelnovia.webservice.impl;

import pelnovia.dao.model.IProduct;
import pelnovia.dao.model.IUser;
import pelnovia.dao.model.impl.ProductBacklogItem;
import pelnovia.dao.model.impl.Task;
import pelnovia.service.ProductBacklogService;
import pelnovia.service.ProductService;
import pelnovia.service.SpringApplicationContext;
import pelnovia.webservice.impl.wrappers.TaskForMyLyn;
import pelnovia.webservice.impl.wrappers.TaskListForMyLyn;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import net.sf.beanlib.hibernate3.Hibernate3DtoCopier;

import org.apache.cxf.jaxrs.ext.MessageContext;

@Path("/mylyn")
@Produces("application/xml")
public class MyLynWebTasksWebService{

	@Context
    private MessageContext mc;
	
	/**
	 * Returns all tasks of the sprint. For example, a sprint with items A (2 tasks) and B (1 task)
	 * yields 3 records, in item order and then task order.
	 */
	@GET
	@Path("/all/{p_id}")
	public TaskListForMyLyn getAllTasksMylyn(@PathParam("p_id") String p_id) throws URISyntaxException {

		logUser();
		// The copier is given the model package, so hibernate2dtoFully builds a deep copy of each
		// task. transformTask then reads the owner and the parent item from that copy.
		Hibernate3DtoCopier dtoManager = new Hibernate3DtoCopier("pelnovia.dao.model.impl");
		List<TaskForMyLyn> allTasks = new ArrayList<TaskForMyLyn>();
		List<ProductBacklogItem> stories = null;
		TaskListForMyLyn allTasksList = new TaskListForMyLyn();
		
		IProduct p = ((ProductService)SpringApplicationContext.getBean("ProductServiceNoAOP")).getProduct(p_id);
		stories = ((ProductBacklogService)SpringApplicationContext.getBean("ProductBacklogServiceNoAOP")).filterByLockItems(p);
		
		ProductBacklogItem productBacklogItem = null;
		List l;
		// the first locked story gives access to the current sprint; with none, there is no task
		Iterator first = stories.iterator();
		if (first.hasNext())
			productBacklogItem = (ProductBacklogItem) first.next();
		// Only the first locked item's sprint is used. From here on, stories holds every item of
		// that sprint, not just the locked ones.
		if (productBacklogItem != null)
			stories = productBacklogItem.getParentSprint().getProductBacklogItems();
		
		for (Iterator iter = stories.iterator(); iter.hasNext(); ) {
			productBacklogItem = (ProductBacklogItem) iter.next();
			l = productBacklogItem.getTasks();
			for (Iterator iterator = l.iterator(); iterator.hasNext();) {
				Task task = (Task) iterator.next(); 
				allTasks.add(transformTask(dtoManager.hibernate2dtoFully(task)));
			}
		}

		allTasksList.setTasks(allTasks);
		return allTasksList;
	}
	
	/**
	 * Same sprint walk as getAllTasksMylyn, but it keeps only tasks whose owner user is null.
	 * transformTask then labels these "Nobody".
	 */
	@GET
	@Path("/nobody/{p_id}")
	public TaskListForMyLyn getNobodyTasksMylyn(@PathParam("p_id") String p_id) throws URISyntaxException {
		
		logUser();
		Hibernate3DtoCopier dtoManager = new Hibernate3DtoCopier("pelnovia.dao.model.impl");
		List<TaskForMyLyn> allTasks = new ArrayList<TaskForMyLyn>();
		List<ProductBacklogItem> stories = null;
		TaskListForMyLyn allTasksList = new TaskListForMyLyn();
		
		IProduct p = ((ProductService)SpringApplicationContext.getBean("ProductServiceNoAOP")).getProduct(p_id);
		stories = ((ProductBacklogService)SpringApplicationContext.getBean("ProductBacklogServiceNoAOP")).filterByLockItems(p);
		
		ProductBacklogItem productBacklogItem = null;
		List l;
		// the first locked story gives access to the current sprint; with none, there is no task
		Iterator first = stories.iterator();
		if (first.hasNext())
			productBacklogItem = (ProductBacklogItem) first.next();
		if (productBacklogItem != null)
			stories = productBacklogItem.getParentSprint().getProductBacklogItems();
		
		for (Iterator iter = stories.iterator(); iter.hasNext(); ) {
			productBacklogItem = (ProductBacklogItem) iter.next();
			l = productBacklogItem.getTasks();
			for (Iterator iterator = l.iterator(); iterator.hasNext();) {
				Task task = (Task) iterator.next(); 
				// An unassigned task is the only kind kept here; any task with an owner is
				// dropped.
				if(task.getOwneruser()==null)
					allTasks.add(transformTask(dtoManager.hibernate2dtoFully(task)));
			}
		}

		allTasksList.setTasks(allTasks);
		return allTasksList;
	}
	
	@GET
	@Path("/my/{p_id}")
	public TaskListForMyLyn getMyTasksMylyn(@PathParam("p_id") String p_id) throws URISyntaxException {

		logUser();
		// The user comes from the message context, not from the session attribute that logUser
		// writes.
		IUser u = (IUser) mc.get("is2_loggedUser");
		Hibernate3DtoCopier dtoManager = new Hibernate3DtoCopier("pelnovia.dao.model.impl");
		List<TaskForMyLyn> allTasks = new ArrayList<TaskForMyLyn>();
		List<ProductBacklogItem> stories = null;
		TaskListForMyLyn allTasksList = new TaskListForMyLyn();
		
		IProduct p = ((ProductService)SpringApplicationContext.getBean("ProductServiceNoAOP")).getProduct(p_id);
		stories = ((ProductBacklogService)SpringApplicationContext.getBean("ProductBacklogServiceNoAOP")).filterByLockItems(p);
		
		ProductBacklogItem productBacklogItem = null;
		List l;
		// the first locked story gives access to the current sprint; with none, there is no task
		Iterator first = stories.iterator();
		if (first.hasNext())
			productBacklogItem = (ProductBacklogItem) first.next();
		if (productBacklogItem != null)
			stories = productBacklogItem.getParentSprint().getProductBacklogItems();
		
		for (Iterator iter = stories.iterator(); iter.hasNext(); ) {
			productBacklogItem = (ProductBacklogItem) iter.next();
			l = productBacklogItem.getTasks();
			for (Iterator iterator = l.iterator(); iterator.hasNext();) {
				Task task = (Task) iterator.next(); 
				// The null check comes first so that equals is never called on a missing owner;
				// tasks owned by another user are skipped.
				if(task.getOwneruser()!=null && task.getOwneruser().equals(u))
					allTasks.add(transformTask(dtoManager.hibernate2dtoFully(task)));
			}
		}

		allTasksList.setTasks(allTasks);

		return allTasksList;
	}
	
	/**
	 * Maps one copied task to the MyLyn shape: id, label, owner as "First Last" or "Nobody", a
	 * status text and a type text. For example, state 1 on an item of type 2 gives "In progress"
	 * and "Defect".
	 */
	private TaskForMyLyn transformTask(Task task){
		
		TaskForMyLyn taskM = new TaskForMyLyn();
		taskM.setId(task.getIdSprintBacklogItem());
		taskM.setDescription(task.getLabel());
		if(task.getOwneruser() != null)
			taskM.setOwner(task.getOwneruser().getFirstName()+" "+task.getOwneruser().getLastName());
		else
			taskM.setOwner("Nobody");
		// Only states 0 to 2 are handled; any other value leaves the status unset by this method.
		switch(task.getState()){
		case 0:
			taskM.setStatus("Wait");
			break;
		case 1:
			taskM.setStatus("In progress");
			break;
		case 2:
			taskM.setStatus("Done");
			break;			
		}
		// Reads the parent backlog item's type, so the parent must be present on the copy. Any
		// type outside 0 to 3 becomes "Unknown".
		switch(task.getParentProductBacklogItem().getType()){
		case 0:
			taskM.setType("Story");
			break;
		case 1:
			taskM.setType("Feature");
			break;
		case 2:
			taskM.setType("Defect");
			break;
		case 3:
			taskM.setType("Technical");
			break;
		default:
			taskM.setType("Unknown");
		}
		
		return taskM;
	}
	
	/**
	 * Copies "is2_loggedUser" from the message context into the HTTP session as "is2_sessionUser".
	 * getSession(true) creates a session if none exists.
	 */
	private void logUser() {
		mc.getHttpServletRequest().getSession(true).setAttribute("is2_sessionUser", mc.get("is2_loggedUser"));
	}
}
