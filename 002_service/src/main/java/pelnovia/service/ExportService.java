/*
 * Exports a product to a file on behalf of a user, reporting progress through a ProgressObject.
 */
package pelnovia.service;

import pelnovia.dao.model.IProduct;
import pelnovia.dao.model.IUser;
import pelnovia.service.beans.ProgressObject;

import java.io.File;

public interface ExportService {

	/** Writes the product whose id p carries to a file, moving progress along. */
	public File exportProduct(IProduct p, IUser user, ProgressObject progress);
}
