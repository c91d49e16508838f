/*
 * Returns a product as a deep-copied XML DTO: the product is loaded by the p_id path segment
 * through the ProductServiceNoAOP bean, then passed through the beanlib Hibernate copier.
 */
package pelnovia.webservice.impl;

import pelnovia.dao.model.impl.Product;
import pelnovia.service.ProductService;
import pelnovia.service.SpringApplicationContext;

import java.net.URISyntaxException;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import net.sf.beanlib.hibernate3.Hibernate3DtoCopier;

@Produces("application/xml")
public class ProductBacklogWebService {

	@GET
	@Path("/product/{p_id}/story/{id}")
	public Product getStory(@PathParam("p_id") final String p_id) throws URISyntaxException {
		Product p = (Product) ((ProductService) SpringApplicationContext.getBean("ProductServiceNoAOP")).getProduct(p_id);
		Hibernate3DtoCopier dtoManager = new Hibernate3DtoCopier("pelnovia.dao.model.impl");
		return dtoManager.hibernate2dtoFully(p);
	}
	
}
