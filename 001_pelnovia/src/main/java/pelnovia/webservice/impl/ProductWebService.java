/*
 * Exposes products over XML GET endpoints: a list of all products, one product as a deep copy, an
 * XML export sent as a file attachment, and a walk over a product's backlog items. Products and
 * services come from Spring beans looked up by name. Only the export reads the logged user from
 * the injected message context.
 */
package pelnovia.webservice.impl;

import pelnovia.dao.model.IUser;
import pelnovia.dao.model.impl.Product;
import pelnovia.dao.model.impl.ProductBacklogItem;
import pelnovia.dao.model.impl.Task;
import pelnovia.service.ExportService;
import pelnovia.service.ProductBacklogService;
import pelnovia.service.ProductService;
import pelnovia.service.SpringApplicationContext;
import pelnovia.service.beans.ProgressObject;
import pelnovia.webservice.impl.wrappers.ProductList;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import net.sf.beanlib.hibernate3.Hibernate3DtoCopier;

import org.apache.cxf.jaxrs.ext.MessageContext;

@Produces("application/xml")
@WebService
public class ProductWebService{

	@Context
    private MessageContext mc;
	
	@GET
	@Path("/products")
	public ProductList getProducts() throws URISyntaxException {
		ProductList plist = new ProductList();
		Hibernate3DtoCopier dtoManager = new Hibernate3DtoCopier("pelnovia.dao.model.impl");
		// Uses hibernate2dto rather than the hibernate2dtoFully call that getProduct makes. The
		// copied list is wrapped in ProductList for serialization.
		List<Product> products = (List<Product>) dtoManager.hibernate2dto(((ProductService)SpringApplicationContext.getBean("ProductServiceNoAOP")).getProductList());
		plist.setProducts(products);
		return plist;
	}
	
	@GET
    @Path("/saveProduct/{id}")
	@Produces("application/xml")
    public File exportProduct(@PathParam("id") final String id) throws URISyntaxException {
       
    	// A fresh Product carrying only the requested id is what the export service receives.
    	Product p = new Product();
    	p.setIdProduct(id);
    	// The name joins the id with the current time in the pattern dd-MM-yyyy_hh-mm-ss. For id 7
    	// it becomes is2-product-id_7_ followed by that timestamp, with ".xml" added in the
    	// header.
    	String filename = "is2-product-id_"+id+"_"+new SimpleDateFormat("dd-MM-yyyy_hh-mm-ss").format(new Date());
    	// The Content-Disposition header makes clients save the returned file under that name.
    	mc.getHttpServletResponse().addHeader("Content-Disposition", "attachment; filename=\""+filename+".xml\"");
    	
    	// The export runs as the logged user from the message context, with a ProgressObject built
    	// from two nulls.
    	return ((ExportService)SpringApplicationContext.getBean("ExportXMLServiceNoAOP")).exportProduct(p, (IUser) mc.get("is2_loggedUser"), new ProgressObject(null,null));
    }
	
    @GET
    @WebMethod
    @Path("/product/{id}")
    public Product getProduct(@PathParam("id") final String id) throws URISyntaxException {
     	Product p = (Product) ((ProductService)SpringApplicationContext.getBean("ProductServiceNoAOP")).getProduct(id);
     	Hibernate3DtoCopier dtoManager = new Hibernate3DtoCopier("pelnovia.dao.model.impl");
     	return dtoManager.hibernate2dtoFully(p);
    }
	
	@GET
	@Path("/tasks/{p_id}")
	public void getTasks(@PathParam("p_id") String id) throws URISyntaxException {
		
     	Product p = (Product) ((ProductService)SpringApplicationContext.getBean("ProductServiceNoAOP")).getProduct(id);
		// Uses filterByAllItems instead of the filterByLockItems used by the task services. Each
		// task label is written to standard output, and the endpoint returns no body.
		List<ProductBacklogItem> stories = ((ProductBacklogService)SpringApplicationContext.getBean("ProductBacklogServiceNoAOP")).filterByAllItems(p);
				
		for (ProductBacklogItem productBacklogItem : stories) {
			for (Task t : productBacklogItem.getTasks()) {
				System.out.println(t.getLabel());
			}
		}
    }
}
