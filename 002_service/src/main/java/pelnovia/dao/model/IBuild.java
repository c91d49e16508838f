/*
 * Read view of a build: its id, its date and the tests it executed.
 */
package pelnovia.dao.model;

import java.util.Date;
import java.util.List;

/**
 * A build of a product with the tests it executed.
 */
public interface IBuild {

	public Integer getIdBuild();

	public Date getDate();

	public List<?> getExecTests();
}
