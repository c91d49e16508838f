/*
 * Reloads a product by id in its own session, marshals it with JAXB into a new temporary XML file
 * and reports progress at the halfway point and at the end.
 */
package pelnovia.service.impl;

import pelnovia.dao.model.IProduct;
import pelnovia.dao.model.IUser;
import pelnovia.dao.model.impl.Product;
import pelnovia.presentation.model.ProductImpl;
import pelnovia.service.ExportService;
import pelnovia.service.beans.ProgressObject;

import java.io.File;
import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Writes a product with its content as an XML file.
 */
public class ExportServiceImpl implements ExportService {

	public File exportProduct(final IProduct p, IUser user, ProgressObject progress) {
		// Only the id of the argument is used, and the entity is read fresh from the database.
		ProductImpl product = HibernateManagerImpl.execute(s -> (ProductImpl) s.get(ProductImpl.class, p.getIdProduct()));
		if (product == null)
			throw new IllegalArgumentException("No product " + p.getIdProduct());
		progress.setValue(50);
		try {
			File file = File.createTempFile("is2-product-" + p.getIdProduct() + "-", ".xml");
			Marshaller m = JAXBContext.newInstance(Product.class).createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			m.marshal(product, file);
			// The finish flag is set only after marshalling succeeds; if it fails, the progress
			// stays at 50 and the exception is wrapped.
			progress.setFinish(true);
			return file;
		} catch (IOException | JAXBException e) {
			throw new IllegalStateException("Cannot export product " + p.getIdProduct(), e);
		}
	}
}
