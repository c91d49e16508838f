/*
 * Serves three XML GET endpoints under /tasks that return deep-copied Task DTOs from a product's
 * locked backlog items: the logged user's tasks, unowned tasks, or all tasks. Each endpoint loads
 * the product through ProductServiceNoAOP and gets its locked items from
 * ProductBacklogServiceNoAOP. It walks each item's tasks, filters them, copies each kept task, and
 * packs the list into a TaskList together with the product's users. Unlike the /mylyn endpoints,
 * these stay on the locked items instead of widening to the whole sprint, and they never write the
 * session.
 */
package pelnovia.webservice.impl;

import pelnovia.dao.model.IProduct;
import pelnovia.dao.model.IUser;
import pelnovia.dao.model.impl.ProductBacklogItem;
import pelnovia.dao.model.impl.Task;
import pelnovia.service.ProductBacklogService;
import pelnovia.service.ProductService;
import pelnovia.service.SpringApplicationContext;
import pelnovia.webservice.impl.wrappers.TaskList;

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

@Path("/tasks")
@Produces("application/xml")
public class TasksWebService {

	@Context
    private MessageContext mc;
	
	@GET
	@Path("/my/{p_id}")
	public TaskList getMyTasks(@PathParam("p_id") String p_id) throws URISyntaxException{
		
		// The logged user is taken from the message context property "is2_loggedUser", the same
		// key the MyLyn service reads.
		IUser u = (IUser) mc.get("is2_loggedUser");
		Hibernate3DtoCopier dtoManager = new Hibernate3DtoCopier("pelnovia.dao.model.impl");
		List<Task> myTasks = new ArrayList<Task>();
		List<ProductBacklogItem> stories = null;
		TaskList myTasksList = new TaskList();
		
		IProduct p = ((ProductService)SpringApplicationContext.getBean("ProductServiceNoAOP")).getProduct(p_id);
		// An empty result still produces a TaskList, holding no tasks but the full user list.
		stories = ((ProductBacklogService)SpringApplicationContext.getBean("ProductBacklogServiceNoAOP")).filterByLockItems(p);
				 
		for (Iterator iter = stories.iterator(); iter.hasNext(); ) {
			ProductBacklogItem productBacklogItem = (ProductBacklogItem) iter.next();
			List l = productBacklogItem.getTasks();
			for (Iterator iterator = l.iterator(); iterator.hasNext();) {
				Task task = (Task) iterator.next(); 
				// Null owners are excluded before equals is called. A task owned by any other user
				// is left out.
				if(task.getOwneruser()!=null && task.getOwneruser().equals(u))
					myTasks.add(dtoManager.hibernate2dtoFully(task));
			}
		}

		myTasksList.setTasks(myTasks);
		// A second lookup of the product bean fetches the product's users, which are sent
		// alongside the tasks.
		myTasksList.setUsers(((ProductService)SpringApplicationContext.getBean("ProductServiceNoAOP")).getProductUsers(p));
		return myTasksList;
	}
	
	@GET
	@Path("/nobody/{p_id}")
	public TaskList getNobodyTasks(@PathParam("p_id") String p_id) throws URISyntaxException{
		
		Hibernate3DtoCopier dtoManager = new Hibernate3DtoCopier("pelnovia.dao.model.impl");
		List<Task> nobodyTasks = new ArrayList<Task>();
		List<ProductBacklogItem> stories = null;
		TaskList nobodyTasksList = new TaskList();
		
		IProduct p = ((ProductService)SpringApplicationContext.getBean("ProductServiceNoAOP")).getProduct(p_id);
		stories = ((ProductBacklogService)SpringApplicationContext.getBean("ProductBacklogServiceNoAOP")).filterByLockItems(p);
				 
		for (Iterator iter = stories.iterator(); iter.hasNext(); ) {
			ProductBacklogItem productBacklogItem = (ProductBacklogItem) iter.next();
			List l = productBacklogItem.getTasks();
			for (Iterator iterator = l.iterator(); iterator.hasNext();) {
				Task task = (Task) iterator.next(); 
				// Only unassigned tasks are kept, whatever their state.
				if(task.getOwneruser()==null)
					nobodyTasks.add(dtoManager.hibernate2dtoFully(task));
			}
		}

		nobodyTasksList.setTasks(nobodyTasks);
		nobodyTasksList.setUsers(((ProductService)SpringApplicationContext.getBean("ProductServiceNoAOP")).getProductUsers(p));
		return nobodyTasksList;
	}
	
	@GET
	@Path("/all/{p_id}")
	public TaskList getAllTasks(@PathParam("p_id") String p_id) throws URISyntaxException{
		
		Hibernate3DtoCopier dtoManager = new Hibernate3DtoCopier("pelnovia.dao.model.impl");
		List<Task> allTasks = new ArrayList<Task>();
		List<ProductBacklogItem> stories = null;
		TaskList allTasksList = new TaskList();
		
		IProduct p = ((ProductService)SpringApplicationContext.getBean("ProductServiceNoAOP")).getProduct(p_id);
		stories = ((ProductBacklogService)SpringApplicationContext.getBean("ProductBacklogServiceNoAOP")).filterByLockItems(p);
				
		for (Iterator iter = stories.iterator(); iter.hasNext(); ) {
			ProductBacklogItem productBacklogItem = (ProductBacklogItem) iter.next();
			List l = productBacklogItem.getTasks();
			for (Iterator iterator = l.iterator(); iterator.hasNext();) {
				Task task = (Task) iterator.next(); 
				// No filter is applied here. For example, locked items holding 2 and 3 tasks give
				// 5 copied tasks.
				allTasks.add(dtoManager.hibernate2dtoFully(task));
			}
		}

		allTasksList.setTasks(allTasks);
		// The user list is attached here too, so every /tasks response has the same shape.
		allTasksList.setUsers(((ProductService)SpringApplicationContext.getBean("ProductServiceNoAOP")).getProductUsers(p));
		return allTasksList;
	}
}
