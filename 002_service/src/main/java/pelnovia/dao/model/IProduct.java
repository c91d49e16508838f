/*
 * Read view of a product: its id, its child lists typed loosely, and the counts of stories,
 * defects and technical items on the first activated sprint.
 */
package pelnovia.dao.model;

import java.util.List;

/**
 * A product: its backlog, releases, team, cliches and builds.
 */
public interface IProduct {

	public String getIdProduct();

	public List<?> getProductBacklogItems();

	public List<?> getReleases();

	public List<?> getCliches();

	public List<?> getBuilds();

	public Integer getNbUSOnFirstSprintActivated();

	public Integer getNbDefectOnFirstSprintActivated();

	public Integer getNbTechnicalOnFirstSprintActivated();
}
